package com.welmetix.datastatus.contextMenu;

import android.view.animation.Interpolator;

/**
 *
 *         Interpolator which slows down around the middle before speeding up towards its end
 */
public class HesitateInterpolator implements Interpolator {

    /**
     * {@inheritDoc}
     */
    @Override
    public float getInterpolation(float v) {

        // Maps 0..1 to -1..1 so the cube flattens at the midpoint. For example, 0.25 gives 0.4375,
        // 0.5 gives 0.5 and 1 gives 1.
        v = 2.0f * v - 1.0f;
        return (v *  v * v + 1) * 0.5f;
    }
}
