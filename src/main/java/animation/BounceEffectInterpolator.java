package animation;

import android.view.animation.Interpolator;

/**
 * Overshoots and settles at 1: the swing starts at the amplitude's scale and shrinks, and the
 * frequency sets how often it bounces.
 */
public class BounceEffectInterpolator implements Interpolator {
    private final double amplitude;
    private final double frequency;

    public BounceEffectInterpolator(double amplitude, double frequency) {
        this.amplitude = amplitude;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        return (float) (-Math.pow(Math.E, -time / amplitude) * Math.cos(frequency * time) + 1);
    }
}
