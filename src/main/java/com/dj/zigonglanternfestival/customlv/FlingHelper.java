/*
 * Holds no state beyond a coefficient fixed from screen density in the constructor. The two public
 * methods are inverses built on the same log-space formula, so the distance for the velocity
 * computed from d comes back close to d, apart from integer rounding.
 */
package com.dj.zigonglanternfestival.customlv;

import android.content.Context;
import android.view.ViewConfiguration;

/**
 * Converts between a fling velocity and the distance the fling travels, with the spline
 * deceleration that the platform's scroller uses, so that a child list can hand its remaining
 * momentum to the parent list.
 */
public class FlingHelper {
    private static final float INFLEXION = 0.35f;
    private static final float DECELERATION_RATE = (float) (Math.log(0.78) / Math.log(0.9));
    private final float mFlingFriction = ViewConfiguration.getScrollFriction();
    private final float mPhysicalCoeff;

    public FlingHelper(Context context) {
        // Density times 160 gives pixels per inch, so density 2 gives 320.
        float ppi = context.getResources().getDisplayMetrics().density * 160.0f;
        // gravity (m/s^2) * inches per meter * ppi * a friction factor, as the platform scroller
        mPhysicalCoeff = 9.80665f * 39.37f * ppi * 0.84f;
    }

    private double getSplineDeceleration(int velocity) {
        // The sign of the velocity is dropped, so upward and downward flings of equal speed give
        // equal distances.
        return Math.log(INFLEXION * Math.abs(velocity) / (mFlingFriction * mPhysicalCoeff));
    }

    /** Distance in px that a fling with this velocity (px/s) travels. */
    public double getSplineFlingDistance(int velocity) {
        // A zero velocity returns zero without taking the logarithm of zero.
        if (velocity == 0) return 0;
        double l = getSplineDeceleration(velocity);
        double decelMinusOne = DECELERATION_RATE - 1.0;
        return mFlingFriction * mPhysicalCoeff * Math.exp(DECELERATION_RATE / decelMinusOne * l);
    }

    /** Velocity (px/s) a fling needs to travel this distance in px. */
    public int getVelocityByDistance(double distance) {
        // A zero or negative distance has no logarithm, so it maps to zero velocity.
        if (distance <= 0) return 0;
        double decelMinusOne = DECELERATION_RATE - 1.0;
        double l = decelMinusOne * Math.log(distance / (mFlingFriction * mPhysicalCoeff)) / DECELERATION_RATE;
        // The cast truncates the fraction, and abs keeps the result non-negative.
        return Math.abs((int) (Math.exp(l) * mFlingFriction * mPhysicalCoeff / INFLEXION));
    }
}
