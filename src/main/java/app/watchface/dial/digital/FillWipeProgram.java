/*
 * Builds and drives a GLES 2.0 program that draws textured meshes tinted by a fill color, with a
 * straight edge rotating about a pivot that splits each mesh into a doubled-brightness side and a
 * plain tinted side. The constructor compiles, links and looks up every location, so a GL context
 * must be current when it runs. draw then uploads the matrix, per-mesh attributes and uniforms
 * before each glDrawArrays, and destroy deletes the program and zeroes the location fields.
 */
package app.watchface.dial.digital;

import android.opengl.GLES20;

import com.solrerio.engine.Material;
import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;
import com.solrerio.engine.programs.Program;

import kotlin.jvm.internal.Intrinsics;

public final class FillWipeProgram extends Program {
    public static String fragmentShaderSource;
    public int fillColorLocation;
    public int flagLocation;
    public int mvpMatrixLocation;
    public int percentLocation;
    public int positionLocation;
    public int texCoordLocation;

    static {
        // u_percent is an angle in radians fed to sin and cos, and u_flag picks a pivot on the y =
        // 0 edge of texture space: 3.0 at x = 0.5, 2.0 at x = 0, 1.0 at x = 1. A fragment whose
        // offset from the pivot has a non-positive dot product with (-sin, cos) gets texture times
        // fill color doubled, alpha included; the rest get the tinted rgb with the texture's own
        // alpha. Example, flag 2: percent 0 gives y <= 0, a single line; percent pi/2 gives -x <=
        // 0, true for every x in 0..1, so the whole mesh is doubled.
        fragmentShaderSource = "precision mediump float;\nuniform sampler2D u_texture;\nvarying vec2 v_texCoord;\nuniform float u_percent;\nuniform float u_flag;\nuniform vec4 u_fillColor;\nvoid main() {\n" +
                "   vec4 texture_color = texture2D(u_texture, v_texCoord);\n   float x = v_texCoord.x;\n   float y = v_texCoord.y;\n   if(u_flag == 3.0) {\n       if (-0.5 * sin(u_percent) * (x - 0.5) + 0.5 * cos(u_percent) * y <= 0.0) {\n           gl_FragColor = texture_color * u_fillColor * 2.0;\n       } else {\n           gl_FragColor = vec4(u_fillColor.rgb * texture_color.rgb, texture_color.a);\n       }\n   } else if(u_flag == 2.0) {\n       if (-1.0 * sin(u_percent) * x + 1.0 * cos(u_percent) * y <= 0.0) {\n           gl_FragColor = texture_color * u_fillColor * 2.0;\n       } else {\n           gl_FragColor = vec4(u_fillColor.rgb * texture_color.rgb, texture_color.a);\n       }\n   } else if(u_flag == 1.0) {\n       if (-1.0 * sin(u_percent) * (x - 1.0) + 1.0 * cos(u_percent) * y <= 0.0) {\n           gl_FragColor = texture_color * u_fillColor * 2.0;\n       } else {\n           gl_FragColor = vec4(u_fillColor.rgb * texture_color.rgb, texture_color.a);\n       }\n   }\n}\n" +
                "";
    }

    public FillWipeProgram() {
        // The vertex shader passes a_texCoord.st through unchanged, so the fragment test above
        // works in texture coordinates, not screen space.
        int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, "uniform mat4 u_mvpMatrix;\nattribute vec4 a_position;\nattribute vec4 a_texCoord;\nvarying vec2 v_texCoord;\nvoid main() {\n" +
                "    gl_Position = u_mvpMatrix * a_position;\n    v_texCoord = a_texCoord.st;\n}\n" +
                "");
        int fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderSource);
        programId = GLES20.glCreateProgram();
        if (!(this.programId != 0)) {
            throw new IllegalStateException("glCreateProgram failed");
        }
        GLES20.glAttachShader(this.programId, vertexShader);
        GLES20.glAttachShader(this.programId, fragmentShader);
        GLES20.glLinkProgram(this.programId);
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(this.programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // On a failed link the program is deleted and programId set back to 0, so the field never
        // keeps a deleted name.
        if (linkStatus[0] == 0) {
            GLES20.glDeleteProgram(this.programId);
            this.programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }
        // u_texture is never looked up, so the sampler keeps its default value 0 and reads texture
        // unit 0.
        GLES20.glUseProgram(this.programId);
        this.mvpMatrixLocation = GLES20.glGetUniformLocation(this.programId, "u_mvpMatrix");
        this.positionLocation = GLES20.glGetAttribLocation(this.programId, "a_position");
        GLES20.glEnableVertexAttribArray(this.positionLocation);
        this.texCoordLocation = GLES20.glGetAttribLocation(this.programId, "a_texCoord");
        GLES20.glEnableVertexAttribArray(this.texCoordLocation);
        this.percentLocation = GLES20.glGetUniformLocation(this.programId, "u_percent");
        this.fillColorLocation = GLES20.glGetUniformLocation(this.programId, "u_fillColor");
        this.flagLocation = GLES20.glGetUniformLocation(this.programId, "u_flag");
    }

    /**
     * Needs a current GL context, a 16-float mvpMatrix and a 4-float RGBA fillColor; only flag
     * values 1, 2 and 3 select a branch in the shader.
     */
    public final void draw(Model model, float[] mvpMatrix, float percent, float flag, float[] fillColor) {
        if (model == null) {
            Intrinsics.checkParameterIsNotNull(model, "model");
            throw null;
        }
        if (mvpMatrix == null) {
            Intrinsics.checkParameterIsNotNull(mvpMatrix, "mvpMatrix");
            throw null;
        }
        if (fillColor == null) {
            Intrinsics.checkParameterIsNotNull(fillColor, "fillColor");
            throw null;
        }
        GLES20.glUseProgram(this.programId);
        // The matrix is set once per call, so every object and mesh of the model is drawn with the
        // same transform.
        GLES20.glUniformMatrix4fv(this.mvpMatrixLocation, 1, false, mvpMatrix, 0);
        for (com.solrerio.engine.Object object : model.getObjects()) {
            Intrinsics.checkExpressionValueIsNotNull(object, "`object`");
            for (Mesh mesh : object.getMeshes()) {
                GLES20.glEnableVertexAttribArray(this.positionLocation);
                int i = this.positionLocation;
                Intrinsics.checkExpressionValueIsNotNull(mesh, "mesh");
                // Stride 12 is three 4-byte floats per position; the texture coordinates below use
                // stride 8, two floats.
                GLES20.glVertexAttribPointer(i, 3, GLES20.GL_FLOAT, false, 12, mesh.getVertices());
                GLES20.glEnableVertexAttribArray(this.texCoordLocation);
                GLES20.glVertexAttribPointer(this.texCoordLocation, 2, GLES20.GL_FLOAT, false, 8, mesh.getTexCoords());
                // The same percent, flag and color are sent for each mesh, so all meshes in one
                // call share one wipe state.
                GLES20.glUniform1f(this.percentLocation, percent);
                GLES20.glUniform1f(this.flagLocation, flag);
                GLES20.glUniform4fv(this.fillColorLocation, 1, fillColor, 0);
                Material material = mesh.getMaterial();
                Intrinsics.checkExpressionValueIsNotNull(material, "mesh.material");
                // Only a mesh with a diffuse texture binds one; otherwise the texture already
                // bound stays in place and is sampled.
                if (material.getDiffuseTexture() != null) {
                    Material material2 = mesh.getMaterial();
                    Intrinsics.checkExpressionValueIsNotNull(material2, "mesh.material");
                    material2.getDiffuseTexture().bind();
                }
                // Every three vertices form one triangle; GL ignores a remainder.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
            }
        }
    }

    @Override
    public void initialize() {
        int loadShader = Program.loadShader(35633, "uniform mat4 u_mvpMatrix;\nattribute vec4 a_position;\nattribute vec4 a_texCoord;\nvarying vec2 v_texCoord;\nvoid main() {\n" +
                "    gl_Position = u_mvpMatrix * a_position;\n    v_texCoord = a_texCoord.st;\n}\n" +
                "");
        int loadShader2 = Program.loadShader(35632, fragmentShaderSource);
        this.programId = GLES20.glCreateProgram();
        if (!(this.programId != 0)) {
            throw new IllegalStateException("glCreateProgram failed");
        }
        GLES20.glAttachShader(this.programId, loadShader);
        GLES20.glAttachShader(this.programId, loadShader2);
        GLES20.glLinkProgram(this.programId);
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(this.programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        if (linkStatus[0] == 0) {
            GLES20.glDeleteProgram(this.programId);
            this.programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }
        GLES20.glUseProgram(this.programId);
        this.mvpMatrixLocation = GLES20.glGetUniformLocation(this.programId, "u_mvpMatrix");
        this.positionLocation = GLES20.glGetAttribLocation(this.programId, "a_position");
        GLES20.glEnableVertexAttribArray(this.positionLocation);
        this.texCoordLocation = GLES20.glGetAttribLocation(this.programId, "a_texCoord");
        GLES20.glEnableVertexAttribArray(this.texCoordLocation);
        this.percentLocation = GLES20.glGetUniformLocation(this.programId, "u_percent");
        this.fillColorLocation = GLES20.glGetUniformLocation(this.programId, "u_fillColor");
        this.flagLocation = GLES20.glGetUniformLocation(this.programId, "u_flag");
    }

    public static final int compileShader(int i, String str) {
        return Program.loadShader(i, str);
    }

    @Override
    public void destroy() {
        // glDeleteProgram ignores 0, so calling destroy again, or after a failed link, deletes
        // nothing further.
        super.destroy();
        GLES20.glDeleteProgram(this.programId);
        this.programId = 0;
        this.mvpMatrixLocation = 0;
        this.positionLocation = 0;
        this.texCoordLocation = 0;
        this.percentLocation = 0;
        this.flagLocation = 0;
        this.fillColorLocation = 0;
    }
}
