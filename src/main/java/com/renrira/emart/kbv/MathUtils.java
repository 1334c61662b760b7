/*
 * Static helpers that compare rectangle shapes: width over height, rounded to two decimals,
 * counted as equal within 0.01.
 */
package com.renrira.emart.kbv;

import android.graphics.RectF;

/**
 * Utility class to do some math and ratio calculation
 */
public final class MathUtils {

    protected static float truncate(float num, int precision) {
        float power = (float)Math.pow(10, precision);
        // Rounds instead of cutting digits: truncate(1.777f, 2) gives round(177.7) = 178, then
        // 1.78.
        return (float) (Math.round(num * power)) / power;
    }


    protected static boolean haveSameAspectRatio(RectF r1, RectF r2) {
        float r1Ratio = getRectRatio(r1);
        float r2Ratio = getRectRatio(r2);
        float ratioDiff = Math.abs(truncate(r1Ratio, 2) - truncate(r2Ratio, 2));

        return ratioDiff <= 0.01f;
    }

    protected static float getRectRatio(RectF r) {
        return r.width() / r.height();
    }

}
