/*
 * Loads a bitmap font from two assets: a PNG atlas that becomes a Texture, and a text .fnt
 * description parsed into glyph and kerning arrays indexed by glyph id. The constructor loads the
 * atlas first, then parseMetaData reads the description twice: once to size the arrays, and once
 * to fill them along with the name, size, line height and base. Glyph lookups go through the
 * static getCharacterProperty, which checks the char code against the list length.
 */
package com.solrerio.engine;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GLFontProperties {
    public Context context;
    public int base;
    /**
     * Indexed by glyph id; slots for ids with no record stay null.
     */
    public CharacterProperty[] characterPropertyList;
    public String fontName;
    public int fontSize;
    public Texture imageAtlas;
    /**
     * Square table indexed [first][second] by glyph id, holding the kerning amount; pairs not
     * listed stay 0.
     */
    public int[][] kerning;
    public int lineHeight;

    /**
     * Leaves every field null or 0; nothing is loaded.
     */
    public GLFontProperties() {
    }

    public GLFontProperties(String imageAtlasPath, String metaFilePath, Context context) {
        this.context = context;

        // .fnt & .png check.
        if (!metaFilePath.contains(".fnt") || !imageAtlasPath.contains(".png")) {
            throw new IllegalStateException();
        }

        setUpImageAtlas(imageAtlasPath);
        parseMetaData(metaFilePath);
    }

    private void parseMetaData(String metaFilePath) {
        try {
            String fontInfo = "";
            // First pass: skip four tokens, then remember the last line read before the first one
            // containing "kerning".
            Scanner scanner = new Scanner(context.getAssets().open(metaFilePath));
            for (int i = 0; i < 4; i++) {
                scanner.next();
            }
            while (scanner.hasNextLine()) {
                String nextLine = scanner.nextLine();
                if (nextLine.contains("kerning") || nextLine.contains("kernings")) {
                    break;
                }
                fontInfo = nextLine;
            }
            int kerningCount = 0;
            Matcher matcher = Pattern.compile("[0-9]+").matcher(fontInfo);
            matcher.find();
            // Array size is the first number on that line plus one, so an id equal to it still
            // fits; for example, a line starting with id=126 gives 127 slots.
            kerningCount = Integer.parseInt(matcher.group(0)) + 1;
            Scanner scanner2 = new Scanner(context.getAssets().open(metaFilePath));
            String infoLine = scanner2.nextLine();
            System.out.println(infoLine);
            Matcher nameMatcher = Pattern.compile("\".+?\"").matcher(infoLine);
            nameMatcher.find();
            this.fontName = nameMatcher.group(0).replace("\"", "");
            Matcher sizeMatcher = Pattern.compile("[0-9]+").matcher(infoLine);
            sizeMatcher.find();
            this.fontSize = Integer.parseInt(sizeMatcher.group(0));
            String commonLine = scanner2.nextLine();
            Matcher commonMatcher = Pattern.compile("[0-9]+").matcher(commonLine);
            commonMatcher.find();
            this.lineHeight = Integer.parseInt(commonMatcher.group(0));
            commonMatcher.find();
            this.base = Integer.parseInt(commonMatcher.group(0));
            scanner2.nextLine();
            int kernStartLine = Integer.parseInt(scanner2.nextLine().split("=")[1]);
            this.characterPropertyList = new CharacterProperty[kerningCount];
            // Builds int[kerningCount][kerningCount], zero-filled.
            this.kerning = (int[][]) Array.newInstance(Integer.TYPE, new int[]{kerningCount, kerningCount});
            // The optional minus sign keeps negative offsets and kerning amounts intact.
            Pattern numberPattern = Pattern.compile("-?[0-9]+");
            int lineIndex = 0;
            while (scanner2.hasNextLine()) {
                Matcher numberMatcher = numberPattern.matcher(scanner2.nextLine());
                if (lineIndex == kernStartLine) {
                    if (scanner2.hasNextLine()) {
                        scanner2.nextLine();
                    }
                } else if (lineIndex < kernStartLine) {
                    // Each glyph line must yield ten numbers; the record lands at the index its
                    // getId() reports, which must be below kerningCount.
                    String[] values = new String[10];
                    for (int i = 0; i < 10; i++) {
                        numberMatcher.find();
                        values[i] = numberMatcher.group(0);
                    }
                    CharacterProperty characterProperty = new CharacterProperty(values);
                    this.characterPropertyList[characterProperty.getId()] = characterProperty;
                } else {
                    // First id, second id and amount are the first three numbers; both ids must be
                    // below kerningCount.
                    numberMatcher.find();
                    int first = Integer.parseInt(numberMatcher.group(0));
                    numberMatcher.find();
                    int second = Integer.parseInt(numberMatcher.group(0));
                    numberMatcher.find();
                    this.kerning[first][second] = Integer.parseInt(numberMatcher.group(0));
                }
                lineIndex++;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void setUpImageAtlas(String imageAtlasPath) {
        this.imageAtlas = TextureLoader.getInstance().createTexture(imageAtlasPath);
    }

    public int getBase() {
        return this.base;
    }

    public CharacterProperty[] getCharacterPropertyList() {
        return this.characterPropertyList;
    }

    /** The glyph of a char code in the list, or null when the code is past its end or has none. */
    public static CharacterProperty getCharacterProperty(CharacterProperty[] characterPropertyList, int charCode) {
        return charCode < characterPropertyList.length ? characterPropertyList[charCode] : null;
    }

    public String getFontName() {
        return this.fontName;
    }

    public int getFontSize() {
        return this.fontSize;
    }

    public Texture getImageAtlas() {
        return this.imageAtlas;
    }

    public int[][] getKerning() {
        return this.kerning;
    }

    public int getLineHeight() {
        return this.lineHeight;
    }
}
