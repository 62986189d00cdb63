/*
 * Feeds hand-written Wavefront text through OBJParser and MTLParser and checks what comes out:
 * material libraries, objects, meshes, face references and the vertex, texture-coordinate and
 * normal lookups behind them. Malformed input must raise WFCorruptException, which is an
 * IOException. Every input is a UTF-8 byte stream built in memory, so the tests read no files.
 */
package com.solrerio.engine.loaders.objloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.solrerio.engine.loaders.objloader.error.WFCorruptException;
import com.solrerio.engine.loaders.objloader.parser.MTLLibrary;
import com.solrerio.engine.loaders.objloader.parser.MTLParser;
import com.solrerio.engine.loaders.objloader.parser.OBJDataReference;
import com.solrerio.engine.loaders.objloader.parser.OBJMesh;
import com.solrerio.engine.loaders.objloader.parser.OBJModel;
import com.solrerio.engine.loaders.objloader.parser.OBJParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class ObjMtlParserTest {

    private static OBJModel obj(String text) throws IOException {
        // Encodes the text as UTF-8 and parses it in one call. Any IOException, including the
        // corrupt-file one, propagates to the caller.
        return new OBJParser().parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void parsesVerticesNormalsTexCoordsAndFaces() throws IOException {
        // The input covers a comment, two libraries on one mtllib line, and a vertex continued
        // with a trailing backslash. It also has a face before any object, which lands in an
        // object named default, and then a named object with a material.
        OBJModel model = obj("# comment\n"
                + "mtllib a.mtl b.mtl\n"
                + "v 0 0 0\nv 1 0 0\nv 1 1 0\nv 0 1 \\\n 2.5\n"
                + "vt 0.25 0.75 0\nvn 0 0 1\n"
                + "f 1 2 3\n"
                + "o Hand\nusemtl Steel\n"
                + "f 1/1/1 2//1 -1/1 -2\n");

        assertEquals(2, model.getMaterialLibraries().size());
        assertEquals("b.mtl", model.getMaterialLibraries().get(1));
        assertEquals(2, model.getObjects().size());
        assertEquals("default", model.getObjects().get(0).getName());
        // Faces read before any usemtl have a null material name.
        assertNull(model.getObjects().get(0).getMeshes().get(0).getMaterialName());

        OBJMesh mesh = model.getObjects().get(1).getMeshes().get(0);
        assertEquals("Steel", mesh.getMaterialName());
        java.util.List<OBJDataReference> refs = mesh.getFaces().get(0).getReferences();
        // The second face mixes the forms v/vt/vn, v//vn, v/vt and plain v. Its negative indices
        // count back from the vertices read so far.
        assertEquals(4, refs.size());
        assertEquals(0.75f, model.getTexCoord(refs.get(0)).v, 0f);
        assertEquals(1f, model.getNormal(refs.get(1)).z, 0f);
        // An empty slot, as in 2//1, gives null from the model's lookup rather than a default
        // value.
        assertNull(model.getTexCoord(refs.get(1)));
        // -1 is the last vertex so far, joined from a continued line
        assertEquals(2.5f, model.getVertex(refs.get(2)).z, 0f);
        assertNull(model.getNormal(refs.get(2)));
        // With four vertices read, -2 is the third one, (1, 1, 0), so its x is 1.
        assertEquals(1f, model.getVertex(refs.get(3)).x, 0f);
    }

    @Test
    public void corruptFilesThrow() {
        // In order: a non-numeric coordinate, a vertex with two coordinates, a face with two
        // vertices, a face index past the last vertex, and index 0, which OBJ does not allow
        // because indices start at 1.
        String[] corrupt = {
            "v 0 zero 0\n",
            "v 0 0\n",
            "v 0 0 0\nv 1 0 0\nf 1 2\n",
            "v 0 0 0\nv 1 0 0\nv 1 1 0\nf 1 2 4\n",
            "v 0 0 0\nv 1 0 0\nv 1 1 0\nf 0 1 2\n",
        };
        for (String text : corrupt) {
            try {
                obj(text);
                fail("accepted: " + text);
            } catch (WFCorruptException expected) {
            } catch (IOException e) {
                // Any other IOException fails with its message instead of passing as the expected
                // corruption.
                fail(e.toString());
            }
        }
    }

    @Test
    public void mtlMaterialsTakeTheirDiffuseTexture() throws IOException {
        // map_Kd carries a -s option with three values before the file name, and only steel.png
        // must be kept. Glass has no map_Kd, so its diffuse texture stays null.
        MTLLibrary library = new MTLParser().parse(new ByteArrayInputStream((
                "newmtl Steel\nKd 1 1 1\nmap_Kd -s 1 1 1 steel.png\nnewmtl Glass\nd 0.5\n")
                .getBytes(StandardCharsets.UTF_8)));

        assertEquals(2, library.getMaterials().size());
        assertEquals("Steel", library.getMaterials().get(0).getName());
        assertEquals("steel.png", library.getMaterials().get(0).getDiffuseTexture());
        assertNull(library.getMaterials().get(1).getDiffuseTexture());

        try {
            new MTLParser().parse(new ByteArrayInputStream("map_Kd a.png\n".getBytes(StandardCharsets.UTF_8)));
            fail("a statement before newmtl was accepted");
        } catch (IOException expected) {
            // Comparing the exact class rather than using instanceof demands the corruption
            // exception itself, not just any I/O failure.
            assertEquals(WFCorruptException.class, expected.getClass());
        }
    }
}
