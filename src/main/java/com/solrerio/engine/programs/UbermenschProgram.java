/*
 * Builds and drives a GLES 2.0 shader program that layers a chain of blend steps over a base
 * texture. The constructor stores the step list and calls initialize, which generates
 * fragment-shader source with one uniform set per step, links it with a vertex shader and caches
 * the uniform and attribute locations. Each draw overload then makes the program current, fills
 * those cached locations from its arguments and issues a draw call. In the model overload, texture
 * steps use texture units from 1 upward, leaving unit 0 for the base texture.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.engine.GLColor;
import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;
import com.solrerio.engine.Texture;
import com.solrerio.engine.util.FSGLUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class UbermenschProgram extends Program {
  public static final String TAG = "UbermenschProgram";
  public static final boolean CHECK_GL_ERRORS = false;
  /**
   * Declares the uniforms every generated shader has; initialize appends the per-step uniforms
   * after it, so the base sampler and opacity are always present.
   */
  public String FRAGMENT_SRC_HEADER = "precision mediump float;\nuniform sampler2D u_baseTexture;\nuniform float u_opacity;\nvarying vec2 v_texCoord;\n";

  /**
   * Order matters: step i runs after step i-1 in the generated main, and its uniforms carry the
   * suffix i.
   */
  public BlendType[] blendTypes;
  /**
   * One location per step, indexed by step position: a sampler for texture steps, a vec4 colour
   * otherwise.
   */
  public int[] blendHandles;
  /**
   * Only texture steps have an alpha, so this is indexed by texture-step count, not by step
   * position; it is sized in initialize.
   */
  public int[] alphaHandles;
  public int mvpMatrixHandle;
  public int positionHandle;
  public int texCoordHandle;
  public int opacityHandle;

  public UbermenschProgram(BlendType... blendTypes) {
    this.blendTypes = blendTypes;
    // Must be allocated before initialize runs, because initialize writes into it.
    this.blendHandles = new int[blendTypes.length];
    initialize();
  }

  public void draw(Model model, float[] mvpMatrix, float opacity, Texture[] textures,
      float[] alphas, float[]... colors) {
    GLES20.glUseProgram(programId);
    GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);

    // texId and colId count texture and colour steps separately, so textures and colors are each
    // consumed in order of their own kind. With steps {MULTIPLY_BLEND, OVERLAY_TEXTURE,
    // SCREEN_BLEND}, step 0 takes colors[0], step 1 takes textures[0] on unit 2, and step 2 takes
    // colors[1].
    for (int i = 0, texId = 0, colId = 0; i < blendTypes.length; ++i) {
      if (blendTypes[i].hasTexture()) {
        // Using unit i+1 keeps unit 0 free for the base texture bound further down.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i + 1);
        if (textures == null || texId >= textures.length) {
          throw new IndexOutOfBoundsException(
              "Not enough textures: looking for texture " + (texId + 1) +
                  ", only have " + ((textures != null) ? textures.length : 0));
        }
        textures[texId].bind();
        GLES20.glUniform1i(blendHandles[i], i + 1);
        // A null or too-short alphas array falls back to full strength 1.0.
        GLES20.glUniform1f(alphaHandles[texId],
            (alphas != null && texId < alphas.length ? alphas[texId] : 1.0f));
        ++texId;
      } else {
        // A null or too-short colors array falls back to white.
        GLES20.glUniform4fv(blendHandles[i], 1,
            (colors != null && colId < colors.length ? colors[colId++] : GLColor.WHITE_RGBA), 0);
      }
    }

    // u_baseTexture is never given a unit here, so it samples unit 0; switching back makes the
    // diffuse-texture binds below land on that unit instead of the last blend unit.
    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    GLES20.glUniform1f(opacityHandle, opacity);
    for (com.solrerio.engine.Object object : model.getObjects()) {
      for (Mesh mesh : object.getMeshes()) {
        GLES20.glEnableVertexAttribArray(positionHandle);
        // A stride of 12 bytes is three packed floats per vertex; the texture coordinates below
        // use 8 bytes, two floats.
        GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT,
            false, 12, mesh.getVertices());
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT,
            false, 8, mesh.getTexCoords());
        // When a mesh has no diffuse texture, unit 0 keeps whatever texture was bound to it
        // before.
        if (mesh.getMaterial().getDiffuseTexture() != null) {
          mesh.getMaterial().getDiffuseTexture().bind();
        }
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
      }
    }
  }

  /**
   * Passes no textures or alphas, so it only works when every step is a colour step; any texture
   * step makes the full overload throw.
   */
  public void draw(Model model, float[] mvpMatrix, float opacity, float[]... colors) {
    draw(model, mvpMatrix, opacity, null, null, colors);
  }

  public void draw(Model model, float[] mvpMatrix, float[]... colors) {
    draw(model, mvpMatrix, 1.0f, colors);
  }

  public void draw(FloatBuffer vertexBuffer, int vertexStride, FloatBuffer texCoordBuffer,
      int texCoordStride, int bufferSize, int dimensions, int texCoordDimensions,
      float[] mvpMatrix, Texture texture, float opacity, float[]... colors) {

    GLES20.glUseProgram(programId);
    GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);

    // Colours are matched by step position, not by colour-step count, and every step's location is
    // set as a vec4; missing entries default to white.
    for (int i = 0; i < blendHandles.length; ++i) {
      GLES20.glUniform4fv(blendHandles[i], 1, (i < colors.length ? colors[i] : GLColor.WHITE_RGBA), 0);
    }

    GLES20.glUniform1f(opacityHandle, opacity);
    GLES20.glEnableVertexAttribArray(positionHandle);
    GLES20.glVertexAttribPointer(positionHandle, dimensions, GLES20.GL_FLOAT,
        false, vertexStride, vertexBuffer);
    GLES20.glEnableVertexAttribArray(texCoordHandle);
    GLES20.glVertexAttribPointer(texCoordHandle, texCoordDimensions, GLES20.GL_FLOAT,
        false, texCoordStride, texCoordBuffer);
    // Binds to whichever texture unit is currently active, because this method does not select
    // one.
    texture.bind();
    GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, bufferSize);
  }

  public void draw(FloatBuffer vertexBuffer, int vertexStride, FloatBuffer texCoordBuffer,
      int texCoordStride, int bufferSize, int dimensions, int texCoordDimensions,
      float[] mvpMatrix, Texture texture, float[]... colors) {
    draw(vertexBuffer, vertexStride, texCoordBuffer,
        texCoordStride, bufferSize, dimensions, texCoordDimensions, mvpMatrix, texture, 1.0f, colors);
  }

  /**
   * Indexed variant: it reads indices as unsigned shorts and always uses an opacity of 1.0.
   */
  public void draw(FloatBuffer vertexBuffer, int vertexStride, FloatBuffer texCoordBuffer,
      int texCoordStride, ShortBuffer indexBuffer, int indexBufferSize, int dimensions, int texCoordDimensions,
      float[] mvpMatrix, Texture texture, float[]... colors) {

    GLES20.glUseProgram(programId);
    GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);

    for (int i = 0; i < blendHandles.length; ++i) {
      GLES20.glUniform4fv(blendHandles[i], 1, (i < colors.length ? colors[i] : GLColor.WHITE_RGBA), 0);
    }

    GLES20.glUniform1f(opacityHandle, 1.0f);
    GLES20.glEnableVertexAttribArray(positionHandle);
    GLES20.glVertexAttribPointer(positionHandle, dimensions, GLES20.GL_FLOAT,
        false, vertexStride, vertexBuffer);
    GLES20.glEnableVertexAttribArray(texCoordHandle);
    GLES20.glVertexAttribPointer(texCoordHandle, texCoordDimensions, GLES20.GL_FLOAT,
        false, texCoordStride, texCoordBuffer);
    texture.bind();
    GLES20.glDrawElements(GLES20.GL_TRIANGLES,
        indexBufferSize, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
  }

  @Override public void initialize() {
    StringBuilder fragmentSrc = new StringBuilder();
    fragmentSrc.append(FRAGMENT_SRC_HEADER);
    int numTextures = 0;
    for (int i = 0; i < blendTypes.length; ++i) {
      if (blendTypes[i].hasTexture()) {
        fragmentSrc.append("uniform sampler2D u_texture").append(i).append(";\n");
        fragmentSrc.append("uniform float u_alpha").append(i).append(";\n");
        ++numTextures;
      } else {
        fragmentSrc.append("uniform vec4 u_color").append(i).append(";\n");
      }
    }
    // Sized once the number of texture steps is known; the lookup loop below fills it in the same
    // order that draw reads it.
    alphaHandles = new int[numTextures];

    // The blend functions called in main come from this loaded text, which sits after the uniform
    // declarations and before main.
    fragmentSrc.append(FSGLUtils.loadText("res/raw/photoshop.glsl"));
    fragmentSrc.append("void main() {\n");

    fragmentSrc.append("    vec4 baseTextureColor = texture2D(u_baseTexture, v_texCoord);\n")
               .append("    vec4 outputRgba = vec4(baseTextureColor.a > 0.0 ? baseTextureColor.rgb / baseTextureColor.a : vec3(0.0), baseTextureColor.a);\n");
    // Each step takes the previous step's result as input, so reordering blendTypes changes the
    // output.
    for (int i = 0; i < blendTypes.length; ++i) {
      fragmentSrc.append(blendTypes[i].hasTexture()
          ? "    outputRgba = " + blendTypes[i].getFunctionName() + "(outputRgba, u_texture" + i + ", v_texCoord, u_alpha" + i + ");\n"
          : "    outputRgba = " + blendTypes[i].getFunctionName() + "(outputRgba, u_color" + i + ");\n");
    }

    // The final alpha is the chain's alpha times u_opacity, and rgb is multiplied by that value,
    // so the output is premultiplied again.
    fragmentSrc.append("    float opacity = outputRgba.a * u_opacity;\n")
               .append("    gl_FragColor = vec4(outputRgba.rgb * opacity, opacity);\n")
               .append("}");

    int vertexShader = Program.loadShader(GLES20.GL_VERTEX_SHADER,
        FSGLUtils.loadText("res/raw/vertex.glsl"));
    int fragmentShader = Program.loadShader(GLES20.GL_FRAGMENT_SHADER,
        fragmentSrc.toString());
    programId = GLES20.glCreateProgram();
    if (programId == 0) {
      throw new IllegalStateException("glCreateProgram failed");
    }

    GLES20.glAttachShader(programId, vertexShader);
    GLES20.glAttachShader(programId, fragmentShader);
    GLES20.glLinkProgram(programId);

    int[] linkStatus = new int[1];
    GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
    // On link failure the program object is deleted and programId is reset to 0 before the
    // exception is thrown.
    if (linkStatus[0] == 0) {
      GLES20.glDeleteProgram(programId);
      programId = 0;
      throw new IllegalStateException("glLinkProgram failed");
    }

    GLES20.glUseProgram(programId);

    mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "u_mvpMatrix");
    // texId advances only on texture steps, which matches how draw indexes alphaHandles.
    for (int i = 0, texId = 0; i < blendTypes.length; ++i) {
      if (blendTypes[i].hasTexture()) {
        blendHandles[i] = GLES20.glGetUniformLocation(programId, "u_texture" + i);
        alphaHandles[texId++] = GLES20.glGetUniformLocation(programId, "u_alpha" + i);
      } else {
        blendHandles[i] = GLES20.glGetUniformLocation(programId, "u_color" + i);
      }
    }
    opacityHandle = GLES20.glGetUniformLocation(programId, "u_opacity");
    positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
    GLES20.glEnableVertexAttribArray(positionHandle);
    texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");
    GLES20.glEnableVertexAttribArray(texCoordHandle);
  }

  /**
   * Each constant gives the GLSL function called for a step and whether that step samples a
   * texture.
   */
  public enum BlendType {
    COLOR_BLEND("colorBlend", false),
    COLOR_BURN_BLEND("colorBurnBlend", false),
    DIFFERENCE_BLEND("differenceBlend", false),
    HARD_LIGHT_BLEND("hardLightBlend", false),
    MULTIPLY_BLEND("multiplyBlend", false),
    NORMAL_BLEND("normalBlend", false),
    OVERLAY_BLEND("overlayBlend", false),
    SOFT_LIGHT_BLEND("softLightBlend", false),
    /**
     * Texture variants reuse the colour variants' function names, but the generated call passes
     * (vec4, sampler2D, vec2, float) instead of (vec4, vec4), so the loaded shader text needs both
     * signatures to compile.
     */
    MULTIPLY_TEXTURE("multiplyBlend", true),
    OVERLAY_TEXTURE("overlayBlend", true),
    SOFT_LIGHT_TEXTURE("softLightBlend", true),
    COLOR_DODGE_BLEND("colorDodgeBlend", false),
    SCREEN_BLEND("screenBlend", false),
    SCREEN_TEXTURE("screenBlend", true),
    DARKEN_BLEND("darkenBlend", false);

    public final String functionName;
    public final boolean hasTexture;

    BlendType(String functionName, boolean hasTexture) {
      this.functionName = functionName;
      this.hasTexture = hasTexture;
    }

    public String getFunctionName() {
      return functionName;
    }

    public boolean hasTexture() {
      return hasTexture;
    }
  }
}
