/*
 * Simulates a fixed pool of particles emitted from a single point and draws them all as textured
 * quads in one call. The constructors size the pool and the coordinate buffers from the emission
 * rate and lifetime; draw then calls update, which advances every particle, respawns or
 * deactivates dead ones, and writes one quad of vertex and texture coordinates per live particle
 * into the shared buffers before the tinted texture program renders them. The average and variance
 * fields define the ranges reset draws each new particle's values from, so changing them affects
 * only particles reset afterwards.
 */
package com.solrerio.engine.particles;

import android.graphics.PointF;
import android.opengl.Matrix;

import com.solrerio.engine.GLColor;
import com.solrerio.engine.GLMatrixManager;
import com.solrerio.engine.MathUtilities;
import com.solrerio.engine.Quad;
import com.solrerio.engine.TextureAtlas;
import com.solrerio.engine.Util;
import com.solrerio.engine.dagger.SharedEngineProgramComponent;
import com.solrerio.engine.programs.TexturedTintProgram;

import java.nio.FloatBuffer;

import javax.inject.Inject;

/*
 * An abstract class that represents a particle system
 */
public abstract class ParticleSystem{
    @SuppressWarnings("unused")
    public final static String TAG = "ParticleSystem";

    public GLMatrixManager matrices;
    public PointF emitterPos;

    /**
     * Lifetime in seconds; also the upper bound for each particle's random lifetime in reset.
     */
    public float maxAge;
    public float averageRotation;
    public float averageRotationSpeed;
    public float varianceRotation;
    public float varianceRotationSpeed;

    public float averageVelocityX;
    public float averageVelocityY;
    public float varianceVelocityX;
    public float varianceVelocityY;

    public float averageAccelerationX;
    public float averageAccelerationY;
    public float varianceAccelerationX;
    public float varianceAccelerationY;

    public float averageScale;
    public float varianceScale;

    /**
     * Conversion factor from pixel units to world units, passed to the Quad and applied to
     * velocity and acceleration in reset.
     */
    public float pxToWorld;

    /**
     * When true, dead particles are respawned at the emitter; when false they are set to age -1
     * and stay inactive.
     */
    public boolean continuouslyRunParticleSystem;
    /**
     * Count of quads written by the last update; draw uses it to limit how many vertices are
     * rendered.
     */
    public int numActiveParticles;

    /**
     * Fixed pool sized once in init; particles are never added or removed, only reset or
     * deactivated.
     */
    public Particle[] particles;
    /**
     * Single reusable quad; update sets its transform per particle and copies the resulting
     * coordinates out before moving on to the next one.
     */
    public Quad quad;
    public FloatBuffer vertexCoordBuffer;
    public FloatBuffer textureCoordBuffer;
    public TextureAtlas textureAtlas;

    /**
     * Filled through the injection component when the first constructor runs; the second
     * constructor assigns it directly instead.
     */
    @Inject public TexturedTintProgram texturedTintProgram;

    public ParticleSystem(final TextureAtlas atlas, final float particlesPerSecond,
                          final float maxAge, final float pxToWorld){
        //this constructor is for when there aren't any shared programs
        super();
        matrices = new GLMatrixManager();
        emitterPos = new PointF();
        averageScale = 1.0f;
        numActiveParticles = 0;
        continuouslyRunParticleSystem = true;

        // Injection happens before init and before any draw call, since draw dereferences
        // texturedTintProgram.
        SharedEngineProgramComponent.engineProgramComponent.inject(this);

        init(atlas,particlesPerSecond,maxAge,pxToWorld);
    }

    public ParticleSystem(TexturedTintProgram sharedTexturedTintPrgram,final TextureAtlas atlas, final float particlesPerSecond,
                          final float maxAge, final float pxToWorld){
        super();
        matrices = new GLMatrixManager();
        emitterPos = new PointF();
        averageScale = 1.0f;
        numActiveParticles = 0;
        continuouslyRunParticleSystem = true;

        // Lets several systems share one program instance without going through the injection
        // component.
        texturedTintProgram = sharedTexturedTintPrgram;

        init(atlas,particlesPerSecond,maxAge,pxToWorld);
    }

    private void init(final TextureAtlas atlas, final float particlesPerSecond,
                      final float maxAge, final float pxToWorld){
        textureAtlas = atlas;
        this.maxAge = maxAge;
        this.pxToWorld = pxToWorld;
        quad = new Quad(atlas, pxToWorld);

        // One slot beyond rate times lifetime, e.g. 30 particles per second over 2 s gives
        // floor(60) + 1 = 61 particles.
        final int MAX_NUM_PARTICLES = (int)Math.floor(particlesPerSecond * maxAge) + 1;
        particles = new Particle[MAX_NUM_PARTICLES]; //higher precision to make sure that always enough memory is allocated

        for(int i = 0; i < particles.length; i++){
            particles[i] = new Particle();
        }

        // Twelve floats per particle: two triangles of three vertices, each with an x and y
        // coordinate, so 61 particles need 732 floats per buffer.
        vertexCoordBuffer = Util.createFloatBuffer(particles.length * 12);
        textureCoordBuffer = Util.createFloatBuffer(12 * particles.length);
    }

    public void draw(final long millis){
        update(millis);

        // The puts in update advance the buffer positions, so both are rewound to the start before
        // being handed to the program.
        vertexCoordBuffer.position(0);
        textureCoordBuffer.position(0);

        // Combines the view-projection and model matrices into mvpMatrix; the model matrix applies
        // to every particle alike, since per-particle transforms are already baked into the vertex
        // data.
        Matrix.multiplyMM(matrices.mvpMatrix, 0, matrices.vpMatrix, 0, matrices.mMatrix, 0);

        // Vertex count is the active particle count times six, so only the quads written by the
        // last update are drawn.
        texturedTintProgram.draw(vertexCoordBuffer, 8, textureCoordBuffer, 8,
                numActiveParticles * 6, 2, 2,
                matrices.mvpMatrix, textureAtlas.getTexture(), GLColor.WHITE_RGBA);
    }

    public float getAverageAccelerationX(){
        return averageAccelerationX;
    }

    public float getAverageAccelerationY(){
        return averageAccelerationY;
    }

    public float getAverageRotation(){
        return averageRotation;
    }

    public float getAverageRotationSpeed(){
        return averageRotationSpeed;
    }

    public float getAverageScale(){
        return averageScale;
    }

    public float getAverageVelocityX(){
        return averageVelocityX;
    }

    public float getAverageVelocityY(){
        return averageVelocityY;
    }

    public float getVarianceAcclerationX(){
        return varianceAccelerationX;
    }

    public float getVarianceAcclerationY(){
        return varianceAccelerationY;
    }

    public float getVarianceRotation(){
        return varianceRotation;
    }

    public float getVarianceRotationSpeed(){
        return varianceRotationSpeed;
    }

    public float getVarianceScale(){
        return varianceScale;
    }

    public float getVarianceVelocityX(){
        return varianceVelocityX;
    }

    public float getVarianceVelocityY(){
        return varianceVelocityY;
    }

    /**
     * Gives each particle a random starting age up to maxAge with the full maxAge as lifetime, so
     * particles die and respawn at staggered times rather than all at once.
     */
    public void initParticles(){
        try{
            for(Particle particle : particles){
                reset(particle);    //make sure to set all particle variables for that particle
                particle.setAge(MathUtilities.randFloatInRange(0, maxAge))
                        .setMaxAge(maxAge);
            }
        }catch(Exception e){
            throw new RuntimeException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Respawns a particle at the current emitter position with age 0 and fresh random values, each
     * drawn between its average minus and plus its variance; with a variance of 0 the value is
     * exactly the average.
     */
    public void reset(final Particle particle){
        // Velocity and acceleration are multiplied by pxToWorld while rotation and scale are not,
        // and the atlas row falls back to 0 when no atlas is set.
        particle.setAge(0)
                .setMaxAge(MathUtilities.randFloatInRange(0, maxAge))
                .setPositionX(emitterPos.x)
                .setPositionY(emitterPos.y)
                .setType(MathUtilities.randIntInRange(0, textureAtlas == null ? 0 : textureAtlas.getRows() - 1))
                .setVelocityX(MathUtilities.randFloatInRange(averageVelocityX - varianceVelocityX,
                        averageVelocityX + varianceVelocityX) * pxToWorld)
                .setVelocityY(MathUtilities.randFloatInRange(averageVelocityY - varianceVelocityY,
                        averageVelocityY + varianceVelocityY) * pxToWorld)
                .setAccelerationX(MathUtilities.randFloatInRange(averageAccelerationX - varianceAccelerationX,
                        averageAccelerationX + varianceAccelerationX) * pxToWorld)
                .setAccelerationY(MathUtilities.randFloatInRange(averageAccelerationY - varianceAccelerationY,
                        averageAccelerationY + varianceAccelerationY) * pxToWorld)
                .setRotation(MathUtilities.randFloatInRange(averageRotation - varianceRotation,
                        averageRotation + varianceRotation))
                .setRotationSpeed(MathUtilities.randFloatInRange(averageRotationSpeed - varianceRotationSpeed,
                        averageRotationSpeed + varianceRotationSpeed))
                .setScale(MathUtilities.randFloatInRange(averageScale - varianceScale,
                        averageScale + varianceScale));
    }

    public void setAverageAccelerationX(float avx){
        averageAccelerationX = avx;
    }

    public void setAverageAccelerationY(float avy){
        averageAccelerationY = avy;
    }

    public void setAverageRotation(float avr){
        averageRotation = avr;
    }

    public void setAverageRotationSpeed(float avrs){
        averageRotationSpeed = avrs;
    }

    public void setAverageScale(float avs){
        averageScale = avs;
    }

    public void setAverageVelocityX(float avvx){
        averageVelocityX = avvx;
    }

    public void setAverageVelocityY(float avvy){
        averageVelocityY = avvy;
    }

    public void setVarianceAcclerationX(float vax){
        varianceAccelerationX = vax;
    }

    public void setVarianceAcclerationY(float vay){
        varianceAccelerationY = vay;
    }

    public void setVarianceRotation(float vr){
        varianceRotation = vr;
    }

    public void setVarianceRotationSpeed(float vrs){
        varianceRotationSpeed = vrs;
    }

    public void setVarianceScale(float vs){
        varianceScale = vs;
    }

    public void setVarianceVelocityX(float vvx){
        varianceVelocityX = vvx;
    }

    public void setVarianceVelocityY(float vvy){
        varianceVelocityY = vvy;
    }

    /*
     * updates all particles and refills the vertex and texture coordinate buffers;
     * time steps longer than 100 ms are skipped
     */
    public void update(final long millis){
        if(millis <= 100){
            // Converts milliseconds to seconds, e.g. 16 ms becomes 0.016 for the integration step.
            float setps = ((float)millis) / 1000.0f;
            // Clearing resets the buffer position so this frame's quads are written from the start
            // over the previous frame's.
            vertexCoordBuffer.clear();
            textureCoordBuffer.clear();

            // Recounted every frame so it matches exactly the quads written below.
            numActiveParticles = 0;
            for(Particle particle : particles){
                boolean isDead = updateParticle(particle, setps);

                if(isDead){
                    if(continuouslyRunParticleSystem){
                        // A respawned particle is still drawn this frame, at the emitter.
                        reset(particle);    //put this particle back at the emitter
                    }else{
                        // A negative age makes updateParticle report the particle dead on every
                        // later call without moving it, so it is skipped from then on.
                        particle.setAge(-1);    //set to inactive
                        continue;
                    }
                }

                numActiveParticles++;

                quad.setTranslation(particle.getPositionX(), particle.getPositionY())
                        .setScale(particle.getScale())
                        .setRotation(particle.getRotation());
                // Picks the atlas column by how far through its life the particle is, e.g. age 0.5
                // of maxAge 2 with 4 columns gives floor(0.25 × 4) = 1.
                int col = (int)Math.floor(particle.getAge() / particle.getMaxAge() * textureAtlas.getCols());

                // Vertex and texture coordinates are written in the same order, so the n-th quad
                // in each buffer belongs to the same particle.
                vertexCoordBuffer.put(quad.calculateVertexCoordinates());
                textureCoordBuffer.put(quad.calculateTextureCoordinates(particle.getType(), col));
            }
        }
    }

    /*
     * returns true if particle is at the end of its life
     */
    public boolean updateParticle(final Particle particle, final float dt){
        if(particle.getAge() < 0){
            return true;    //inactive particles are considered dead
        }

        // Age advances before the death check, so a particle dies on the first step that carries
        // it past its maxAge.
        particle.setAge(particle.getAge() + dt);

        // Velocity is updated before position, and position then reads the new velocity, so with
        // velocity 0, acceleration 10 and dt 0.1 velocity becomes 1 and position moves by 0.1.
        particle.setVelocityX(particle.getVelocityX() + particle.getAccelerationX() * dt)
                .setVelocityY(particle.getVelocityY() + particle.getAccelerationY() * dt)
                .setPositionX(particle.getPositionX() + particle.getVelocityX() * dt)
                .setPositionY(particle.getPositionY() + particle.getVelocityY() * dt)
                .setRotation(particle.getRotation() + particle.getRotationSpeed() * dt);

        if(particle.getAge() > particle.getMaxAge()){
            return true; //particle is dead
        }

        return false;
    }
}
