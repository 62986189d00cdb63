package com.solrerio.engine.dagger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * One instance per watch face: the scope of the engine's and the faces' program components.
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface WatchFaceScope {
}
