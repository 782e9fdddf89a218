/*
 * Keyframe animation base whose keyframe values and output share one type T.
 */
package app.animation;

import app.value.Keyframe;

import java.util.List;

public abstract class BaseKeyframeAnimation<T> extends AbstractKeyframeAnimation<T, T> {
  public BaseKeyframeAnimation(List<? extends Keyframe<T>> list) {
    super(list);
  }
}
