// Stand-in for com.google.android.support:wearable 2.4.0 (not served by any registry):
// ComplicationText, the members this app calls: plain texts and time-difference texts.
package android.support.wearable.complications;

import android.content.Context;

import java.util.concurrent.TimeUnit;

/**
 * Text for a complication: either fixed text, or the difference between a reference period and the
 * time it is shown, formatted in one of the DIFFERENCE_STYLE_* styles (English units).
 */
public class ComplicationText {

    /** Most significant unit only, rounded up: "3m", "4h", "13d". */
    public static final int DIFFERENCE_STYLE_SHORT_SINGLE_UNIT = 2;
    /** Most significant unit as words, rounded up: "1 min", "3 mins", "4 hours", "13 days". */
    public static final int DIFFERENCE_STYLE_WORDS_SINGLE_UNIT = 4;

    private static final long MINUTE = TimeUnit.MINUTES.toMillis(1);
    private static final long HOUR = TimeUnit.HOURS.toMillis(1);
    private static final long DAY = TimeUnit.DAYS.toMillis(1);

    private final CharSequence text;
    private final boolean timeDifference;
    private final long periodStart;
    private final long periodEnd;
    private final int style;

    private ComplicationText(CharSequence text, boolean timeDifference, long periodStart, long periodEnd, int style) {
        this.text = text;
        this.timeDifference = timeDifference;
        this.periodStart = periodStart;
        this.periodEnd = periodEnd;
        this.style = style;
    }

    public static ComplicationText plainText(CharSequence text) {
        return new ComplicationText(text, false, 0, 0, 0);
    }

    /**
     * The text to show at {@code currentTimeMillis}. For a time difference the "^1" in the
     * surrounding text is replaced by the formatted difference (the difference alone when there
     * is no surrounding text); inside the reference period the difference reads "Now".
     */
    public CharSequence getText(Context context, long currentTimeMillis) {
        if (!timeDifference) {
            return text;
        }
        String difference;
        if (currentTimeMillis < periodStart) {
            difference = formatDifference(periodStart - currentTimeMillis, style);
        } else if (currentTimeMillis > periodEnd) {
            difference = formatDifference(currentTimeMillis - periodEnd, style);
        } else {
            difference = "Now";
        }
        return text == null ? difference : text.toString().replace("^1", difference);
    }

    private static String formatDifference(long millis, int style) {
        switch (style) {
            case DIFFERENCE_STYLE_WORDS_SINGLE_UNIT:
                return singleUnit(millis, " min", " mins", " hour", " hours", " day", " days");
            case DIFFERENCE_STYLE_SHORT_SINGLE_UNIT:
            // Any other style, such as the library's stopwatch or dual-unit styles, is formatted
            // here as short single unit.
            default:
                return singleUnit(millis, "m", "m", "h", "h", "d", "d");
        }
    }

    private static String singleUnit(long millis, String min, String mins, String hour, String hours,
                                     String day, String days) {
        long minutes = ceilDiv(millis, MINUTE);
        if (minutes < 60) {
            return minutes + (minutes == 1 ? min : mins);
        }
        long h = ceilDiv(millis, HOUR);
        if (h < 24) {
            return h + (h == 1 ? hour : hours);
        }
        long d = ceilDiv(millis, DAY);
        return d + (d == 1 ? day : days);
    }

    private static long ceilDiv(long value, long unit) {
        return (value + unit - 1) / unit;
    }

    /** Builds a text showing the time from now to a reference period (before it) or since it (after it). */
    public static final class TimeDifferenceBuilder {
        private long referencePeriodStart = 0;
        private long referencePeriodEnd = Long.MAX_VALUE;
        private int style = DIFFERENCE_STYLE_SHORT_SINGLE_UNIT;
        private CharSequence surroundingText;

        public TimeDifferenceBuilder setReferencePeriodStart(long refPeriodStartMillis) {
            if (refPeriodStartMillis < 0) {
                throw new IllegalArgumentException("Reference period start cannot be negative");
            }
            referencePeriodStart = refPeriodStartMillis;
            return this;
        }

        public TimeDifferenceBuilder setReferencePeriodEnd(long refPeriodEndMillis) {
            if (refPeriodEndMillis < 0) {
                throw new IllegalArgumentException("Reference period end cannot be negative");
            }
            referencePeriodEnd = refPeriodEndMillis;
            return this;
        }

        /** One of the DIFFERENCE_STYLE_* constants. */
        public TimeDifferenceBuilder setStyle(int style) {
            this.style = style;
            return this;
        }

        /** Text around the difference, which stands where "^1" is. */
        public TimeDifferenceBuilder setSurroundingText(CharSequence surroundingText) {
            this.surroundingText = surroundingText;
            return this;
        }

        /** @throws IllegalStateException if the reference period ends before it starts */
        public ComplicationText build() {
            if (referencePeriodEnd < referencePeriodStart) {
                throw new IllegalStateException("Reference period end must not be before start.");
            }
            return new ComplicationText(surroundingText, true, referencePeriodStart, referencePeriodEnd, style);
        }
    }
}
