package com.renrira.emart.kbv;

import android.graphics.RectF;

/**
 * The pair of frames one transition moves between.
 */
public class Transition {

    /**
     * Kept as passed, not copied; later changes to a RectF show here.
     */
    private final RectF srcRect;
    private final RectF dstRect;

    public Transition(RectF srcRect, RectF dstRect) {
        this.srcRect = srcRect;
        this.dstRect = dstRect;
    }
}
