/*
 * Lets the Universal Tween Engine animate a Model. The engine calls getValues to read the current
 * values for a tween type, interpolates them, then writes each step back through setValues. The
 * integer constants select which transform fields form that value set, from a single axis up to
 * all three. Both methods must agree on slot order and count for each type, because the engine
 * interpolates only as many slots as getValues reports.
 */
package com.solrerio.engine;

import aurelienribon.tweenengine.TweenAccessor;

public class ModelTweenAccessor implements TweenAccessor<Model> {

    /**
     * Ids must stay distinct, since both switches dispatch on them.
     */
    public static final int POSITION_X = 1;
    public static final int POSITION_Y = 2;
    public static final int POSITION_Z = 3;
    public static final int POSITION_XY = 4;
    public static final int POSITION_XYZ = 5;
    public static final int ROTATION_X = 6;
    public static final int ROTATION_Y = 7;
    public static final int ROTATION_Z = 8;
    public static final int SCALE_X = 9;
    public static final int SCALE_Y = 10;
    public static final int SCALE_Z = 11;
    public static final int SCALE_XYZ = 12;
    public static final int SCALE_UNIFORM = 13;

    @Override
    public int getValues(Model target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case POSITION_X:
                returnValues[0] = target.getPositionX();
                return 1;
            case POSITION_Y:
                returnValues[0] = target.getPositionY();
                return 1;
            case POSITION_Z:
                returnValues[0] = target.getPositionZ();
                return 1;
            case POSITION_XY:
                returnValues[0] = target.getPositionX();
                returnValues[1] = target.getPositionY();
                return 2;
            case POSITION_XYZ:
                returnValues[0] = target.getPositionX();
                returnValues[1] = target.getPositionY();
                returnValues[2] = target.getPositionZ();
                return 3;
            case ROTATION_X:
                returnValues[0] = target.getRotationX();
                return 1;
            case ROTATION_Y:
                returnValues[0] = target.getRotationY();
                return 1;
            case ROTATION_Z:
                returnValues[0] = target.getRotationZ();
                return 1;
            case SCALE_X:
                returnValues[0] = target.getScaleX();
                return 1;
            case SCALE_Y:
                returnValues[0] = target.getScaleY();
                return 1;
            case SCALE_Z:
                returnValues[0] = target.getScaleZ();
                return 1;
            case SCALE_XYZ:
                returnValues[0] = target.getScaleX();
                returnValues[1] = target.getScaleY();
                returnValues[2] = target.getScaleZ();
                return 3;
            // Only X is read, because setValues copies one value to all axes. With scale (2, 3,
            // 4), a tween to 1 starts from 2, and on its first step Y and Z jump from 3 and 4 to
            // the value X has reached.
            case SCALE_UNIFORM:
                returnValues[0] = target.getScaleX();
                return 1;
            default:
                return -1;
        }
    }

    @Override
    public void setValues(Model target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case POSITION_X:
                target.setPositionX(newValues[0]);
                break;
            case POSITION_Y:
                target.setPositionY(newValues[0]);
                break;
            case POSITION_Z:
                target.setPositionZ(newValues[0]);
                break;
            case POSITION_XY:
                target.setPositionX(newValues[0]);
                target.setPositionY(newValues[1]);
                break;
            case POSITION_XYZ:
                target.setPositionX(newValues[0]);
                target.setPositionY(newValues[1]);
                target.setPositionZ(newValues[2]);
                break;
            case ROTATION_X:
                target.setRotationX(newValues[0]);
                break;
            case ROTATION_Y:
                target.setRotationY(newValues[0]);
                break;
            case ROTATION_Z:
                target.setRotationZ(newValues[0]);
                break;
            case SCALE_X:
                target.setScaleX(newValues[0]);
                break;
            case SCALE_Y:
                target.setScaleY(newValues[0]);
                break;
            case SCALE_Z:
                target.setScaleZ(newValues[0]);
                break;
            case SCALE_XYZ:
                target.setScaleX(newValues[0]);
                target.setScaleY(newValues[1]);
                target.setScaleZ(newValues[2]);
                break;
            case SCALE_UNIFORM:
                target.setScaleX(newValues[0]);
                target.setScaleY(newValues[0]);
                target.setScaleZ(newValues[0]);
                break;
            default:
                break;
        }
    }

}
