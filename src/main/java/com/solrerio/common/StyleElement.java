/*
 * Describes one selectable style option: an id, a display name, a set of RGBA colors, fill and
 * stroke gradients, image and thumbnail paths, offsets, a flag, a generic int and a shader blend
 * type. It is Parcelable, so it can be passed between components, and the parcel constructor must
 * read fields in the same order writeToParcel writes them. getThumbnailImage builds a preview
 * drawable, either from an image file or asset or from a white swatch tinted with one of the
 * colors. Equality and hashing use only the id. The setters return this so calls can be chained.
 */
package com.solrerio.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.solrerio.engine.GLColor;
import com.solrerio.engine.MathUtilities;
import com.solrerio.engine.util.Gradient;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Represents a Style for either a color or a texture/image. Includes an id and colorRgba resource.
 */
public class StyleElement implements Parcelable {
    public static final int RGBA_LENGTH = 4;
    public static final String TAG = "Style Element";
    public String id = "";
    public Gradient fillGradient;
    public Gradient strokeGradient;
    /**
     * The default is four rows of four floats, all zero, meaning fully transparent black until
     * colors are set.
     */
    public float[][] colorRgbaArray = new float[RGBA_LENGTH][RGBA_LENGTH];
    public int genericInt = 0;
    public int xOffset = 0;
    public int yOffset = 0;
    public boolean flag = true;
    public String imagePath = null;
    public String thumbnailImagePath = null;
    public String displayName;
    public ShaderType shaderType = ShaderType.Default;
    public boolean multiplyThumbnail = false;
    /**
     * Picks the color row for the tinted swatch when no thumbnail path is set; it defaults to row
     * 0.
     */
    public int thumbnailColorIndex;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(displayName);
        dest.writeByte((byte) (flag ? 1 : 0));
        dest.writeInt(genericInt);
        dest.writeInt(xOffset);
        dest.writeInt(yOffset);
        dest.writeByte((byte) (multiplyThumbnail ? 1 : 0));
        dest.writeInt(thumbnailColorIndex);
        dest.writeString(imagePath);
        dest.writeString(thumbnailImagePath);
        // writeValue only accepts types Parcel can marshal, such as Parcelable or Serializable, so
        // Gradient must be one of those or writing throws.
        dest.writeValue(fillGradient);
        dest.writeValue(strokeGradient);
        // The enum is sent by name, and valueOf on the reading side throws for a name that no
        // longer exists, so renaming a constant breaks existing parcels while reordering does not.
        dest.writeString(shaderType.name());
        // The row count goes first so the reader can size the outer array before reading rows.
        dest.writeInt(colorRgbaArray.length);
        for (int i = 0; i < colorRgbaArray.length; i++) {
            dest.writeFloatArray(colorRgbaArray[i]);
        }
    }

    /**
     * Each constant names one blend mode or a chain of them joined by "And". Parcels refer to
     * constants by name.
     */
    public enum ShaderType {
        Default,
        ColorBlend,
        ColorBlendAndColorBlendAndColorBlend,
        ColorBlendAndHardLightBlend,
        ColorBlendAndHardLightBlendAndMultiplyBlend,
        ColorBlendAndHardLightBlendAndOverlayBlend,
        ColorBlendAndMultiplyBlend,
        ColorBlendAndOverlayBlendAndMultiplyBlend,
        ColorBurnBlend,
        ColorBurnBlendAndMultiplyBlend,
        ColorBurnBlendAndMultiplyBlendAndColorBlend,
        ColorBlendAndMultiplyBlendAndColorBlendAndMultiplyBlend,
        ColorBurnBlendAndMultiplyBlendAndOverlayBlend,
        DifferenceBlend,
        DifferenceBlendAndMultiplyBlend,
        DifferenceBlendAndOverlayBlend,
        DarkenBlend,
        HardLightBlend,
        MultiplyBlend,
        MultiplyBlendAndOverlayBlend, MultiplyBlendAndSoftLightBlendAndOverlayBlendAndSoftLightBlendAndColorBurnBlend, NormalBlend, NormalBlendAndColorBlend, NormalBlendAndColorBlendAndMultiplyBlend, NormalBlendAndColorBlendAndSoftLightBlend, NormalBlendAndMultiplyBlend, OverlayBlend, OverlayBlendAndColorBlendAndMultiplyBlend, OverlayBlendAndDifferenceBlend, OverlayBlendAndMultiplyBlend, OverlayBlendAndMultiplyBlendAndColorBlend, OverlayBlendAndMultiplyBlendAndColorBurnBlend, OverlayBlendAndMultiplyBlendAndMultiplyBlendAndColorBlend, OverlayBlendAndOverlayBlendAndSoftLightBlendAndColorBlendAndMultiplyBlend, OverlayBlendAndSoftLightBlendAndColorBlendAndSoftLightBlendAndMultiplyBlend, SoftLightBlendAndColorBlendAndMultiplyBlend, SoftLightBlendAndMultiplyBlend, SoftLightBlendAndSoftLightBlendAndOverlayBlendAndMultiplyBlend
    }

    // Used to regenerate object.
    public static final Creator<StyleElement> CREATOR = new Creator<StyleElement>() {
        public StyleElement createFromParcel(Parcel in) {
            return new StyleElement(in);
        }

        public StyleElement[] newArray(int size) {
            return new StyleElement[size];
        }
    };



    public StyleElement(Parcel in) {
        id = in.readString();
        displayName = in.readString();
        flag = in.readByte() != 0;
        genericInt = in.readInt();
        xOffset = in.readInt();
        yOffset = in.readInt();
        multiplyThumbnail = in.readByte() != 0;
        thumbnailColorIndex = in.readInt();
        imagePath = in.readString();
        thumbnailImagePath = in.readString();
        fillGradient = (Gradient) in.readValue(Gradient.class.getClassLoader());
        strokeGradient = (Gradient) in.readValue(Gradient.class.getClassLoader());
        shaderType = ShaderType.valueOf(in.readString());

        // The preallocated rows are replaced by createFloatArray, so each row ends up exactly as
        // long as the one that was written.
        colorRgbaArray = new float[in.readInt()][RGBA_LENGTH];
        for (int i = 0; i < colorRgbaArray.length; i++) {
            colorRgbaArray[i] = in.createFloatArray();
        }

    }

    /**
     * Creates an empty instance of a StyleElement.
     * @param id the id for this
     */
    public StyleElement(String id) {
        // Every other field keeps its default: four zero color rows, the Default shader, flag true
        // and null paths.
        this.id = id;
    }

    /**
     * With a thumbnail path set, the method first tries the app's private files, flipping the
     * image vertically. It then falls back to an asset with the same path, and when
     * multiplyThumbnail is set it tints the result with the first color. With no path, it returns
     * a white swatch tinted by the row at thumbnailColorIndex. If opening the asset fails, the
     * error is printed and null is returned.
     */
    public Drawable getThumbnailImage(Context context) {
        if (thumbnailImagePath != null && !thumbnailImagePath.equals("")) {
            Drawable drawable = null;
            try {
                Bitmap bitmap = null;
                // Paths containing "//" skip private storage entirely. Other paths with a
                // separator also fall through, because openFileInput throws
                // IllegalArgumentException for names containing "/".
                if (!thumbnailImagePath.contains("//")) {
                    FileInputStream inputAssets = null;
                    try {
                        inputAssets = context.openFileInput(thumbnailImagePath);
                    } catch (IllegalArgumentException | FileNotFoundException e) {
                        // not a readable file in the app's private storage; fall back to assets
                    }
                    if (inputAssets != null) {
                        Matrix matrix = new Matrix();
                        // Scaling y by −1 mirrors the image top-to-bottom, so row 0 becomes the
                        // last row. Only private-storage files are flipped; assets are not.
                        matrix.postScale(1, -1);
                        Bitmap tempBitmap = BitmapFactory.decodeStream(inputAssets);
                        try { inputAssets.close(); } catch (IOException e) { }
                        if (tempBitmap != null) {
                            bitmap = Bitmap.createBitmap(tempBitmap, 0, 0, tempBitmap.getWidth(), tempBitmap.getHeight(), matrix, true);
                            // The unflipped decode is recycled once the flipped copy exists, to
                            // free its pixels.
                            tempBitmap.recycle();
                        }
                    }
                }
                // bitmap is still null here for a path containing "/", a missing file or an
                // undecodable file, and each of these reads the path from assets instead.
                if (bitmap == null) {
                    drawable = Drawable.createFromResourceStream(context.getResources(), null, context.getAssets().open(thumbnailImagePath), null);
                    if (multiplyThumbnail) {
                        drawable.setTintMode(PorterDuff.Mode.MULTIPLY);
                        // The tint comes from color row 0, not from thumbnailColorIndex.
                        drawable.setTint(MathUtilities.convertRgbaFloatsToInteger(getColorRgba()));
                    }
                } else {
                    drawable = new BitmapDrawable(context.getResources(), bitmap);
                    if (multiplyThumbnail) {
                        drawable.setTintMode(PorterDuff.Mode.MULTIPLY);
                        drawable.setTint(MathUtilities.convertRgbaFloatsToInteger(getColorRgba()));
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return drawable;
        } else {
            // A white swatch tinted with, for example, index 2 takes its color from
            // colorRgbaArray[2], or white if that row is missing.
            return getTintedThumbnailImage(context, getColorRgba(thumbnailColorIndex));
        }

    }

    public static Drawable getTintedThumbnailImage(Context context, float[] rgba) {
        Drawable drawable;
        drawable = context.getDrawable(R.drawable.dial_color_white);
        // mutate gives this drawable its own state, so tinting it does not recolor other users of
        // the same resource.
        drawable = drawable.getConstantState().newDrawable().mutate();
        // The tint is applied only when rgba has exactly four entries; otherwise the swatch stays
        // untinted white.
        if (drawable != null && rgba != null && rgba.length == 4) {
            drawable.setTintMode(PorterDuff.Mode.MULTIPLY);
            drawable.setTint(MathUtilities.convertRgbaFloatsToInteger(rgba));
        }
        return drawable;
    }


    @Override
    public boolean equals(Object obj) {
        // Two elements with the same id are equal even when their colors or paths differ, which
        // matches hashCode.
        return obj != null && obj instanceof StyleElement && getId().equals(((StyleElement) obj).getId());

    }

    public float[] getColorRgba() {
        // An empty array or a null first row yields white instead of failing.
        if (colorRgbaArray != null && colorRgbaArray.length != 0 && colorRgbaArray[0] != null) {
            return colorRgbaArray[0];
        } else {
            return GLColor.WHITE_RGBA;
        }
    }

    public float[] getColorRgba(int index) {
        // With the default length of 4, index 4 logs an error and returns white, and a null row at
        // a valid index also returns white.
        if (index >= colorRgbaArray.length) {
            Log.e(TAG, "Color RGBA index" + index + " is greater than the length of the array " + colorRgbaArray.length);
        } else if (colorRgbaArray[index] != null) {
            return colorRgbaArray[index];
        } else {
            String message = "Warning: colorRgbaArray[" + index + "] is null. Returning all 1s";
        }
        return GLColor.WHITE_RGBA;
    }

    public int getColorRgbaArrayLength() {
        return colorRgbaArray.length;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Gradient getFillGradient() {
        return fillGradient;
    }

    public boolean getFlag() {
        return flag;
    }

    public String getId() {
        return id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getInt() {
        return genericInt;
    }

    public ShaderType getShaderType() {
        return shaderType;
    }

    public Gradient getStrokeGradient() {
        return strokeGradient;
    }

    public String getThumbnailImagePath() {
        return thumbnailImagePath;
    }

    public int getXOffset() {
        return xOffset;
    }

    public int getYOffset() {
        return yOffset;
    }

    public boolean hasImagePath() {
        boolean result = false;
        if (imagePath != null && !imagePath.equals("")) {
            result = true;
        }
        return result;
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }

    /**
     * Values are copied into the existing row, so the caller's array is not kept and later changes
     * to it have no effect here. For example, a 3-element array logs an error and leaves the row
     * unchanged, while null is ignored without a log.
     */
    public StyleElement setColorRgba(int index, float[] colorRgba) {
        if (index >= colorRgbaArray.length) {
            Log.e(TAG, "Color RGBA index" + index + " is greater than the length of the array " + colorRgbaArray.length);
        } else if (colorRgba != null && colorRgba.length == RGBA_LENGTH) {
            colorRgbaArray[index][0] = colorRgba[0];
            colorRgbaArray[index][1] = colorRgba[1];
            colorRgbaArray[index][2] = colorRgba[2];
            colorRgbaArray[index][3] = colorRgba[3];
        } else {
            if (colorRgba != null) {
                Log.e(TAG, "ColorRGBA float passed is not RGBA LENGTH: " + colorRgba.length);
            }
        }
        return this;
    }

    public StyleElement setColorRgba(float[] colorRgba) {
        // Row 0 is the row getColorRgba() and the thumbnail multiply tint read.
        setColorRgba(0, colorRgba);
        return this;
    }

    public StyleElement setColorRgbaArray(float[][] colorRgba) {
        // Stores the given array itself, so later changes by the caller show up in this element.
        colorRgbaArray = colorRgba;
        return this;
    }

    public StyleElement setColorRgbaArrayLength(int length) {
        // Discards all existing colors and leaves every new row all zero.
        this.colorRgbaArray = new float[length][RGBA_LENGTH];
        return this;
    }

    public StyleElement setDisplayName(String displayName) {
        this.displayName = displayName;
        return this;
    }

    public StyleElement setFillGradient(Gradient fillGradient) {
        this.fillGradient = fillGradient;
        return this;
    }

    public StyleElement setFlag(boolean newFlag) {
        this.flag = newFlag;
        return this;
    }

    public StyleElement setId(String id) {
        this.id = id;
        return this;
    }

    public StyleElement setImagePath(String path) {
        this.imagePath = path;
        return this;
    }

    public StyleElement setInt(int newInt) {
        this.genericInt = newInt;
        return this;
    }

    public StyleElement setMultiplyThumbnail(boolean newMultThumb) {
        this.multiplyThumbnail = newMultThumb;
        return this;
    }

    public StyleElement setShaderType(ShaderType shaderType) {
        this.shaderType = shaderType;
        return this;
    }

    public StyleElement setStrokeGradient(Gradient strokeGradient) {
        this.strokeGradient = strokeGradient;
        return this;
    }

    public StyleElement setThumbnailColorIndex(int index) {
        this.thumbnailColorIndex = index;
        return this;
    }

    public StyleElement setThumbnailImagePath(String path) {
        this.thumbnailImagePath = path;
        return this;
    }

    public StyleElement setXYOffsets(int xOffset, int yOffset) {
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        return this;
    }

    @Override
    public String toString() {
        // Only the id is shown.
        return "id: " + id;
    }
}
