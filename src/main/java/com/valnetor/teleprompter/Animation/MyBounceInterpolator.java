/*
 * Maps animation progress to a damped cosine that overshoots 1 and settles back toward it;
 * amplitude sets how slowly the swing decays and frequency how fast it oscillates.
 */
package com.valnetor.teleprompter.Animation;

import android.view.animation.Interpolator;

public class MyBounceInterpolator implements Interpolator {
    double mAmplitude = 1.0;
    double mFrequency = 10.0;

    public MyBounceInterpolator(double amplitude, double frequency) {
        this.mAmplitude = amplitude;
        this.mFrequency = frequency;
    }

    @Override
    public float getInterpolation(float input) {
        // With amplitude 1 and frequency 10, input 0 gives 0 and input 1 gives -e^-1·cos(10)+1 ≈
        // 1.31.
        return (float) (-1.0 * Math.pow(Math.E, -input / mAmplitude) *
                Math.cos(mFrequency * input) + 1);
    }
}
