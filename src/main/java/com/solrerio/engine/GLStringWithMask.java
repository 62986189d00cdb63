package com.solrerio.engine;

import android.opengl.Matrix;
import android.util.Log;

import com.solrerio.engine.dagger.SharedEngineProgramComponent;
import com.solrerio.engine.programs.TexturedMaskProgram;
import com.solrerio.engine.programs.TexturedTintProgram;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Styled Strings encoded in one of BFont's FNT files
 * Designed so that the bitmap image of the string is just a temporary mask
 * and cannot be seen normally
 * Vertices and texture coordinates are all precomputed when the text is set
 * Drawn as one image using a precomputed triangle-based mesh, allowing for 1 draw call
 *
 * Things to Note:
 * Each GLString can not have different fonts
 * A single GLString is mostly static - it should NOT be frequently updated
 * Every update recomputes all vertex data
 *
 * The background texture coordinates can be moved with incrementTextureCoordsHorizontal
 */
public class GLStringWithMask {
	public TexturedTintProgram texturedTintProgram;
	public TexturedMaskProgram texturedMaskProgram;
	public final String TAG = GLStringWithMask.class.getSimpleName();
	
	/** Possible Positioning modes for the string. <br>
	 * LowerLeft (default) - (0, 0) coordinates as lower left hand corner of the string. <br>
	 * LowerRight - (0, 0) coordinates as lower right hand corner of the string. Be careful of multiple lines. <br>
	 * CenterX - (0, 0) coordinates at center of X. Y coordinates are the same. <br>
	 * CenterY - (0, 0) coordinates at center of Y. X coordinates are the same. <br>
	 * CenterXY - (0, 0) coordinates at center of X and Y. <br>
	 * Precondition - Only one PositionType at a time.
	 */
	public enum PositionType {
		LowerLeft, LowerRight, CenterX, CenterY, CenterXY 
	}
	
	// World size (in GL units) of every pixel
	public static final float PIXEL_TO_WORLD = 0.0125f;
	public static final int COORDS_PER_VERTEX = 2;
	public PositionType positionType = PositionType.LowerLeft;
	public float scaleFactor = 1f;
	public String text;
	
	public float startingX;
	public float startingY;
	public float startingXWorld;
	public float startingYWorld;
	// Keeps track of what positions the next character will be
	public float currentXWorld; 
	public float currentYWorld;
	
	public CharacterProperty[] characterPropertyList;
	public Texture imageAtlas;
	public int[][] kerning;
	public final int ASCII_NEWLINE = 10;
	public int base;
	
	public Texture bgTexture; 				// backgroundTexture to be based off
	public float backgroundStartXPx; 		// Starting xPx coordinates in the texture coords for background image
	public float backgroundStartYPx; 		// Starting yPx coordinates in the texture coords for background image
	public float currentBgS; 					// Keeps track of what position the next char's texture coord will be for background
	public float currentBgT;

	public int lineHeight;
	public float lineHeightWorld; 		// World size (in GL units) of the lineHeight pixels for FNT file
	public int numberOfLines;
	
	public float maxXWorld;
	public float maxYWorld;
	public float widthOfString;
	public float heightOfString;
	
	public float[] positionCoords = {}; 			// These are the GL coordinates of the string on screen
	public float[] textureCoordsMask = {}; 				// These are the texture coordinates of the entire string for the mask
	public float[] textureCoordsBackground = {}; 	// These are the texture coordinates of the entire string for the background image
	public FloatBuffer vertexBuffer;
	public FloatBuffer textureCoordMaskFloatBuffer;	// This float buffer is for the alpha mask
	public FloatBuffer textureCoordBgFloatBuffer; 	// This float buffer is for the background texture
	public ShortBuffer drawListBuffer;
	public short[] drawOrder = {}; 		// Order that the vertices will be drawn in
	public short currDrawOrder;
	public final short DRAW_ORDER_INCREASE = 4;
	public int vertexStride = GLStringWithMask.COORDS_PER_VERTEX * 4;		// 4 Bytes per float

	public float[] vpMatrix = { 1f, 0f, 0f, 0f, 
								 0f, 1f, 0f, 0f,
								 0f, 0f, 1f, 0f,
								 0f, 0f, 0f, 1f};
	public float[] mvpMatrix = { 1f, 0f, 0f, 0f, 
			  					  0f, 1f, 0f, 0f,
			  					  0f, 0f, 1f, 0f,
			  					  0f, 0f, 0f, 1f};	// The resulting matrix from multiplying VP with the M matrix
	public float[] mMatrix = {   1f, 0f, 0f, 0f, 
  				  				  0f, 1f, 0f, 0f,
                    			  0f, 0f, 1f, 0f,
                    			  0f, 0f, 0f, 1f};		// The main shifting matrix for the String
	
	public GLStringWithMask(String text, float startingX, float startingY, PositionType positionType,
							GLFontProperties glFontProperties, Texture bgTexture, int bgStartXPx, int bgStartYPx) {

		SharedEngineProgramComponent.engineProgramComponent.inject(this);

		imageAtlas = glFontProperties.getImageAtlas();
		this.bgTexture = bgTexture;
		
		this.text = text;
		this.startingX = startingX;
		this.startingY = startingY;
		startingXWorld = startingX * PIXEL_TO_WORLD;
		startingYWorld = startingY * PIXEL_TO_WORLD;
		currentXWorld = 0;
		currentYWorld = glFontProperties.getLineHeight() * PIXEL_TO_WORLD;
		
		characterPropertyList = glFontProperties.getCharacterPropertyList();
		kerning = glFontProperties.getKerning();
		lineHeight = glFontProperties.getLineHeight();
		lineHeightWorld = lineHeight * PIXEL_TO_WORLD;
		base = glFontProperties.getBase();
		currDrawOrder = 0;
		numberOfLines = 1;
		maxXWorld = 0;
		maxYWorld = 0;
		widthOfString = 0;
		heightOfString = 0;
		
		this.positionType = positionType;
		backgroundStartXPx = bgStartXPx;
		backgroundStartYPx = bgStartYPx;
		
		setUpVertexDataForString();		// Loads and computes the vertices and texture coords for the strings
		setUpMatrices();
	}
	/*****************************************************************
	 * 							Computes String Data

	 * Reads each character in the string and does a lookup for their data in the texture file and FNT file
	 * Populates the positions, both texture coordinate sets and the draw order into arrays defining all triangles
	 *****************************************************************/
	private void computeVertices() {
		// Resets the cursor, draw index, line count and background start so that a recompute after
		// setText begins from the first line again, not from where the last layout ended.
		resetPositionValues();
		List<Float> positionCoordsTemp = new ArrayList<Float>();
		List<Float> textureCoordMaskTemp = new ArrayList<Float>();
		List<Float> textureCoordBgTemp = new ArrayList<Float>();
		List<Short> drawOrderTemp = new ArrayList<Short>();
		for (int i = 0; i < text.length(); i++) {
			char curChar = text.charAt(i);
			if ((int)curChar == ASCII_NEWLINE) { 		// If the current character is a newline char then move cursor
				currentXWorld = 0;
				currentYWorld -= lineHeight * PIXEL_TO_WORLD;
				numberOfLines++;
			}
			else {
				
				// The char code indexes the font table directly; a char beyond the table's
				// length or with no entry in it is skipped.
				CharacterProperty charPropertyCurChar = GLFontProperties.getCharacterProperty(characterPropertyList, curChar);
				if (charPropertyCurChar == null) {
					continue;
				}
				float charHeight = charPropertyCurChar.getHeight() * GLStringWithMask.PIXEL_TO_WORLD;
				float charWidth = charPropertyCurChar.getWidth() * GLStringWithMask.PIXEL_TO_WORLD;
				
				// Values for the 4 Corners of the 2 Triangles
				float x = currentXWorld + charPropertyCurChar.getXOffset() * GLStringWithMask.PIXEL_TO_WORLD;		// Absolute Left
		   		float y = currentYWorld - charPropertyCurChar.getYOffset() * GLStringWithMask.PIXEL_TO_WORLD;		// Absolute Top
		   		float xEdgeRight = x + charWidth;											// Absolute Right
		   		float yEdgeBottom = y - charHeight;											// Absolute Bottom   		
		   		
		   		// Finalizes Position Values for this current character; corners in order UL, LL, LR, UR
		        Float[] newCharPositionCoords = new Float[] {
		        		x,  y,    	// Upper Left
				        x, 	yEdgeBottom, 			// Lower Left
					    xEdgeRight, yEdgeBottom,   // Lower Right
				        xEdgeRight,  y};   			// Upper Right
		        positionCoordsTemp.addAll(Arrays.asList(newCharPositionCoords));
		        
		        // Increments the position values to begin the next character
		        currentXWorld += charPropertyCurChar.getXAdvance() * PIXEL_TO_WORLD;	
		        // Kerning is only added when a next character exists and has a property entry; a
		        // newline as the next char also gets kerning if its table slot is filled.
		        if (i != text.length() - 1) {
		        	CharacterProperty nextCharPropertyCurChar = GLFontProperties.getCharacterProperty(characterPropertyList, text.charAt(i+1));
			        if (nextCharPropertyCurChar != null) {
			        	// Kerning is indexed by the font's ids, not by the char codes, so the
			        	// table must be sized to the largest id plus one.
			        	currentXWorld += kerning[charPropertyCurChar.getId()][nextCharPropertyCurChar.getId()] * PIXEL_TO_WORLD;
			        }
		        }
		        // Taken after the advance, so the width includes the last glyph's advance; for
		        // glyphs of 20 px advance, three of them give 60 * 0.0125 = 0.75 world units.
		        if (currentXWorld > maxXWorld) maxXWorld = currentXWorld;
		        
		        // Finalizes Texture Value for this current character
		        // Must convert arrays to be in 0.0f to 1.0f range (by dividing by size)
		        // The y coordinate is flipped by subtracting it from the atlas height
		        float sx = ((float)charPropertyCurChar.getX()) / imageAtlas.getWidth(); 							// Upper Left X
		        // Atlas rows count down from the top while GL texture t counts up, so y is
		        // flipped; a glyph at y 0 in a 256 px atlas gets t = 1.0.
		        float sy = ((float)imageAtlas.getHeight() - charPropertyCurChar.getY()) / imageAtlas.getHeight();	// Upper Left Y
		        float sxEdge = sx + ((float)charPropertyCurChar.getWidth()) / imageAtlas.getWidth();			// Upper Right X
		        float syEdge = sy - ((float)charPropertyCurChar.getHeight()) / imageAtlas.getHeight(); 		// Bottom Left Y
		        Float[] newCharTextureCoordMaskCoords = new Float[] {
		        		sx, sy,			// Upper Left
		        		sx, syEdge,		// Bottom Left
		        		sxEdge, syEdge,	// Bottom Right
		        		sxEdge, sy}; 	// Upper Right
		        textureCoordMaskTemp.addAll(Arrays.asList(newCharTextureCoordMaskCoords));
		        
		        // Finalizes Texture Value for the Background image for this current character
		        float bgT = currentBgT + (float)charPropertyCurChar.getHeight() / bgTexture.getHeight();
		        float bgS = (float)charPropertyCurChar.getWidth() / bgTexture.getWidth();
		        Float[] newCharTextureCoordBgCoords = new Float[] {
		        		currentBgS, bgT,			// Upper Left
		        		currentBgS, currentBgT,		// Bottom Left
		        		currentBgS + bgS, currentBgT,	// Bottom Right
		        		currentBgS + bgS, bgT}; 	// Upper Right
		        textureCoordBgTemp.addAll(Arrays.asList(newCharTextureCoordBgCoords));
		        // Increments the position for the next character for Bg
		        currentBgS += (float)charPropertyCurChar.getXAdvance() / bgTexture.getWidth();
		        
		        // Finalizes the Draw Order of what Vertices are drawn in what order
		        // Each new character adds 6 indices for its 4 vertices
				Short[] newCharDrawOrder = new Short[] {	// Both triangles start at the upper left vertex
						currDrawOrder, (short) (currDrawOrder + 1), (short) (currDrawOrder + 2), currDrawOrder,							// First Triangle
						(short) (currDrawOrder + 2), (short) (currDrawOrder + 3)};	// Second Triangle
				drawOrderTemp.addAll(Arrays.asList(newCharDrawOrder));
				// Four vertices are added per glyph, so the next glyph's first index is four
				// further on.
				currDrawOrder += DRAW_ORDER_INCREASE; 		// Index of the first vertex of the next character
			}
		}
		
		positionCoords = new float[positionCoordsTemp.size()];
		for (int i = 0; i < positionCoordsTemp.size(); i++) {
			positionCoords[i] = positionCoordsTemp.get(i);
		}
		textureCoordsMask = new float[textureCoordMaskTemp.size()];
		for (int i = 0; i < textureCoordMaskTemp.size(); i++) {
			textureCoordsMask[i] = textureCoordMaskTemp.get(i);
		}
		textureCoordsBackground = new float[textureCoordBgTemp.size()];
		for (int i = 0; i < textureCoordBgTemp.size(); i++) {
			textureCoordsBackground[i] = textureCoordBgTemp.get(i);
		}
		
		drawOrder = new short[drawOrderTemp.size()];
		for (int i = 0; i < drawOrderTemp.size(); i++) {
			drawOrder[i] = drawOrderTemp.get(i);
		}
		
		// Computes the width and the height based on the maxXWorld location and the number of lines
		widthOfString = maxXWorld;
		// Height counts lines from newlines, including a trailing newline with nothing after it.
		heightOfString = numberOfLines * lineHeightWorld;
	}
	
	/** Sets the position values back to defaults before the vertex data is computed */
	private void resetPositionValues() {
		currentXWorld = 0;
		currentYWorld = lineHeight * PIXEL_TO_WORLD;
		currDrawOrder = 0;
		numberOfLines = 1;
		maxXWorld = 0;
		maxYWorld = 0;
		widthOfString = 0;
		heightOfString = 0;
		
		// We need the starting texture coordinates in the vertex array for the bg image
		currentBgS = backgroundStartXPx / bgTexture.getWidth();
		currentBgT = backgroundStartYPx / bgTexture.getHeight();
	}
	/** Sets up View and Project Matrix and Multiply together */
	private void setUpMatrices() {
		float[] vMatrix = { 1f, 0f, 0f, 0f, 
				  			0f, 1f, 0f, 0f,
				  			0f, 0f, 1f, 0f,
				  			0f, 0f, 0f, 1f};
		float[] pMatrix = { 1f, 0f, 0f, 0f, 
	  			  			0f, 1f, 0f, 0f,
	  			  			0f, 0f, 1f, 0f,
	  			  			0f, 0f, 0f, 1f};
		
		// Set the camera position (View matrix) (Viewer, Looking at (Lookat point), Which way is up)
		// Viewer is 4f away from the screen; lookAt Point is at the origin; Up Vector is (0, 1, 0)
		Matrix.setLookAtM(vMatrix, 0, 0, 0, 4f, 0f, 0f, 0f, 0f, 1f, 0f);
		// With the eye 4 units away and a near plane 2 units away with half-extents 1, the visible
		// area at z = 0 spans 4 world units, from -2 to 2, on each axis.
		Matrix.frustumM(pMatrix, 0, 
						-1f, 1f,
						-1f, 1f,
						2f, 7f);
		// Multiply the view and projection matrices together
		Matrix.multiplyMM(vpMatrix, 0, pMatrix, 0, vMatrix, 0);
	}
	
	/** Sets up proper scaling and translating to draw String based on position type */
	private void setUpPositioning() {
		Matrix.setIdentityM(mMatrix, 0);
		// Shifts down by the space between the line top and the baseline, so startingY marks the
		// baseline of the first line instead of the top of its cell.
		Matrix.translateM(mMatrix, 0, startingXWorld, startingYWorld - (lineHeight - base) 
				* PIXEL_TO_WORLD, 0);   // Starting position + Margin due to scaled FONT
		// Scale is applied after the start translation, so it does not move the anchor point but
		// does scale the centering offsets below.
		Matrix.scaleM(mMatrix, 0, scaleFactor, scaleFactor, scaleFactor);
		
		switch(positionType) {
		case LowerLeft:
			break;
		case CenterX:
			Matrix.translateM(mMatrix, 0, -widthOfString/2, 0, 0);
			break;
		case CenterXY:
			// Centers on half the base height of one line, not on heightOfString, so multi-line
			// strings are not centered vertically.
			Matrix.translateM(mMatrix, 0, -widthOfString/2, -(base * PIXEL_TO_WORLD)/2, 0);
			break;
		case CenterY:
			Matrix.translateM(mMatrix, 0, 0, -(base * PIXEL_TO_WORLD)/2, 0);
			break;
		case LowerRight:
			// Shifts by the widest line, so shorter lines of a multi-line string do not end at the
			// anchor.
			Matrix.translateM(mMatrix, 0, -widthOfString, 0, 0);
			break;
		default:
			Log.e(TAG, "Unhandled positionType");
			break;
		}
		
		// Multiply VP matrix with M matrix
		Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
	}
	/******************************************************************** 
	 * Sets up the corresponding program to read from data after computing the vertices and texture coords in the String
	**********************************************************************/
	private void setUpVertexDataForString() {
		// Determines our vertices and texture coordinates so that our String will be drawn properly
		computeVertices();
		
		// Must put position coordinates into the vertexBuffer which is a native float buffer
		ByteBuffer bb = ByteBuffer.allocateDirect(positionCoords.length * 4);
		// Must have native byte order
		bb.order(ByteOrder.nativeOrder());
		vertexBuffer = bb.asFloatBuffer();
		vertexBuffer.put(positionCoords);
		vertexBuffer.position(0);
		
		// Prepare the draw list
		ByteBuffer dlb = ByteBuffer.allocateDirect(drawOrder.length * 2);
		dlb.order(ByteOrder.nativeOrder());
		drawListBuffer = dlb.asShortBuffer();
		drawListBuffer.put(drawOrder);
		drawListBuffer.position(0);
		
		// Prepare the texture buffer
		ByteBuffer ats = ByteBuffer.allocateDirect(textureCoordsMask.length * 4);
		ats.order(ByteOrder.nativeOrder());
		textureCoordMaskFloatBuffer = ats.asFloatBuffer();
		textureCoordMaskFloatBuffer.put(textureCoordsMask);
		textureCoordMaskFloatBuffer.position(0);	
		
		// Prepare the bg buffer for the background image
		ByteBuffer bgs = ByteBuffer.allocateDirect(textureCoordsBackground.length * 4);
		bgs.order(ByteOrder.nativeOrder());
		textureCoordBgFloatBuffer = bgs.asFloatBuffer();
		textureCoordBgFloatBuffer.put(textureCoordsBackground);
		textureCoordBgFloatBuffer.position(0);
	}
	/*******************************************************
	 * 						Draw
	 *******************************************************/
	/** Draws the glString image masked over the background texture, using the precomputed vertex data */
	public void draw() {
		// Recomputed on every draw so that changes from setScaleFactor and setStartingX or
		// setStartingY take effect without recomputing any vertices.
		setUpPositioning();
		
		texturedMaskProgram.draw(
				vertexBuffer,
				vertexStride,
				textureCoordMaskFloatBuffer,
				textureCoordBgFloatBuffer,
				vertexStride,		// vertexStride and texture stride are same
				drawListBuffer,
				drawOrder.length,
				2,
				2,
				mvpMatrix,
				imageAtlas,
				bgTexture);
	}
	
	/** Draws the text with the given tint RGBA color values */
	public void draw(float[] color) {
		setUpPositioning();
		texturedTintProgram.draw(
				vertexBuffer,
				vertexStride,
				textureCoordMaskFloatBuffer,
				vertexStride,		// vertexStride and texture stride are same
				drawListBuffer,
				drawOrder.length,
				2,
				2,
				mvpMatrix,
				imageAtlas,
				color);
	}
	
	/** Increments the texture buffer's coordinates horizontally based on the given amount
	 * Loops back to other edge if the texture coordinate is more than 10,000 or less than 0 */
	public void incrementTextureCoordsHorizontal(float amt) {
		// Each glyph has 8 background floats; the even slots are S for its four corners, so only S
		// moves and T stays unchanged.
		for (int i = 0; i < textureCoordsBackground.length; i+= 8) {
			textureCoordsBackground[i] += amt;
			textureCoordsBackground[i + 2] += amt;
			textureCoordsBackground[i + 4] += amt;
			textureCoordsBackground[i + 6] += amt;
			
			// If the first number is higher than 10,000 then all should be decremented
			if (textureCoordsBackground[i] > 10000){
				textureCoordsBackground[i] -= 10000;
				textureCoordsBackground[i + 2] -= 10000;
				textureCoordsBackground[i + 4] -= 10000;
				textureCoordsBackground[i + 6] -= 10000;
			}
			// If last number is lower than 0, then all should be incremented by 10,000
			else if (textureCoordsBackground[i + 6] < 0) {
				textureCoordsBackground[i] += 10000;
				textureCoordsBackground[i + 2] += 10000;
				textureCoordsBackground[i + 4] += 10000;
				textureCoordsBackground[i + 6] += 10000;
			}
		}
		
		// Update FloatBuffer
		textureCoordBgFloatBuffer.put(textureCoordsBackground);
		textureCoordBgFloatBuffer.position(0);
	}
	
	public float getScaleFactor() {
		return scaleFactor;
	}
	public float getStartingX() {
		return startingX;
	}
	public float getStartingXWorld() {
		return startingXWorld;
	}
	public float getStartingY() {
		return startingY;
	}
	public float getStartingYWorld() {
		return startingYWorld;
	}
	public String getText() {
		return text;
	}
	// Returns the widest line of the string
	public float getWidthOfString() {
		return widthOfString;
	}
	
	// Returns the starting xPx location for the backgroundTexture
	public float getBackgroundStartXPx() { return backgroundStartXPx; }
	
	// Returns the starting yPx location for the backgroundTexture
	public float getBackgroundStartYPx() { return backgroundStartYPx; }
	
	/** Sets the starting point for the backgroundTexture started in pixels*/
	public void setBackgroundSTartPx(float xPx, float yPx) {
		backgroundStartXPx = xPx;
		backgroundStartYPx = yPx;
	}
	public void setBgTexture(Texture t) { bgTexture = t; }
	/**
	 * Affects only the next draw; the stored width stays in unscaled units.
	 */
	public void setScaleFactor(float factor) {
		scaleFactor = factor;
	}
	public void setStartingX(float startingX) {
		this.startingX = startingX;
		startingXWorld = startingX * PIXEL_TO_WORLD;
	}
	public void setStartingY(float startingY) {
		this.startingY = startingY;
		startingYWorld = startingY * PIXEL_TO_WORLD;
	}
	/** Updates the string and also recomputes the vertices and texture coordinates for drawing */
	public void setText(String newText) {
		// A null newText throws here; an equal string skips the rebuild entirely.
		if (newText.equals(text)) {
			return;
		}
		text = newText;
		// Background start changes and setBgTexture only take effect on this rebuild, since the
		// start S and T are read in resetPositionValues.
		setUpVertexDataForString();
	}
		
}
