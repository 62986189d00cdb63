package com.solrerio.engine.loaders.objloader.parser;

import com.solrerio.engine.loaders.objloader.error.WFCorruptException;
import com.solrerio.engine.loaders.objloader.scanner.WFScanCommand;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Reads a Wavefront .obj file into an OBJModel. Handles v, vn, vt, f, o, g, usemtl and mtllib;
 * other statements are ignored. Face indices are stored 0-based. Objects are created when "o" is
 * read; meshes are created by the first face after the start, an "o", a "g" or a "usemtl", and
 * carry the material named by the last "usemtl" (null before any). The input stream is not closed.
 */
public class OBJParser {

    private OBJModel model;
    private OBJObject currentObject;
    private OBJMesh currentMesh;
    private String currentMaterialName;

    /**
     * @throws WFCorruptException When a statement is malformed: a missing or non-numeric
     * coordinate, a face with fewer than three references, or a face index that is 0, not a
     * number, or outside the list read so far.
     */
    public OBJModel parse(InputStream in) throws IOException {
        // All state is reset per call, so one parser can read several files in turn. It cannot
        // read two at once, because the state lives in fields.
        model = new OBJModel();
        currentObject = null;
        currentMesh = null;
        currentMaterialName = null;

        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        WFScanCommand command = new WFScanCommand();
        // One command object is reused for every line, and parse returns false at the end of the
        // stream.
        while (command.parse(reader)) {
            if (command.isEmpty() || command.isComment()) {
                continue;
            }
            if (command.isCommand("v")) {
                // Extra values after x, y and z are ignored, and fewer than three throw.
                requireParams(command, 3);
                model.vertices.add(new OBJVertex(command.getFloatParam(0), command.getFloatParam(1),
                        command.getFloatParam(2)));
            } else if (command.isCommand("vn")) {
                requireParams(command, 3);
                model.normals.add(new OBJNormal(command.getFloatParam(0), command.getFloatParam(1),
                        command.getFloatParam(2)));
            } else if (command.isCommand("vt")) {
                // A third w value is accepted and dropped.
                requireParams(command, 2);
                model.texCoords.add(new OBJTexCoord(command.getFloatParam(0), command.getFloatParam(1)));
            } else if (command.isCommand("f")) {
                parseFace(command);
            } else if (command.isCommand("o")) {
                // This always makes a new object, even when one with the name exists. Clearing
                // currentMesh makes the next face start a mesh inside it.
                currentObject = new OBJObject(readName(command));
                model.objects.add(currentObject);
                currentMesh = null;
            } else if (command.isCommand("g")) {
                // Groups are not kept: "g" only starts a new mesh in the current object, and the
                // material stays the same.
                currentMesh = null;
            } else if (command.isCommand("usemtl")) {
                currentMaterialName = readName(command);
                // The material stays in effect across "o" and "g" until the next usemtl.
                currentMesh = null;
            } else if (command.isCommand("mtllib")) {
                // An mtllib with no parameters adds nothing. Each name after the keyword is a
                // separate library.
                for (int i = 0; i < command.getParameterCount(); i++) {
                    model.materialLibraries.add(command.getStringParam(i));
                }
            }
        }
        return model;
    }

    private void parseFace(WFScanCommand command) throws WFCorruptException {
        requireParams(command, 3);
        OBJFace face = new OBJFace();
        for (int i = 0; i < command.getParameterCount(); i++) {
            // Every reference is parsed before any object or mesh is created, so a bad reference
            // throws without leaving an empty object or mesh behind.
            face.references.add(parseReference(command.getStringParam(i), command));
        }

        // Faces before any "o" go to one "default" object. It is created lazily, so a file that
        // starts with "o" has none.
        if (currentObject == null) {
            currentObject = new OBJObject("default");
            model.objects.add(currentObject);
        }
        if (currentMesh == null) {
            currentMesh = new OBJMesh(currentMaterialName);
            currentObject.meshes.add(currentMesh);
        }
        currentMesh.faces.add(face);
    }

    /**
     * Parses one of "v", "v/vt", "v//vn" or "v/vt/vn".
     */
    private OBJDataReference parseReference(String text, WFScanCommand command)
            throws WFCorruptException {
        // Limit -1 keeps trailing empty parts. "1/" splits to ["1", ""] and is rejected, where a
        // plain split would give ["1"] and accept it.
        String[] parts = text.split("/", -1);
        if (parts.length > 3 || parts[0].isEmpty()
                || (parts.length == 2 && parts[1].isEmpty())
                || (parts.length == 3 && parts[2].isEmpty())) {
            throw new WFCorruptException("Bad face reference '" + text + "' in: " + command.logicalLine);
        }
        int vertexIndex = resolveIndex(parts[0], model.vertices.size(), command);
        // In "v//vn" the middle part is empty and means no texture coordinate. That is why only
        // the two-part form rejects an empty second part.
        int texCoordIndex = parts.length > 1 && !parts[1].isEmpty()
                ? resolveIndex(parts[1], model.texCoords.size(), command) : -1;
        // parts[2] is known to be non-empty here.
        int normalIndex = parts.length > 2 ? resolveIndex(parts[2], model.normals.size(), command) : -1;
        return new OBJDataReference(vertexIndex, texCoordIndex, normalIndex);
    }

    /**
     * Turns a 1-based index, or a negative index counted back from the end of a list of the given
     * size, into a 0-based index.
     */
    private static int resolveIndex(String text, int size, WFScanCommand command)
            throws WFCorruptException {
        int index;
        try {
            index = Integer.parseInt(text);
        } catch (NumberFormatException e) {
            throw new WFCorruptException("Bad face index '" + text + "' in: " + command.logicalLine);
        }
        // With 5 entries: 1 becomes 0, 5 becomes 4, -1 becomes 4 and -5 becomes 0, while 6 and -6
        // are out of range.
        int resolved = index > 0 ? index - 1 : size + index;
        // size counts only entries read before this line, so a face can never refer forward to a
        // later v, vt or vn.
        if (index == 0 || resolved < 0 || resolved >= size) {
            throw new WFCorruptException("Face index " + index + " out of range (" + size
                    + " entries) in: " + command.logicalLine);
        }
        return resolved;
    }

    private static void requireParams(WFScanCommand command, int count) throws WFCorruptException {
        if (command.getParameterCount() < count) {
            throw new WFCorruptException("Expected at least " + count + " parameters in: "
                    + command.logicalLine);
        }
    }

    /**
     * Returns the rest of the line after the keyword, so names may contain spaces.
     */
    private static String readName(WFScanCommand command) throws WFCorruptException {
        requireParams(command, 1);
        // segments[0] is the keyword, so "usemtl  my mat" gives "my mat". trim removes the spaces
        // around the name.
        return command.logicalLine.substring(command.segments[0].length()).trim();
    }
}
