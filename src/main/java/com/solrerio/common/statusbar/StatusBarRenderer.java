/*
 * Draws up to four status icons as textured unit quads in a horizontal row centred on x = 0 at a
 * configurable height. The setters record flags and textures, and draw turns the flags into an
 * ordered icon list: do-not-disturb, airplane, no-connectivity and charging. It then lays the
 * icons out with fixed size and spacing and draws each with the depth test off. Each icon's model
 * matrix is a per-icon X translation times initModelMatrix, which holds the shared vertical offset
 * and scale.
 */
package com.solrerio.common.statusbar;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.solrerio.common.dagger.SharedCommonProgramComponent;
import com.solrerio.engine.GLMatrixManager;
import com.solrerio.engine.GLSystemProperties;
import com.solrerio.engine.MathUtilities;
import com.solrerio.engine.Model;
import com.solrerio.engine.ModelLoader;
import com.solrerio.engine.Texture;
import com.solrerio.engine.TextureLoader;
import com.solrerio.engine.programs.TexturedProgram;

public class StatusBarRenderer {

    public static final String TAG = "StatusBarRenderer";

    public TexturedProgram texturedProgram;

    public Model airplaneIcon;
    public boolean airplaneModeOn = false;

    public Model chargingIcon;
    public boolean powerConnected = false;

    public Model doNotDisturbIcon;
    public boolean doNotDisturbOn = false;

    public Model noConnectivityIcon;
    public boolean hasConnectivity = false;

    public GLMatrixManager matrices;

    /**
     * A scratch array refilled on every draw, where only the first entries up to that draw's icon
     * count are valid. Four slots fit the case where every icon is shown.
     */
    public Model[] modelList;

    /**
     * The default height goes through the same 0..1 to 2..-2 mapping that setYPositionPercent
     * uses.
     */
    public float yPositionWorldUnits = MathUtilities.scaleValueToOtherRange(0.07488987f, 0, 1, 2, -2);

    public static final boolean debug = false;

    /**
     * Icons are 24 px wide with 8 px gaps, converted to world units.
     */
    public final float iconSizeWorldUnits = 24 * GLSystemProperties.pxToWorldUnits;
    public final float spacerWorldUnits = 8 * GLSystemProperties.pxToWorldUnits;

    public StatusBarRenderer(){
        modelList = new Model[4];
        // Injection must happen here, before any draw, because draw uses texturedProgram.
        SharedCommonProgramComponent.commonProgramComponent.inject(this);
        airplaneIcon = ModelLoader.createUnitQuadModel();
        chargingIcon = ModelLoader.createUnitQuadModel();
        doNotDisturbIcon = ModelLoader.createUnitQuadModel();
        noConnectivityIcon = ModelLoader.createUnitQuadModel();
        matrices = new GLMatrixManager();
        setUpInitModelMatrix();
    }

    /**
     * Element 12 of the column-major 4x4 matrix is the X translation. mMatrix = translate ×
     * initModelMatrix, so each quad is first scaled and raised, then shifted sideways, then
     * multiplied by vpMatrix.
     */
    private void drawAtXPosition(Model model, float xPosition){
        matrices.translateMatrix[12] = xPosition;
        Matrix.multiplyMM(matrices.mMatrix, 0, matrices.translateMatrix, 0, matrices.initModelMatrix, 0);
        Matrix.multiplyMM(matrices.mvpMatrix, 0, matrices.vpMatrix, 0, matrices.mMatrix, 0);
        texturedProgram.draw(model, matrices.mvpMatrix);
    }

    private void printDebugState(){
    }

    /**
     * The texture goes on the material of the first mesh of the first object, which is the only
     * one a unit quad model is expected to use.
     */
    private void setTextureOnModel(Model model, String assetName) {
        Texture texture = TextureLoader.getInstance().createTexture(assetName);
        model.getObject(0).getMesh(0).getMaterial().setDiffuseTexture(texture);
    }

    /**
     * Translate is applied before scale on the matrix, so vertices are scaled first and the Y
     * offset itself stays unscaled.
     */
    private void setUpInitModelMatrix(){
        Matrix.setIdentityM(matrices.initModelMatrix, 0);
        Matrix.translateM(matrices.initModelMatrix, 0, 0, yPositionWorldUnits, 0);
        Matrix.scaleM(matrices.initModelMatrix, 0, iconSizeWorldUnits, iconSizeWorldUnits, 1);
    }

    public void draw(boolean isDebugDraw){
        int iconIndex = 0;
        if(doNotDisturbOn){
            modelList[iconIndex] = doNotDisturbIcon;
            iconIndex++;
        }

        if(airplaneModeOn){
            modelList[iconIndex] = airplaneIcon;
            iconIndex++;
        }

        // No-connectivity is hidden in airplane mode because the airplane icon already covers that
        // state.
        if(!hasConnectivity && !airplaneModeOn){
            modelList[iconIndex] = noConnectivityIcon;
            iconIndex++;
        }

        if(powerConnected){
            modelList[iconIndex] = chargingIcon;
            iconIndex++;
        }

        // Returns before any GL state changes when no icon is active.
        if(iconIndex == 0){
            return;
        }

        // With 3 icons in units of pxToWorldUnits, total width = 3·24 + 2·8 = 88. The first centre
        // is −44 + 12 = −32, and the next two follow at 0 and 32.
        float firstIconXPosition = -((spacerWorldUnits * (iconIndex-1)) + (iconIndex * iconSizeWorldUnits))/2f + iconSizeWorldUnits/2f;

        // Reset so only element 12 differs from identity in each drawAtXPosition call.
        Matrix.setIdentityM(matrices.translateMatrix, 0);
        // The depth test is switched off so the icons draw over the scene, and it is turned back
        // on afterwards whatever its earlier state.
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        for(int i=0; i<iconIndex; i++){
            drawAtXPosition(modelList[i], firstIconXPosition);
            firstIconXPosition += iconSizeWorldUnits + spacerWorldUnits;
        }
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
    }

    public void setAirplaneIcon(String assetName) {
        setTextureOnModel(airplaneIcon, assetName);
    }

    public void setAirplaneModeOn(boolean airplaneModeOn) {
        this.airplaneModeOn = airplaneModeOn;
    }

    public void setChargingIcon(String assetName) {
        setTextureOnModel(chargingIcon, assetName);
    }

    public void setDoNotDisturbIcon(String assetName) {
        setTextureOnModel(doNotDisturbIcon, assetName);
    }

    public void setDoNotDisturbOn(boolean doNotDisturbOn) {
        this.doNotDisturbOn = doNotDisturbOn;
    }

    public void setHasConnectivity(boolean hasConnectivity) {
        this.hasConnectivity = hasConnectivity;
    }

    public void setNoConnectivityIcon(String assetName) {
        setTextureOnModel(noConnectivityIcon, assetName);
    }

    public void setPowerConnected(boolean powerConnected) {
        this.powerConnected = powerConnected;
    }

    public void setYPositionPercent(float yPositionPercent){
        // initModelMatrix must be rebuilt here, or the new height would not take effect until the
        // next construction.
        yPositionWorldUnits = MathUtilities.scaleValueToOtherRange(yPositionPercent, 0, 1, 2, -2);
        setUpInitModelMatrix();
    }
}
