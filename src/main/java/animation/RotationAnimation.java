/*
 * Turns a sampled curve into a view rotation. updateRotation reads the curve at the drive value
 * into the inherited values array. ViewRotationAnimation.rotateTowards adds that result to the
 * heading of a direction vector and applies the sum to the view. isAnimating reports the inherited
 * animating flag, which updateRotation clears.
 */
package animation;

import android.view.View;

import motion.KeyCache;
import motion.TimeCycleSet;

public abstract class RotationAnimation extends TimeCycleSet {

  public abstract boolean isAnimating(View view, float linearDrive, long now, KeyCache
          interpolator);

  public float updateRotation(
          float linearDrive,
          long now,
          View view,
          KeyCache interpolator) {
    curve.getPos(linearDrive, values);
    float velocity = values[1];
    // With zero velocity in slot 1, the flag is cleared and the value in slot 2 is used as the
    // rotation offset.
    if (velocity == 0) {
      animating = false;
      return values[2];
    }
    if (Float.isNaN(lastCycle)) {
      throw null;
    }
    long delta = now - lastTime;
    lastCycle = (float) ((lastCycle + delta * 1e-9 * velocity) % 1);
    throw null;
  }

  public static class ViewRotationAnimation extends RotationAnimation {
    @Override
    public boolean isAnimating(
            View view, float linearDrive, long now, KeyCache interpolator) {
      return animating;
    }

    public boolean rotateTowards(
            View view, KeyCache interpolator, float linearDrive, long now, double diffX, double
                    diffY) {
      // Math.atan2(diffY, diffX) gives the vector's angle in radians, converted to degrees before
      // adding; for example diffX 0 and diffY 1 add 90.
      view.setRotation(updateRotation(linearDrive, now, view, interpolator)
                      +
              (float) Math.toDegrees(Math.atan2(diffY, diffX)));
      return animating;
    }
  }
}
