/*
 * Copies a point keyframe and builds the Path that a value follows from its start point to its end
 * point. The constructor runs createPath at once, so path is set unless the end is missing or
 * equal to the start, in which case it stays null.
 */
package app.animation;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;

import androidx.annotation.Nullable;

import app.ui.PathUtils;
import app.value.Keyframe;

public final class PathKeyframeAnimation extends Keyframe<PointF> {
  @Nullable public Path path;
  public final Keyframe<PointF> keyframe;

  public PathKeyframeAnimation(
          com.airbnb.lottie.LottieComposition composition, Keyframe<PointF> keyframe) {
    super(
            composition,
            keyframe.startValue,
            keyframe.endValue,
            keyframe.interpolator,
            keyframe.startFrame,
            keyframe.endFrame);
    this.keyframe = keyframe;
    createPath();
  }

  public final void createPath() {
    PointF end = endValue;
    boolean equal = end != null && startValue != null &&
            startValue.equals(end.x, end.y);
    // With no end point, or with start and end at the same place, path is left as it was.
    if (endValue == null || equal ) {
      return;
    }

    PointF startPoint = startValue;
    PointF endPoint = endValue;

    Keyframe<PointF> keyframe = this.keyframe;
    @Nullable PointF cp1 = keyframe.controlPoint1;
    @Nullable PointF cp2 = keyframe.controlPoint2;
    PathMeasure measure = PathUtils.pathMeasure;
    Path newPath = new Path();
    newPath.moveTo(startPoint.x, startPoint.y);
    // Curve through the control points unless both are missing or zero-length
    if (cp1 != null && cp2 != null && (cp1.length() != 0.0f || cp2.length() != 0.0f)) {
      // Control points are offsets, cp1 from the start and cp2 from the end: start (0,0), end
      // (10,0), cp1 (2,3) and cp2 (-2,3) give curve handles at (2,3) and (8,3).
      newPath.cubicTo(
              startPoint.x + cp1.x,
              startPoint.y + cp1.y,
              endPoint.x + cp2.x,
              endPoint.y + cp2.y,
              endPoint.x,
              endPoint.y);
    } else {
      newPath.lineTo(endPoint.x, endPoint.y);
    }
    path = newPath;
  }
}
