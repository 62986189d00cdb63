/*
 * Holds one saved watch-face style as plain public fields. Each field is marked @Expose, so Gson
 * includes it when the Gson instance is built to skip unexposed fields. Every colour name except
 * dateColor has a matching float[] field for the same slot, the same type the Styleable
 * Colorizable accessors exchange.
 */
package com.solrerio.common.styleable;

import com.google.gson.annotations.Expose;

public class StyleData {
    @Expose
    public String accentColor;
    @Expose
    public float[] accentColorizedRGBA;
    @Expose
    public String bottomColor;
    @Expose
    public float[] bottomColorizedRGBA;
    @Expose
    public String dateColor;
    @Expose
    public String dialColor;
    @Expose
    public float[] dialColorizedRGBA;
    @Expose
    public String dorroVo;
    @Expose
    public String handColor;
    @Expose
    public float[] handColorizedRGBA;
    @Expose
    public String indexColor;
    @Expose
    public float[] indexColorizedRGBA;
    @Expose
    public String indexStyle;
    @Expose
    public String letterColor;
    @Expose
    public float[] letterColorizedRGBA;
    @Expose
    public String popColor;
    @Expose
    public float[] popColorizedRGBA;
    @Expose
    public String textColor;
    @Expose
    public float[] textColorizedRGBA;
    @Expose
    public String timeFontStyle;
    @Expose
    public String timeZone;
    @Expose
    public String topColor;
    @Expose
    public float[] topColorizedRGBA;
}
