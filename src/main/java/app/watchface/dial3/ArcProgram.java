/*
 * Builds an OpenGL ES 2.0 program that draws a textured quad tinted by u_color while leaving a
 * wedge and up to three small circles transparent. The vertex stage only multiplies a_position by
 * u_mvpMatrix and forwards a_texCoord. All masking happens per fragment in fragmentSource, in
 * texture coordinates with (0.5, 0.5) taken as the dial centre. The constructor, and again
 * initialize(), compile and link both stages, make the program current and cache every location in
 * the public fields; destroy() deletes the program and zeroes them. Every GL call here needs a GL
 * context current on the calling thread.
 */
package app.watchface.dial3;

import android.opengl.GLES20;

import com.solrerio.engine.programs.Program;

public final class ArcProgram extends Program {

    // Draws the texture tinted with u_color outside the arc sweep; pixels inside the sweep
    // or inside one of up to three complication circles are discarded.
    public static String fragmentSource =
            "precision mediump float;\n" +

            "uniform sampler2D u_texture;\n" +

            "varying vec2 v_texCoord;\n" +

            "uniform float u_centerX;\n" +
            "uniform float u_centerY;\n" +
            "uniform float u_sweepAngle;\n" +
            "uniform float u_counterAngle;\n" +
            "uniform vec4 u_color;\n" +
            "uniform float u_circleRadius;\n" +
            "uniform float u_circleCount;\n" +
            "uniform float u_circlePosRadius;\n" +
            "uniform float u_complicationsAngleDifference;\n" +
            "uniform float u_complicationsStartAngle;\n" +

            "void main() {\n" +
                "    vec4 texture_color = texture2D(u_texture, v_texCoord);\n" +
                "    float x = v_texCoord.x;\n" +
                "    float y = v_texCoord.y;\n" +
                "    float a1 = (u_centerY - 0.5);\n" +
                "    float b1 = -1.0 * (u_centerX - 0.5);\n" +
                "    float forwardAngle = u_counterAngle + u_sweepAngle / 2.0;\n" +
                "    float a = a1 * cos(forwardAngle) - b1 * sin(forwardAngle);\n" +
                "    float b = a1 * sin(forwardAngle) + b1 * cos(forwardAngle);\n" +
                "    float d = a * (x - u_centerX) + b * (y - u_centerY);\n" +
                "    float revertAngle = u_counterAngle - u_sweepAngle / 2.0;\n" +
                "    a = a1 * cos(revertAngle) - b1 * sin(revertAngle);\n" +
                "    b = a1 * sin(revertAngle) + b1 * cos(revertAngle);\n" +
                "    float d1 = a * (x - u_centerX) + b * (y - u_centerY);\n" +
                "    bool circlesCondition = false;\n" +
                "    if(u_circleCount != 0.0) {\n" +
                   "       float centerCircleX = 0.5 + u_circlePosRadius * sin(u_complicationsAngleDifference + u_complicationsStartAngle);\n" +
                   "       float centerCircleY = 0.5 + u_circlePosRadius * cos(u_complicationsAngleDifference + u_complicationsStartAngle);\n" +
                   "       float x = centerCircleX - v_texCoord.x;\n" +
                   "       float y = centerCircleY - v_texCoord.y;\n" +
                   "       circlesCondition = (x*x + y*y <= u_circleRadius);\n" +
                   "       if(u_circleCount > 1.0) {\n" +
                       "           centerCircleX = 0.5 + u_circlePosRadius * sin(u_complicationsAngleDifference * 2.0 + u_complicationsStartAngle);\n" +
                       "           centerCircleY = 0.5 + u_circlePosRadius * cos(u_complicationsAngleDifference * 2.0 + u_complicationsStartAngle);\n" +
                       "           x = centerCircleX - v_texCoord.x;\n" +
                       "           y = centerCircleY - v_texCoord.y;\n" +
                       "           circlesCondition = circlesCondition || (x*x + y*y <= u_circleRadius);\n" +
                       "           if(u_circleCount > 2.0) {\n" +
                           "               centerCircleX = 0.5 + u_circlePosRadius * sin(u_complicationsAngleDifference * 3.0 + u_complicationsStartAngle);\n" +
                           "               centerCircleY = 0.5 + u_circlePosRadius * cos(u_complicationsAngleDifference * 3.0 + u_complicationsStartAngle);\n" +
                           "               x = centerCircleX - v_texCoord.x;\n" +
                           "               y = centerCircleY - v_texCoord.y;\n" +
                           "               circlesCondition = circlesCondition || (x*x + y*y <= u_circleRadius);\n" +
                       "           }\n" +
                   "       }\n" +
                "    }\n" +
                "    if (d <= 0.0 || d1 >= 0.0){\n" +
                   "       if (circlesCondition){\n" +
                       "           discard;\n" +
                   "       } else {\n" +
                       "           gl_FragColor = texture_color * u_color;\n" +
                   "       }\n" +
                "    } else {\n" +
                    "        discard;\n" +
                "    }\n" +
            "}\n";

    /**
     * These locations belong to the program in programId and go stale when it changes; GL returns
     * -1 for a name the linker does not keep, and glUniform calls with location -1 are ignored
     * without error.
     */
    public int mvpMatrixLocation;
    public int positionLocation;
    public int texCoordLocation;
    public int centerXLocation;
    public int centerYLocation;
    public int sweepAngleLocation;
    public int counterAngleLocation;
    public int colorLocation;
    public int circleRadiusLocation;
    public int circleCountLocation;
    public int circlePosRadiusLocation;
    public int complicationsAngleDifferenceLocation;
    public int complicationsStartAngleLocation;

    /**
     * Builds the program eagerly, so the object is ready to draw once construction returns; throws
     * IllegalStateException if the program cannot be created or linked.
     */
    public ArcProgram() {
        int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER,
                "uniform mat4 u_mvpMatrix;\n" +
                "attribute vec4 a_position;\n" +
                "attribute vec4 a_texCoord;\n" +
                "varying vec2 v_texCoord;\n" +
                "void main() {\n" +
                "    gl_Position = u_mvpMatrix * a_position;\n" +
                "    v_texCoord = a_texCoord.st;\n" +
                "}\n");
        int fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER,
                ArcProgram.fragmentSource);

        // glCreateProgram returns 0 on failure, for example when no context is current, and none
        // of the later calls can work with id 0.
        programId = GLES20.glCreateProgram();
        if (programId == 0) {
            throw new IllegalStateException("glCreateProgram failed");
        }

        GLES20.glAttachShader(programId, vertexShader);
        GLES20.glAttachShader(programId, fragmentShader);
        GLES20.glLinkProgram(programId);

        final int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // On link failure the program is deleted and programId is reset to 0 before throwing, so a
        // caller that catches the exception holds no id for a deleted object.
        if (linkStatus[0] == 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }

        // Makes the program current; the vertex attribute arrays enabled below are context state,
        // not program state, so they stay enabled for whatever is drawn next.
        GLES20.glUseProgram(programId);

        mvpMatrixLocation = GLES20.glGetUniformLocation(programId, "u_mvpMatrix");
        positionLocation = GLES20.glGetAttribLocation(programId, "a_position");
        GLES20.glEnableVertexAttribArray(positionLocation);
        texCoordLocation = GLES20.glGetAttribLocation(programId, "a_texCoord");
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        // The shader takes the vector from (0.5, 0.5) to (u_centerX, u_centerY), turns it 90
        // degrees into (centerY - 0.5, -(centerX - 0.5)), rotates that by two angles and tests
        // which side of a line through the centre each fragment lies on; a fragment is cut only
        // when d > 0 and d1 < 0. If the centre is exactly (0.5, 0.5) the vector is (0, 0), d is 0
        // everywhere and no wedge is cut.
        centerXLocation = GLES20.glGetUniformLocation(programId, "u_centerX");
        centerYLocation = GLES20.glGetUniformLocation(programId, "u_centerY");
        sweepAngleLocation = GLES20.glGetUniformLocation(programId, "u_sweepAngle");
        // The two rotations use u_counterAngle + u_sweepAngle / 2 and u_counterAngle -
        // u_sweepAngle / 2, in radians for GLSL sin and cos; with a sweep of 0 both lines
        // coincide, d equals d1, d > 0 and d1 < 0 cannot both hold, and nothing is cut.
        counterAngleLocation = GLES20.glGetUniformLocation(programId, "u_counterAngle");
        // u_color multiplies the texture sample channel by channel, alpha included, so a tint
        // alpha of 0.5 halves the texture's alpha.
        colorLocation = GLES20.glGetUniformLocation(programId, "u_color");
        // The shader compares this with the squared distance x*x + y*y and takes no square root,
        // so it must be the radius squared: a circle of radius 0.1 needs 0.01.
        circleRadiusLocation = GLES20.glGetUniformLocation(programId, "u_circleRadius");
        // Read as a float threshold: 0 tests no circle, 1 the first, 2 the first two, and any
        // value above 2 all three; circles only cut fragments that the wedge test would otherwise
        // draw.
        circleCountLocation = GLES20.glGetUniformLocation(programId, "u_circleCount");
        // Circle k, for k = 1 to 3, is centred at x = 0.5 + u_circlePosRadius * sin(k * difference
        // + start) and y = 0.5 + u_circlePosRadius * cos(k * difference + start), so the first
        // circle already sits one step past start; with radius 0.25, start 0 and difference pi/2
        // the centres are (0.75, 0.5), (0.5, 0.25) and (0.25, 0.5).
        circlePosRadiusLocation = GLES20.glGetUniformLocation(programId, "u_circlePosRadius");
        complicationsAngleDifferenceLocation = GLES20.glGetUniformLocation(programId,
                "u_complicationsAngleDifference");
        complicationsStartAngleLocation = GLES20.glGetUniformLocation(programId,
                "u_complicationsStartAngle");
    }

    /**
     * Repeats the constructor's work, calling Program.loadShader directly, and creates a new
     * program; programId and every cached location are replaced, so values read before this call
     * no longer apply.
     */
    @Override
    public void initialize() {
        int vertexShader = Program.loadShader(GLES20.GL_VERTEX_SHADER,
                "uniform mat4 u_mvpMatrix;\n" +
                "attribute vec4 a_position;\n" +
                "attribute vec4 a_texCoord;\n" +
                "varying vec2 v_texCoord;\n" +
                "void main() {\n" +
                "    gl_Position = u_mvpMatrix * a_position;\n" +
                "    v_texCoord = a_texCoord.st;\n" +
                "}\n");
        int fragmentShader = Program.loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);

        programId = GLES20.glCreateProgram();
        if (programId == 0) {
            throw new IllegalStateException("glCreateProgram failed");
        }

        GLES20.glAttachShader(programId, vertexShader);
        GLES20.glAttachShader(programId, fragmentShader);
        GLES20.glLinkProgram(programId);

        final int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        if (linkStatus[0] == 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }

        GLES20.glUseProgram(programId);

        mvpMatrixLocation = GLES20.glGetUniformLocation(programId, "u_mvpMatrix");
        positionLocation = GLES20.glGetAttribLocation(programId, "a_position");
        GLES20.glEnableVertexAttribArray(positionLocation);
        texCoordLocation = GLES20.glGetAttribLocation(programId, "a_texCoord");
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        centerXLocation = GLES20.glGetUniformLocation(programId, "u_centerX");
        centerYLocation = GLES20.glGetUniformLocation(programId, "u_centerY");
        sweepAngleLocation = GLES20.glGetUniformLocation(programId, "u_sweepAngle");
        counterAngleLocation = GLES20.glGetUniformLocation(programId, "u_counterAngle");
        colorLocation = GLES20.glGetUniformLocation(programId, "u_color");
        circleRadiusLocation = GLES20.glGetUniformLocation(programId, "u_circleRadius");
        circleCountLocation = GLES20.glGetUniformLocation(programId, "u_circleCount");
        circlePosRadiusLocation = GLES20.glGetUniformLocation(programId, "u_circlePosRadius");
        complicationsAngleDifferenceLocation = GLES20.glGetUniformLocation(programId,
                "u_complicationsAngleDifference");
        complicationsStartAngleLocation = GLES20.glGetUniformLocation(programId,
                "u_complicationsStartAngle");
    }

    /**
     * Static wrapper that returns whatever Program.loadShader returns for the given stage type and
     * source; only the constructor goes through it.
     */
    public static final int compileShader(int type, String source) {
        return Program.loadShader(type, source);
    }

    /**
     * Runs the base destroy first, then deletes the program and zeroes the id and every location;
     * glDeleteProgram ignores 0, so a second destroy() deletes nothing more. Zero is a valid GL
     * location, so these fields must not be used to draw until initialize() runs again.
     */
    @Override
    public void destroy() {
        super.destroy();

        GLES20.glDeleteProgram(programId);
        programId = 0;
        mvpMatrixLocation = 0;
        positionLocation = 0;
        texCoordLocation = 0;
        centerXLocation = 0;
        centerYLocation = 0;
        sweepAngleLocation = 0;
        counterAngleLocation = 0;
        colorLocation = 0;
        circleRadiusLocation = 0;
        circleCountLocation = 0;
        circlePosRadiusLocation = 0;
        complicationsAngleDifferenceLocation = 0;
        complicationsStartAngleLocation = 0;
    }
}
