package com.solrerio.engine.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads shader sources packed in the application package by their path inside it, such as
 * "res/raw/vertex.glsl" or "assets/ea_digital8/digital8WaveProgram.f.glsl".
 */
public class FSGLUtils {

    /**
     * Returns the text with each line ending in "\n"; on an IOException, what was read before it.
     */
    public static String loadText(String path) {
        StringBuilder result = new StringBuilder();
        // A path not in the package gives a null stream, and building the reader on it throws
        // NullPointerException.
        InputStream inputStream = FSGLUtils.class.getClassLoader().getResourceAsStream(path);
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips "\n" and "\r\n" endings, so every line, the last included, ends
                // in a single "\n".
                result.append(line).append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result.toString();
    }
}
