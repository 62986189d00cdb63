package app.style;

import com.solrerio.common.styleable.StyleData;

/**
 * The saved style ids of the faces whose settings go beyond StyleData, one string per style
 * (valueL and valueM are unused slots).
 */
public class StyleValues extends StyleData {

    /**
     * Every field carries this annotation, so a new field probably needs it as well.
     */
    @com.google.gson.annotations.Expose
    public String counterColor;
    @com.google.gson.annotations.Expose
    public String dialColor2;
    @com.google.gson.annotations.Expose
    public String embroideryColor;
    @com.google.gson.annotations.Expose
    public String featureColor;
    @com.google.gson.annotations.Expose
    public String highlightColor;
    @com.google.gson.annotations.Expose
    public String logoColor;
    @com.google.gson.annotations.Expose
    public String markingColor;
    @com.google.gson.annotations.Expose
    public String metalColor;
    @com.google.gson.annotations.Expose
    public String minuteHourColor;
    @com.google.gson.annotations.Expose
    public String secondHandColor;
    @com.google.gson.annotations.Expose
    public String timeZoneName;
    @com.google.gson.annotations.Expose
    public String valueL;
    @com.google.gson.annotations.Expose
    public String valueM;

}
