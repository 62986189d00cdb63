/*
 * Renders two concentric progress rings, heart points and move minutes, into a screen-sized bitmap
 * and uploads it as the diffuse texture of a unit quad model. Setters change the progress and goal
 * values, which are static and so shared by every instance, and set a per-instance dirty flag.
 * getModel redraws through updateModel and getBitmap only while that flag is set. Each draw method
 * paints a dashed track plus a solid arc below the goal, or a rounded octagon once the goal is
 * met, and then an end marker with chevrons. Ambient mode and the decomposable icon draw thinner
 * strokes and outlined markers.
 */
package com.solrerio.common.octogem;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.drawable.Icon;
import android.util.Log;

import com.solrerio.engine.GLSystemProperties;
import com.solrerio.engine.Model;
import com.solrerio.engine.ModelLoader;
import com.solrerio.engine.TextureLoader;

/**
 * Octogem heart points and move minutes rings.
 */
public class OctogemRings {
  public final static String TAG = OctogemRings.class.getSimpleName();

  public static final int DEFAULT_HEART_COLOR = 0xff00dcb0;
  public static final int DEFAULT_MOVE_COLOR =  0xff4285f4;


  /**
   * Reused output buffers for getPosTan: the marker position goes in point and the tangent in tan.
   */
  public float[] point = new float[2];
  public float[] tan = new float[2];

  /**
   * These are static, so all instances share the values, but isDirty is per instance: a setter
   * called on one instance marks only that instance for redraw, and only that instance rebuilds
   * its dashes.
   */
  public static float heartPoints;
  public static float heartPointsGoal = 10.0F;

  public static float moveMinutesGoal = 60.0F;
  public static float moveMinutes;

  public final int activeStrokeWidth;
  public final int incompleteStrokeWidth;
  public final int ambientStrokeWidth;
  public final int endMarkerRadius;
  public final int heartPadding;
  public final int movePadding;
  public final int chevronHeight;
  public final int chevronStrokeWidth;
  /**
   * Created lazily by getDecomposableIcon and cleared and redrawn on later calls.
   */
  public Bitmap decomposableBitmap;
  /**
   * True only while getDecomposableIcon draws; it gives the draw methods the outlined marker style
   * even though they are passed isAmbientMode false.
   */
  public boolean isDecomposable = false;
  public boolean isInAmbientMode = false;
  public float centerX;
  public float centerY;
  public float heartCircumference;
  public DashPathEffect heartDashedPath;
  public Paint backgroundPaint;
  public Paint heartPaint;
  public Paint markerPaint;
  public Paint metricIncompletePaint;
  public Paint movePaint;
  public PathEffect solidPath;
  public CornerPathEffect cornerPath;

  public Path chevronPath;
  public float moveCircumference;
  public Path movePolygonPath;
  public PathMeasure movePolygonMeasure;
  public Path heartPolygonPath;
  public PathMeasure heartPolygonMeasure;
  public DashPathEffect moveDashedPath;
  public float moveDashInterval;
  public float heartDashLength;
  public float heartDashInterval;
  public float moveDashLength;
  public float moveRadius;
  public float heartRadius;
  /**
   * Starts true so the first getModel call renders the texture; only updateModel clears it.
   */
  public boolean isDirty = true;
  public Model ringsModel;
  public int moveColor;
  public int heartColor;
  public int backgroundColor;

  public OctogemRings() {
    // Default pixel sizes: active stroke 8, incomplete 4, ambient 2, marker radius 8, heart
    // padding 16, move padding 48, chevron height 10, chevron stroke 2.
    this(8, 4, 2, 8, 16, 48, 10, 2);
  }

  public OctogemRings(int activeStrokeWidth, int incompleteStrokeWidth, int ambientStrokeWidth,
                      int endMarkerRadius, int heartPadding, int movePadding, int chevronHeight,
                      int chevronStrokeWidth) {
    this.activeStrokeWidth = activeStrokeWidth;
    this.incompleteStrokeWidth = incompleteStrokeWidth;
    this.ambientStrokeWidth = ambientStrokeWidth;
    this.endMarkerRadius = endMarkerRadius;
    this.heartPadding = heartPadding;
    this.movePadding = movePadding;
    this.chevronHeight = chevronHeight;
    this.chevronStrokeWidth = chevronStrokeWidth;

    ringsModel = ModelLoader.createUnitQuadModel();

    moveColor = DEFAULT_MOVE_COLOR;
    heartColor = DEFAULT_HEART_COLOR;
    backgroundColor = 0xff000000;

    backgroundPaint = new Paint();
    backgroundPaint.setStyle(Paint.Style.FILL);
    backgroundPaint.setColor(backgroundColor);
    backgroundPaint.setAntiAlias(true);

    metricIncompletePaint = new Paint();
    metricIncompletePaint.setStyle(Paint.Style.STROKE);
    metricIncompletePaint.setStrokeWidth(incompleteStrokeWidth);
    metricIncompletePaint.setStrokeCap(Paint.Cap.ROUND);
    metricIncompletePaint.setAntiAlias(true);

    movePaint = new Paint();
    movePaint.setColor(moveColor);
    movePaint.setStyle(Paint.Style.STROKE);
    movePaint.setStrokeWidth(activeStrokeWidth);
    movePaint.setStrokeCap(Paint.Cap.ROUND);
    movePaint.setAntiAlias(true);
    movePaint = new Paint();
    movePaint.setColor(moveColor);
    movePaint.setStyle(Paint.Style.STROKE);
    movePaint.setStrokeWidth(activeStrokeWidth);
    movePaint.setStrokeCap(Paint.Cap.ROUND);
    movePaint.setAntiAlias(true);

    heartPaint = new Paint();
    heartPaint.setColor(heartColor);
    heartPaint.setStyle(Paint.Style.STROKE);
    heartPaint.setStrokeWidth(activeStrokeWidth);
    heartPaint.setStrokeCap(Paint.Cap.ROUND);
    heartPaint.setAntiAlias(true);

    markerPaint = new Paint();
    markerPaint.setStrokeWidth(chevronStrokeWidth);
    markerPaint.setStyle(Paint.Style.STROKE);
    markerPaint.setStrokeCap(Paint.Cap.BUTT);
    markerPaint.setAntiAlias(true);

    // Set on the progress paint below the goal, in place of the corner effect used at or above it.
    solidPath = new PathEffect();
    // Rounds the octagon's corners with radius 10 once a goal is reached.
    cornerPath = new CornerPathEffect(10);

    // The screen size is read only here, so the radii, dashes and octagons keep these values
    // afterwards.
    centerX = GLSystemProperties.screenWidthPx / 2.0f;
    centerY = GLSystemProperties.screenHeightPx / 2.0f;
    // The move radius comes from the horizontal center and the heart radius from the vertical one.
    // On a 400x400 screen, moveRadius is 200 - 48 = 152 and heartRadius is 200 - 16 = 184.
    moveRadius = centerX - movePadding;
    heartRadius = centerY - heartPadding;
    Matrix translate = new Matrix();
    translate.setTranslate(centerX, centerY);

    // Calculate the path dashes for the heart and move rings
    heartCircumference = heartRadius * (float) (2 * Math.PI);
    heartDashInterval = 10;
    // Splits the circumference into one dash plus gap per goal unit. A radius of 184 gives about
    // 1156.1, so a goal of 10 gives 115.6 per point and a dash of 105.6 after the 10-pixel gap.
    heartDashLength = heartCircumference / heartPointsGoal - heartDashInterval;
    heartDashedPath = new DashPathEffect(new float[] {heartDashLength, heartDashInterval}, 0);

    moveCircumference = moveRadius * (float) (2 * Math.PI);
    moveDashInterval = 7;
    // With a radius of 152 the circumference is about 955.0, so 60 minutes gives about 15.9 per
    // minute and a dash of about 8.9 after the 7-pixel gap.
    moveDashLength = moveCircumference / moveMinutesGoal - moveDashInterval;
    moveDashedPath = new DashPathEffect(new float[] {moveDashLength, moveDashInterval}, 0);

    // Calculate the small center-aligned chevron path
    chevronPath = chevronPath(chevronHeight);

    // Calculate the entire octagon paths and convert into measurable paths (translated to center)
    heartPolygonPath = octagonPath(heartRadius);
    // The octagons are built around the origin and then translated, so PathMeasure positions come
    // out in canvas coordinates that match the arcs drawn around centerX and centerY.
    heartPolygonPath.transform(translate);
    heartPolygonMeasure = new PathMeasure(heartPolygonPath, true);
    movePolygonPath = octagonPath(moveRadius);
    movePolygonPath.transform(translate);
    movePolygonMeasure = new PathMeasure(movePolygonPath, true);
  }

  private static final float HALF_PI = (float) (Math.PI / 2);
  private static final float FOURTH_PI = HALF_PI * .5f;

  /**
   * Builds an open '>' centered on the origin and pointing along +x, so rotating the canvas by a
   * heading points it that way. A height of 10 gives the points (-2.5,-5), (2.5,0) and (-2.5,5).
   */
  private Path chevronPath(float height) {
    Path chevron = new Path();
    float halfHeight = height / 2f;
    float quarterHeight = halfHeight / 2f;
    chevron.moveTo(-quarterHeight, -halfHeight);
    chevron.lineTo(quarterHeight, 0);
    chevron.lineTo(-quarterHeight, halfHeight);
    return chevron;
  }

  /**
   * Places vertices at angles i * PI/4, starting from (radius, 0) at 3 o'clock. Because the canvas
   * y axis points down, rising angles run clockwise, so distance along the path runs clockwise
   * from 3 o'clock.
   */
  private Path octagonPath(float radius) {
    Path octagon = new Path();

    octagon.moveTo(radius, 0);
    for (int i = 1; i < 8; i++) {
      float thetaDegrees = i * FOURTH_PI;
      octagon.lineTo(
          (float) ((double) radius * Math.cos(thetaDegrees)),
          (float) ((double) radius * Math.sin(thetaDegrees)));
    }

    // Closing adds the last edge back to the first vertex, which the loop does not draw.
    octagon.close();

    return octagon;
  }

  /**
   * Leaves heartPaint in STROKE style, with either the solid or the corner path effect, depending
   * on whether the goal was reached.
   */
  public void drawHeartMins(Canvas canvas, boolean isAmbientMode, int heartColor,
                            int metricIncompleteColor) {
    // Sweep in degrees: 5 of 10 points gives 180. At or above the goal it goes past 360, but the
    // octagon branch below replaces it.
    float heartProgress = 360.0F * (heartPoints / heartPointsGoal);
    heartPaint.setColor(heartColor);


    // chevron marker
    markerPaint.setColor(isAmbientMode || isDecomposable ? heartColor : 0xff000000);

    // metric ring
    if (heartPoints < heartPointsGoal) {
      heartPaint.setPathEffect(solidPath);

      metricIncompletePaint.setColor(metricIncompleteColor);
      metricIncompletePaint.setPathEffect(heartDashedPath);

      // Draws the full dashed track from 12 o'clock first, so the solid progress arc drawn next
      // lies on top of it.
      canvas.drawArc(
          centerX - heartRadius,
          centerY - heartRadius,
          centerX + heartRadius,
          centerY + heartRadius,
          -90.0F,
          360.0F,
          false,
          metricIncompletePaint);

      canvas.drawArc(
          centerX - heartRadius,
          centerY - heartRadius,
          centerX + heartRadius,
          centerY + heartRadius,
          -90.0F,
          heartProgress,
          false,
          heartPaint);
    } else {
      heartPaint.setPathEffect(cornerPath);

      canvas.drawPath(heartPolygonPath, heartPaint);
    }

    // metric marker
    float x;
    float y;
    heartPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    // Turns the sweep into an end angle measured from 3 o'clock: 180 - 90 = 90 degrees is the 6
    // o'clock point. The max keeps the angle at 12 o'clock or later.
    float angle = (float) Math.toRadians(Math.max(heartProgress - 90, -90));
    if (heartPoints < heartPointsGoal) {
      x = centerX + heartRadius * (float) Math.cos(angle);
      y = centerY + heartRadius * (float) Math.sin(angle);
    } else {
      // X marks the progress relative to the overflow, starting at the 12 o'clock position
      float percentComplete = (heartPoints % heartPointsGoal) / heartPointsGoal;
      // The octagon's length runs clockwise from 3 o'clock, so adding 0.75 starts counting at 12
      // o'clock: 0.5 becomes 0.25 of the length, the 6 o'clock point.
      float relativePercentComplete = (0.75f + percentComplete) % 1.0f;
      heartPolygonMeasure.getPosTan(
          relativePercentComplete * heartPolygonMeasure.getLength(), point, tan);
      x = point[0];
      y = point[1];
      // The tangent heading replaces the sweep as the rotation, so the chevrons follow the octagon
      // side.
      heartProgress = (float) Math.toDegrees(Math.atan2(tan[1], tan[0]));
    }
    int circleRadius = endMarkerRadius;
    // Clears a background-colored disc under the marker, then strokes a larger ring around it.
    // With the defaults the disc has radius 10 and the ring has radius 8 + 2 + 2 = 12.
    if (isAmbientMode || isDecomposable) {
      heartPaint.setColor(backgroundColor);
      canvas.drawCircle(x, y, endMarkerRadius + 2, heartPaint);
      heartPaint.setStyle(Paint.Style.STROKE);
      heartPaint.setColor(heartColor);
      circleRadius += ambientStrokeWidth + 2;
    }
    // Outside ambient and decomposable drawing the paint is still FILL_AND_STROKE, so this draws a
    // solid disc.
    canvas.drawCircle(x, y, circleRadius, heartPaint);
    canvas.save();
    canvas.translate(x, y);
    // The tangent at end angle progress - 90 has heading progress, so this rotation points the
    // chevrons clockwise along the ring.
    canvas.rotate(heartProgress);
    // Places two chevrons, one at -4 and one at -4 + 7 = 3 pixels along the heading.
    canvas.translate(-4, 0);
    canvas.drawPath(chevronPath, markerPaint);
    canvas.translate(7, 0);
    canvas.drawPath(chevronPath, markerPaint);
    canvas.restore();
    // Restores the STROKE style that the ring drawing needs on the next call.
    heartPaint.setStyle(Paint.Style.STROKE);
  }

  /**
   * Works like drawHeartMins with the move values and paints, but the end angle has no lower clamp
   * and only one chevron is drawn, at the marker center.
   */
  public void drawMoveMins(Canvas canvas, boolean isAmbientMode, int moveColor,
                           int metricIncompleteColor) {
    float moveProgress = 360.0F * (moveMinutes / moveMinutesGoal);
    movePaint.setColor(moveColor);

    // chevron marker
    markerPaint.setColor(isAmbientMode || isDecomposable ? moveColor : 0xff000000);

    // metric ring
    if (moveMinutes < moveMinutesGoal) {
      movePaint.setPathEffect(solidPath);

      metricIncompletePaint.setColor(metricIncompleteColor);
      metricIncompletePaint.setPathEffect(moveDashedPath);

      canvas.drawArc(
          centerX - moveRadius,
          centerY - moveRadius,
          centerX + moveRadius,
          centerY + moveRadius,
          -90.0F,
          360.0F,
          false,
          metricIncompletePaint);

      canvas.drawArc(
          centerX - moveRadius,
          centerY - moveRadius,
          centerX + moveRadius,
          centerY + moveRadius,
          -90.0F,
          moveProgress,
          false,
          movePaint);
    } else {
      movePaint.setPathEffect(cornerPath);

      canvas.drawPath(movePolygonPath, movePaint);
    }

    // metric marker
    float x;
    float y;
    movePaint.setStyle(Paint.Style.FILL_AND_STROKE);
    if (moveMinutes < moveMinutesGoal) {
      // 30 of 60 minutes gives a 180-degree sweep, so the end angle is 90 degrees, the 6 o'clock
      // point.
      x = (float) ((double) centerX + moveRadius * Math.cos(Math.toRadians(moveProgress - 90)));
      y = (float) ((double) centerY + moveRadius * Math.sin(Math.toRadians(moveProgress - 90)));
    } else {
      // X marks the progress relative to the overflow, starting at the 12 o'clock position
      float percentComplete = (moveMinutes % moveMinutesGoal) / moveMinutesGoal;
      float relativePercentComplete = (0.75f + percentComplete) % 1.0f;
      movePolygonMeasure.getPosTan(
          relativePercentComplete * movePolygonMeasure.getLength(), point, tan);
      x = point[0];
      y = point[1];
      moveProgress = (float) Math.toDegrees(Math.atan2(tan[1], tan[0]));
    }
    int circleRadius = endMarkerRadius;
    if (isAmbientMode || isDecomposable) {
      movePaint.setColor(backgroundColor);
      canvas.drawCircle(x, y, endMarkerRadius + 2, movePaint);
      movePaint.setStyle(Paint.Style.STROKE);
      movePaint.setColor(moveColor);
      circleRadius += ambientStrokeWidth + 2;
    }
    canvas.drawCircle(x, y, circleRadius, movePaint);
    canvas.save();
    canvas.translate(x, y);
    canvas.rotate(moveProgress);
    canvas.drawPath(chevronPath, markerPaint);
    canvas.restore();
    movePaint.setStyle(Paint.Style.STROKE);
  }

  /**
   * Draws both rings into a new screen-sized bitmap, which the caller owns. Each track color is
   * the ring color with the top alpha bit cleared, so 0xff00dcb0 becomes 0x7f00dcb0, about half
   * opacity.
   */
  public Bitmap getBitmap(boolean isAmbientMode) {
    Bitmap bitmap =
        Bitmap.createBitmap(
            GLSystemProperties.screenWidthPx,
            GLSystemProperties.screenHeightPx,
            Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);

    drawHeartMins(canvas, isAmbientMode, heartColor, heartColor & 0x7fffffff);
    drawMoveMins(canvas, isAmbientMode, moveColor, moveColor & 0x7fffffff);

    return bitmap;
  }

  /**
   * Switches every paint to thin, aliased strokes and the outlined marker style, draws both rings
   * with local colors instead of heartColor and moveColor, then restores the paints and wraps the
   * reused bitmap in an Icon.
   */
  public Icon getDecomposableIcon() {
    isDecomposable = true;
    heartPaint.setAntiAlias(false);
    movePaint.setAntiAlias(false);
    metricIncompletePaint.setAntiAlias(false);
    markerPaint.setAntiAlias(false);
    heartPaint.setStrokeWidth(ambientStrokeWidth);
    movePaint.setStrokeWidth(ambientStrokeWidth);
    metricIncompletePaint.setStrokeWidth(ambientStrokeWidth);

    if (decomposableBitmap == null) {
      decomposableBitmap =
              Bitmap.createBitmap(
                      GLSystemProperties.screenWidthPx,
                      GLSystemProperties.screenHeightPx,
                      Bitmap.Config.ARGB_8888);
    }
    Canvas canvas = new Canvas(decomposableBitmap);
    // The bitmap is reused, so pixels from the previous call are cleared first.
    canvas.drawColor(0, PorterDuff.Mode.CLEAR);

    // Draw the heart mins portion of the image, using a secondary color
    int heartColor = 0xff00dbaa;
    int heartIncompleteColor = 0xff006d55;
    drawHeartMins(canvas, false, heartColor, heartIncompleteColor);
    // Draw the move mins portion of the image, using a secondary color
    int moveColor = 0xff4992ff;
    int moveIncompleteColor = 0xff2449aa;
    drawMoveMins(canvas, false, moveColor, moveIncompleteColor);

    // Restores the paint state: anti-aliasing as the constructor sets it and the current mode's
    // stroke widths, or the next getBitmap draws with decomposable settings.
    isDecomposable = false;
    heartPaint.setAntiAlias(true);
    movePaint.setAntiAlias(true);
    metricIncompletePaint.setAntiAlias(true);
    markerPaint.setAntiAlias(true);
    setModeStrokeWidths();
    return Icon.createWithBitmap(decomposableBitmap);
  }

  public float getHeartPoints() {
    return heartPoints;
  }

  public float getHeartPointsGoal() {
    return heartPointsGoal;
  }

  /**
   * Rebuilds the texture only after a setter or mode change has marked this instance dirty;
   * otherwise returns the model with its last texture.
   */
  public Model getModel() {
    if (isDirty) {
      updateModel();
    }
    return ringsModel;
  }

  public float getMoveMinutes() {
    return moveMinutes;
  }

  public float getMoveMinutesGoal() {
    return moveMinutesGoal;
  }

  public boolean isDirty() {
    return isDirty;
  }

  /**
   * A call with the current mode does nothing, so the texture is not rebuilt.
   */
  public void onAmbientModeChanged(boolean isInAmbientMode) {
    if (this.isInAmbientMode != isInAmbientMode) {
      this.isInAmbientMode = isInAmbientMode;
      isDirty = true;
      setModeStrokeWidths();
    }
  }

  /** Sets the paints' stroke widths for the current mode, ambient or interactive. */
  public final void setModeStrokeWidths() {
    // In ambient mode the chevrons also use the thin width, in place of chevronStrokeWidth.
    if (isInAmbientMode) {
      movePaint.setStrokeWidth(ambientStrokeWidth);
      heartPaint.setStrokeWidth(ambientStrokeWidth);
      markerPaint.setStrokeWidth(ambientStrokeWidth);
      metricIncompletePaint.setStrokeWidth(ambientStrokeWidth);
    } else {
      movePaint.setStrokeWidth(activeStrokeWidth);
      heartPaint.setStrokeWidth(activeStrokeWidth);
      markerPaint.setStrokeWidth(chevronStrokeWidth);
      metricIncompletePaint.setStrokeWidth(incompleteStrokeWidth);
    }
  }

  /**
   * The paints take the color only at draw time, so the change appears after the next updateModel.
   */
  public void setHeartColor(int heartColor) {
    if (this.heartColor != heartColor) {
      this.heartColor = heartColor;
      isDirty = true;
    }
  }

  /**
   * @param hPoints >= 0
   */
  public void setHeartPoints(float hPoints) {
    // Logs every call, but negative and unchanged values leave the state alone, so only a real
    // change marks the instance dirty.
    Log.i(TAG, "heart: " + hPoints);
    if (hPoints >= 0 && OctogemRings.heartPoints != hPoints) {
      OctogemRings.heartPoints = hPoints;
      isDirty = true;
    }
  }

  /**
   * Increasing this value decreases the dash length of the incomplete heart ring.
   *
   * @param hPointsGoal > 0
   */
  public void setHeartPointsGoal(float hPointsGoal) {
    Log.i(TAG, "heart goal: " + hPointsGoal);
    // Rejecting zero and negative goals keeps every division by the goal finite.
    if (hPointsGoal > 0 && heartPointsGoal != hPointsGoal) {
      heartPointsGoal = hPointsGoal;
      isDirty = true;
      // Recalculate the path dash size
      heartDashLength = heartCircumference / heartPointsGoal - heartDashInterval;
      heartDashedPath =
          new DashPathEffect(new float[] {heartDashLength, heartDashInterval}, 0);
    }
  }

  public void setMoveColor(int moveColor) {
    if (this.moveColor != moveColor) {
      this.moveColor = moveColor;
      isDirty = true;
    }
  }

  /**
   * @param mMins >= 0
   */
  public void setMoveMinutes(float mMins) {
    Log.i(TAG, "move: " + mMins);
    // As with heart points, negative and unchanged values are ignored after logging.
    if (mMins >= 0 && moveMinutes != mMins) {
      moveMinutes = mMins;
      isDirty = true;
    }
  }

  /**
   * Increasing this value decreases the dash length of the incomplete move ring.
   *
   * @param mMinsGoal > 0
   */
  public void setMoveMinutesGoal(float mMinsGoal) {
    Log.i(TAG, "move goal: " + mMinsGoal);
    if (mMinsGoal > 0 && moveMinutesGoal != mMinsGoal) {
      moveMinutesGoal = mMinsGoal;
      isDirty = true;
      // A goal of 30 minutes on 955.0 gives about 31.8 - 7 = 24.8.
      moveDashLength = moveCircumference / moveMinutesGoal - moveDashInterval;
      moveDashedPath =
          new DashPathEffect(new float[] {moveDashLength, moveDashInterval}, 0);
    }
  }

  /**
   * Renders in the current mode and sets the result as the diffuse texture of the quad's first
   * object and mesh, then clears the dirty flag.
   */
  public void updateModel() {
    Bitmap bitmap = getBitmap(isInAmbientMode);
    ringsModel
        .getObject(0)
        .getMesh(0)
        .getMaterial()
        .setDiffuseTexture(TextureLoader.getInstance().createTextureFromBitmap(bitmap));
    // The bitmap is recycled right after the texture is made from it, so it must not be used
    // again.
    bitmap.recycle();
    isDirty = false;
  }
}
