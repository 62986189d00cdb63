package com.solrerio.engine;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Font metrics and glyph atlas loaded from a BMFont-style text .fnt file plus its .png page.
 */
public class GLFontProperties {
    public Context context;
    public int base;
    public CharacterProperty[] characterPropertyList;
    public String fontName;
    public int fontSize;
    public Texture imageAtlas;
    public int[][] kerning;
    public int lineHeight;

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
            Scanner scanner = new Scanner(context.getAssets().open(metaFilePath));
            // Skips the first four whitespace-separated tokens so the next nextLine call consumes
            // the rest of the first line.
            for (int i = 0; i < 4; i++) {
                scanner.next();
            }
            // Keeps the last line before the first line mentioning kerning; its first number, plus
            // one, sizes both the glyph table and the kerning matrix.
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
            // Glyph ids index these arrays directly, so the last line read must hold the largest
            // id first; e.g. an id of 126 gives 127 slots, 0 to 126.
            kerningCount = Integer.parseInt(matcher.group(0)) + 1;
            // A second pass over the same asset reads the header lines in order: info, common,
            // page, then the count line.
            Scanner scanner2 = new Scanner(context.getAssets().open(metaFilePath));
            String readLine = scanner2.nextLine();
            System.out.println(readLine);
            Matcher matcher2 = Pattern.compile("\".+?\"").matcher(readLine);
            matcher2.find();
            this.fontName = matcher2.group(0).replace("\"", "");
            Matcher matcher3 = Pattern.compile("[0-9]+").matcher(readLine);
            matcher3.find();
            this.fontSize = Integer.parseInt(matcher3.group(0));
            String readLine2 = scanner2.nextLine();
            Matcher matcher4 = Pattern.compile("[0-9]+").matcher(readLine2);
            matcher4.find();
            this.lineHeight = Integer.parseInt(matcher4.group(0));
            matcher4.find();
            this.base = Integer.parseInt(matcher4.group(0));
            scanner2.nextLine();
            // Takes the value after '=' on the fourth line as how many lines to read as glyphs
            // before the kerning section.
            int kernStartLine = Integer.parseInt(scanner2.nextLine().split("=")[1]);
            this.characterPropertyList = new CharacterProperty[kerningCount];
            // Square matrix indexed [first][second] by glyph id; pairs not listed stay 0.
            this.kerning = (int[][]) Array.newInstance(Integer.TYPE, new int[]{kerningCount, kerningCount});
            // Allows negatives, since kerning amounts and glyph offsets can be below zero.
            Pattern compile = Pattern.compile("-?[0-9]+");
            int kerningCount2 = 0;
            while (scanner2.hasNextLine()) {
                Matcher matcher5 = compile.matcher(scanner2.nextLine());
                // The line at this index is the kerning header; the extra nextLine also drops the
                // line after it while the counter rises only once.
                if (kerningCount2 == kernStartLine) {
                    if (scanner2.hasNextLine()) {
                        scanner2.nextLine();
                    }
                } else if (kerningCount2 < kernStartLine) {
                    // Each glyph line must yield at least ten numbers, or group(0) throws after a
                    // failed find.
                    String[] strArr = new String[10];
                    for (int i2 = 0; i2 < 10; i2++) {
                        matcher5.find();
                        strArr[i2] = matcher5.group(0);
                    }
                    CharacterProperty characterProperty = new CharacterProperty(strArr);
                    // An id at or beyond the computed count throws ArrayIndexOutOfBoundsException.
                    this.characterPropertyList[characterProperty.getId()] = characterProperty;
                } else {
                    matcher5.find();
                    int parseInt = Integer.parseInt(matcher5.group(0));
                    matcher5.find();
                    int parseInt2 = Integer.parseInt(matcher5.group(0));
                    matcher5.find();
                    this.kerning[parseInt][parseInt2] = Integer.parseInt(matcher5.group(0));
                }
                kerningCount2++;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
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
