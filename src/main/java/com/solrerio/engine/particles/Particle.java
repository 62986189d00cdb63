/*
 * Holds one particle's motion and appearance state as plain public fields, with getters and
 * chainable setters that ParticleSystem uses to respawn, advance and draw each particle. Position,
 * velocity and acceleration are three separate PointF objects created once in the constructor and
 * then changed in place, so a Particle is reused over many lifetimes rather than reallocated.
 */
package com.solrerio.engine.particles;

import android.graphics.PointF;

/*
 * A lightweight class representing a particle object
 */
public class Particle {
    public PointF position;
    public PointF velocity;
    public PointF acceleration;

    /**
     * Age counts up in seconds from zero; ParticleSystem treats a negative age as inactive and an
     * age above maxAge as dead.
     */
    public float age;
    public float maxAge;
    public float scale;
    public float rotation;
    public float rotationSpeed;
    /**
     * Row index into the texture atlas, chosen at random when the particle is reset.
     */
    public int type;

    public Particle(){
        super();
        // The three points are never replaced, so holding a reference to one of them sees later
        // updates.
        position = new PointF();
        velocity = new PointF();
        acceleration = new PointF();
    }

    public float getAccelerationX() {
        return acceleration.x;
    }

    public float getAccelerationY(){
        return acceleration.y;
    }

    public float getAge(){
        return age;
    }

    public float getMaxAge(){
        return maxAge;
    }

    public float getPositionX(){
        return position.x;
    }

    public float getPositionY(){
        return position.y;
    }

    public float getRotation(){
        return rotation;
    }

    public float getRotationSpeed(){
        return rotationSpeed;
    }

    public float getScale(){
        return scale;
    }

    public int getType(){
        return type;
    }

    public float getVelocityX(){
        return velocity.x;
    }

    public float getVelocityY(){
        return velocity.y;
    }

    /**
     * Each setter returns this so calls can be chained in one expression, as reset and
     * updateParticle do.
     */
    public Particle setAccelerationX(final float px){
        acceleration.x = px;
        return this;
    }

    public Particle setAccelerationY(final float py){
        acceleration.y = py;
        return this;
    }

    public Particle setAge(final float age){
        this.age = age;
        return this;
    }

    public Particle setMaxAge(final float maxAge){
        this.maxAge = maxAge;
        return this;
    }

    public Particle setPositionX(final float px){
        position.x = px;
        return this;
    }

    public Particle setPositionY(final float py){
        position.y = py;
        return this;
    }

    public Particle setRotation(final float rotation){
        this.rotation = rotation;
        return this;
    }

    public Particle setRotationSpeed(final float rotationSpeed){
        this.rotationSpeed = rotationSpeed;
        return this;
    }

    public Particle setScale(final float scale){
        this.scale = scale;
        return this;
    }

    public Particle setType(final int type){
        this.type = type;
        return this;
    }

    public Particle setVelocityX(final float vx){
        velocity.x = vx;
        return this;
    }

    public Particle setVelocityY(final float vy){
        velocity.y = vy;
        return this;
    }
}
