package com.renrira.emart.kbv;

import android.graphics.RectF;

/**
 * Produces the frames to move between. Each call gets the current viewport and the image bounds.
 */
public interface TransitionGenerator {
    /**
     * Generate the next transition we have to make, based on
     * the actual frames we're actually showing.
     *
     * @param viewport the viewport that will be shown
     * @param imageRect the actual image
     * @return a Transition object holding the new frames
     */

    Transition generateNextTransition(RectF viewport, RectF imageRect);
}
