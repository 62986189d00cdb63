package app.style;

import com.solrerio.common.styleable.StyleData;

/**
 * Thirteen public string slots that all carry the same annotation. Their order and names are the
 * only difference between them.
 */
public class StyleValues extends StyleData {

    /**
     * Every field carries this annotation, so a new field probably needs it as well.
     */
    @com.google.gson.annotations.Expose
    public String valueA;
    @com.google.gson.annotations.Expose
    public String valueB;
    @com.google.gson.annotations.Expose
    public String valueC;
    @com.google.gson.annotations.Expose
    public String valueD;
    @com.google.gson.annotations.Expose
    public String valueE;
    @com.google.gson.annotations.Expose
    public String valueF;
    @com.google.gson.annotations.Expose
    public String valueG;
    @com.google.gson.annotations.Expose
    public String valueH;
    @com.google.gson.annotations.Expose
    public String valueI;
    @com.google.gson.annotations.Expose
    public String valueJ;
    @com.google.gson.annotations.Expose
    public String valueK;
    @com.google.gson.annotations.Expose
    public String valueL;
    @com.google.gson.annotations.Expose
    public String valueM;

}
