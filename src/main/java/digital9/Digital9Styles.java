/*
 * Builds the style choices offered for the digital9 face: three dial patterns with image and
 * thumbnail paths, and four accent colors.
 */
package digital9;

import app.style.StylePresets;

import com.solrerio.common.StyleElement;

import java.util.List;

public class Digital9Styles extends StylePresets {

	/**
	 * Also the face's default accent, with the same RGBA values as the "green" entry added below.
	 */
	public static final StyleElement GREEN = new StyleElement("green").setColorRgba(0, new float[]{0f, 0.58431375f, 0.42745098f, 1.0f});
	/**
	 * Default dial; its id "1" falls to PATTERN_A in Digital9WatchFace.patternForStyle.
	 */
	public static final StyleElement DIAL_ONE = new StyleElement("1").setImagePath("ea_digital9/pattern_1.png").setThumbnailImagePath("ea_digital9/thumbnail_1.png");

	/** Default constructor with colors and patterns */
	public Digital9Styles() {
		List<StyleElement> dial_styles = getStyleList( "dial_styleable" );
		// The dial list is emptied before filling, so it ends with exactly these three entries;
		// ids "2" and "3" select PATTERN_B and PATTERN_C.
		dial_styles.clear();
		dial_styles.add( DIAL_ONE );
		dial_styles.add( new StyleElement("2").setImagePath("ea_digital9/pattern_2.png").setThumbnailImagePath("ea_digital9/thumbnail_2.png") );
		dial_styles.add( new StyleElement("3").setImagePath("ea_digital9/pattern_3.png").setThumbnailImagePath("ea_digital9/thumbnail_3.png") );

		// Unlike the dial list, this list is not cleared first, so the four colors are appended
		// after any entries it already holds.
		List<StyleElement> accentColors = getStyleList( "accent_colorable" );

		accentColors.add( new StyleElement( "blue" ).setColorRgba( 0, new float[] { 0.24313726f,0.5568628f,0.87058824f,1f }) );
		accentColors.add( new StyleElement( "orange" ).setColorRgba( 0, new float[] { 1f,0.27450982f,0.07058824f,1f }) );
		accentColors.add( new StyleElement( "green" ).setColorRgba( 0, new float[] { 0f, 0.58431375f, 0.42745098f, 1f }) );
		accentColors.add( new StyleElement( "pink" ).setColorRgba( 0, new float[] { 1f,0.07450981f,0.5137255f,1f }) );
	}

}
