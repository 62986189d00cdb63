/*
 * Exercises the rendering engine under Robolectric: models built from a style texture path, from
 * an .obj/.mtl asset and from a texture that does not exist. The tests check texture names, sizes
 * and ids and mesh vertex counts, and run the shader programs' draw calls. Before each test, setup
 * puts a Dagger-built program component, the resources and the asset manager into their shared
 * singletons. It also fills an identity matrix, so every model and program created afterwards
 * finds these already set.
 */
package com.solrerio.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.opengl.Matrix;

import com.solrerio.common.StyleElement;
import com.solrerio.common.util.StyleElementFactory;
import com.solrerio.engine.dagger.DaggerEngineProgramComponent;
import com.solrerio.engine.dagger.SharedEngineProgramComponent;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.UbermenschProgram;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The engine's job for every face: models from style texture paths and from .obj/.mtl assets,
 * their textures loaded from the package's assets and drawn with the injected programs.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineModelTest {

    /**
     * Identity model-view-projection matrix filled in setup; drawing with it runs the programs
     * without any transform.
     */
    private final float[] mvp = new float[16];

    @Before
    public void setUpEngineAsTheWatchFaceDoes() {
        Application app = RuntimeEnvironment.getApplication();
        // The static component is assigned before any DrawableModel is created, whose program
        // fields are checked below to have non-zero ids.
        SharedEngineProgramComponent.engineProgramComponent = DaggerEngineProgramComponent.builder().build();
        TextureLoader.getInstance().setResources(app.getResources());
        ModelLoader.getInstance().setAssetManager(app.getAssets());
        Matrix.setIdentityM(mvp, 0);
    }

    @Test
    public void styleTexturePathBecomesDrawableQuad() {
        // buildPath joins the builder's prefix, the element's value and the suffix: "engine/dial_"
        // + "blue" + ".png" gives the asset engine/dial_blue.png, whose texture is named
        // dial_blue.png below.
        String path = StyleElementFactory.buildPath(new StyleElement("blue"),
                StyleElementFactory.newBuilder("engine/dial_"), ".png");
        DrawableModel dial = new DrawableModel(new WatchFaceTransformHelper(454), path);

        Texture texture = dial.getModel().getObject(0).getMesh(0).getMaterial().getDiffuseTexture();
        assertEquals("dial_blue.png", texture.getName());
        // The 8 by 4 size comes from the asset image. A quad that got the fallback texture would
        // report 1 by 1 instead, as the last test shows.
        assertEquals(8, texture.getWidth());
        assertEquals(4, texture.getHeight());
        assertNotEquals(0, texture.getId());
        // The unit quad is two triangles without shared vertices, hence six.
        assertEquals(6, dial.getModel().getObject(0).getMesh(0).getNumVertices());

        assertNotEquals(0, dial.texturedTintProgram.programId);
        assertNotEquals(0, dial.multiplyBlendProgram.programId);
        // Both draw paths run with a white and a half-grey colour; they only have to finish
        // without throwing.
        dial.draw(new float[]{1f, 1f, 1f, 1f});
        dial.multiplyDraw(new float[]{0.5f, 0.5f, 0.5f, 1f});

        Model styled = StyleElementFactory.createStyledModel(new StyleElement("blue"),
                StyleElementFactory.newBuilder("engine/dial_"), ".png");
        // A second model from the same element is drawn through UbermenschProgram with one overlay
        // texture and red; this too only has to complete without throwing.
        new UbermenschProgram(UbermenschProgram.BlendType.COLOR_BLEND,
                UbermenschProgram.BlendType.OVERLAY_TEXTURE).draw(styled, mvp, 1f,
                new Texture[]{texture}, new float[]{1f}, new float[]{1f, 0f, 0f, 1f});
    }

    @Test
    public void objMtlAssetBecomesModelWithMaterials() {
        // at the assets' root: loadModel finds an .obj's folder through the working directory,
        // which is "/" only in the watch's app process
        Model panel = ModelLoader.getInstance().loadModel("panel.obj");

        // Object is the engine class from this package, not java.lang.Object, which is why it has
        // getName and getMeshes.
        Object object = panel.getObject(0);
        assertEquals("Panel", object.getName());
        assertEquals(2, object.getMeshes().size());
        Mesh front = object.getMesh(0);
        Mesh back = object.getMesh(1);
        // The front quad is triangulated into two triangles, six vertices; the back face is a
        // single triangle, three.
        assertEquals(6, front.getNumVertices());
        assertEquals(3, back.getNumVertices());
        assertEquals("Front", front.getMaterial().getName());
        assertEquals("Back", back.getMaterial().getName());

        // second triangle of the quad is vertices 1, 3, 4: its last vertex is (-1, 1, 0)
        assertEquals(-1f, front.getVertices().get(15), 0f);
        // Vertices are stored as flat x, y, z floats, so indices 15 and 16 are x and y of the
        // sixth vertex (5 × 3 = 15).
        assertEquals(1f, front.getVertices().get(16), 0f);
        // Texture coordinates take two floats per vertex, so index 11 is the sixth vertex's v (5 ×
        // 2 + 1).
        assertEquals(1f, front.getTexCoords().get(11), 0f);
        // the back triangle's relative indices reach the last vertex and the last normal
        assertEquals(-1f, back.getVertices().get(2), 0f);
        // Index 2 is the z of the back triangle's first vertex and of its normal.
        assertEquals(-1f, back.getNormals().get(2), 0f);

        Texture frontTexture = front.getMaterial().getDiffuseTexture();
        assertEquals("panel.png", frontTexture.getName());
        // The width of 2 comes from panel.png, the diffuse image the .mtl names for Front.
        assertEquals(2, frontTexture.getWidth());

        new TexturedProgram().draw(panel, mvp);
    }

    @Test
    public void missingTextureFallsBackToOneBlackPixel() {
        // A texture that cannot be loaded still yields a texture one pixel square, so the quad is
        // built and drawable rather than failing.
        Model model = ModelLoader.createUnitQuadModel("engine/no_such_dial.png");
        Texture texture = model.getObject(0).getMesh(0).getMaterial().getDiffuseTexture();
        assertEquals(1, texture.getWidth());
        assertEquals(1, texture.getHeight());
    }
}
