/*
 * Declares the eight engine types whose injected members can be filled from one component; each
 * inject call sets fields on an object that already exists rather than creating it.
 * DaggerEngineProgramComponent implements it.
 */
package com.solrerio.engine.dagger;

import com.solrerio.engine.AnimatedSprite;
import com.solrerio.engine.DrawableModel;
import com.solrerio.engine.GLRadialText;
import com.solrerio.engine.GLString;
import com.solrerio.engine.GLStringWithMask;
import com.solrerio.engine.GLUnicodeString;
import com.solrerio.engine.Sprite;
import com.solrerio.engine.particles.ParticleSystem;

@WatchFaceScope
public interface EngineProgramComponent
{
    void inject(AnimatedSprite animatedSprite);
    void inject(DrawableModel drawableModel);
    void inject(ParticleSystem particleSystem);
    void inject(Sprite sprite);
    void inject(GLRadialText radialText);
    void inject(GLString glString);
    void inject(GLStringWithMask glStringWithMask);
    void inject(GLUnicodeString glUnicodeString);
}
