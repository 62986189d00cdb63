/*
 * Contract for objects whose frames-per-second rate can be read and set.
 */
package com.solrerio.engine;

public interface GLFrameRateSettable {
    int getFramesPerSecond();

    void setFramesPerSecond(int framesPerSecond);
}
