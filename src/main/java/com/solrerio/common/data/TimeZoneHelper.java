/*
 * Fixed table of world cities, each with a display offset, city name, short code and tz database
 * id. The offset text is stored as written, not computed from timeZoneId, so it ignores daylight
 * saving.
 */
package com.solrerio.common.data;

public enum TimeZoneHelper {
    PPG ("-11:00", "Pago Pago, American Samoa", "PPG", "Pacific/Samoa"),
    HON ("-10:00", "Honolulu, USA", "HON", "Pacific/Honolulu"),
    ANC ("-9:00", "Anchorage, USA", "ANC", "America/Anchorage"),
    LA ("-8:00", "Los Angeles, USA", "LA", "America/Los_Angeles"),
    DEN ("-7:00", "Denver, USA", "DEN", "America/Denver"),
    CHI ("-6:00", "Chicago, USA", "CHI", "America/Chicago"),
    NYC ("-5:00", "New York, USA", "NYC", "America/New_York"),
    PR ("-4:00", "San Juan, Puerto Rico", "PR", "America/Puerto_Rico"),
    RIO ("-3:00", "Rio de Janeiro, Brazil", "RIO", "America/Sao_Paulo"),
    PRA ("-1:00", "Praia, Cape Verde", "PRA", "Atlantic/Cape_Verde"),
    LDN ("0:00", "London, UK", "LON", "Europe/London"),
    PAR ("+1:00", "Paris, France", "PAR", "Europe/Paris"),
    ATH ("+2:00", "Athens, Greece", "ATH", "Europe/Athens"),
    MS ("+3:00", "Moscow, Russia", "MS", "Europe/Moscow"),
    IRAN ("+3:30", "Tehran, Iran", "IRAN", "Iran"),
    DUB ("+4:00", "Dubai, United Arab Emirates", "DUB", "Asia/Dubai"),
    KBL ("+4:30", "Kabul, Afghanistan", "KBL", "Asia/Kabul"),
    KHI ("+5:00", "Karachi, Pakistan", "KHI", "Asia/Karachi"),
    ND ("+5:30", "New Delhi, India", "ND", "Asia/Kolkata"),
    DHK ("+6:00", "Dhaka, Bangladesh", "DHK", "Asia/Dhaka"),
    RGN ("+6:30", "Rangoon, Burma", "RGN", "Asia/Rangoon"),
    BKK ("+7:00", "Bangkok, Thailand", "BKK", "Asia/Bangkok"),
    HKG ("+8:00", "Hong Kong, China", "HKG", "Hongkong"),
    TYO ("+9:00", "Tokyo, Japan", "TYO", "Asia/Tokyo"),
    SYD ("+10:00", "Sydney, Australia", "SYD", "Australia/Sydney"),
    NOU ("+11:00", "Nouméa, New Caledonia", "NOU", "Pacific/Noumea"),
    AKL ("+12:00", "Auckland, New Zealand", "AKL", "Pacific/Auckland");

    public final String offset;
    public final String city;
    public final String cityCode;
    public final String timeZoneId;

    TimeZoneHelper(String _offset, String _city, String _cityCode, String _timeZoneId) {
        offset = _offset;
        city = _city;
        cityCode = _cityCode;
        timeZoneId = _timeZoneId;
    }

    public static TimeZoneHelper get(String name) {
        // Looks up by constant name, not by cityCode. get("LDN") returns LDN, but "LON" throws
        // IllegalArgumentException, as does any other unknown name. Null or empty input returns
        // null.
        return (name == null || name.length() == 0) ? null : TimeZoneHelper.valueOf(name);
    }

    public String getDisplayString() {
        // Produces two lines; for LDN this is "GMT 0:00" then "London, UK".
        return "GMT " + offset + "\n" + city;
    }

    @Override
    public String toString() {
        // For PAR this gives "+1:00 PAR Paris, France".
        return offset + " " + cityCode + " " + city;
    }

}
