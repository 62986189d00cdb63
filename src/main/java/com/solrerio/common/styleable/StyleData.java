package com.solrerio.common.styleable;

import b.f.c.a.a_2;

/**
 * Holds one watch face style as plain public fields. Each color has a name string, and most also
 * have a separate colorized RGBA float array. Date color has only the name form.
 */
public class StyleData {
    @a_2
    public String accentColor;
    @a_2
    public float[] accentColorizedRGBA;
    @a_2
    public String bottomColor;
    @a_2
    public float[] bottomColorizedRGBA;
    @a_2
    public String dateColor;
    @a_2
    public String dialColor;
    @a_2
    public float[] dialColorizedRGBA;
    @a_2
    public String dorroVo;
    @a_2
    public String handColor;
    @a_2
    public float[] handColorizedRGBA;
    @a_2
    public String indexColor;
    @a_2
    public float[] indexColorizedRGBA;
    @a_2
    public String indexStyle;
    @a_2
    public String letterColor;
    @a_2
    public float[] letterColorizedRGBA;
    @a_2
    public String popColor;
    @a_2
    public float[] popColorizedRGBA;
    @a_2
    public String textColor;
    @a_2
    public float[] textColorizedRGBA;
    @a_2
    public String timeFontStyle;
    @a_2
    public String timeZone;
    @a_2
    public String topColor;
    @a_2
    public float[] topColorizedRGBA;
}
