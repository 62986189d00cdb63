package com.solrerio.engine.loaders.objloader.parser;

import com.solrerio.engine.loaders.objloader.error.WFCorruptException;
import com.solrerio.engine.loaders.objloader.scanner.WFScanCommand;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Reads a Wavefront .mtl file into an MTLLibrary. Only "newmtl" and "map_Kd" are used; other
 * statements are ignored once a material has been started. The input stream is not closed.
 */
public class MTLParser {

    /**
     * @throws WFCorruptException When any statement comes before the first "newmtl", or "newmtl"
     * or "map_Kd" has no parameter.
     */
    public MTLLibrary parse(InputStream in) throws IOException {
        MTLLibrary library = new MTLLibrary();
        MTLMaterial material = null;

        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        WFScanCommand command = new WFScanCommand();
        // One command object is reused for every line, and parse returns false at the end of the
        // stream.
        while (command.parse(reader)) {
            if (command.isEmpty() || command.isComment()) {
                continue;
            }
            if (command.isCommand("newmtl")) {
                requireParam(command);
                // The rest of the line, as OBJParser reads "usemtl", so names with spaces match.
                material = new MTLMaterial(
                        command.logicalLine.substring(command.segments[0].length()).trim());
                // The material is added as soon as newmtl is read, so a material with no map_Kd
                // stays in the library with a null texture.
                library.materials.add(material);
            } else if (material == null) {
                // Only statements other than newmtl reach here. Once a material exists, unknown
                // statements fall through and are ignored.
                throw new WFCorruptException("Statement before any newmtl: " + command.logicalLine);
            } else if (command.isCommand("map_Kd")) {
                requireParam(command);
                // Options such as "-s 1 1 1" come before the file name, so the last parameter is
                // the path.
                material.setDiffuseTexture(command.getStringParam(command.getLastParamIndex()));
            }
        }
        return library;
    }

    private static void requireParam(WFScanCommand command) throws WFCorruptException {
        // A newmtl with only the keyword fails here instead of making a material with an empty
        // name.
        if (command.getParameterCount() < 1) {
            throw new WFCorruptException("Missing parameter in: " + command.logicalLine);
        }
    }
}
