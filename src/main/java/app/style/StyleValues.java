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
    @b.f.c.a.a_2
    public String valueA;
    @b.f.c.a.a_2
    public String valueB;
    @b.f.c.a.a_2
    public String valueC;
    @b.f.c.a.a_2
    public String valueD;
    @b.f.c.a.a_2
    public String valueE;
    @b.f.c.a.a_2
    public String valueF;
    @b.f.c.a.a_2
    public String valueG;
    @b.f.c.a.a_2
    public String valueH;
    @b.f.c.a.a_2
    public String valueI;
    @b.f.c.a.a_2
    public String valueJ;
    @b.f.c.a.a_2
    public String valueK;
    @b.f.c.a.a_2
    public String valueL;
    @b.f.c.a.a_2
    public String valueM;

}
