/*
 * Rescales every attached child after each layout pass and after each horizontal scroll, so item
 * sizes follow the list as it moves.
 */
package com.zenvitec.buzzad.benefit.presentation.interstitial;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal list whose items shrink the farther they are from the centre: the centred item keeps
 * its size, one a full list width away is drawn at MIN_SCALE.
 */
public class ScaleLinearLayoutManager extends LinearLayoutManager {
    private static final float MIN_SCALE = 0.8f;

    public ScaleLinearLayoutManager(Context context) {
        super(context, HORIZONTAL, false);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        scaleChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Scaling runs after super has moved the children, so it uses their new positions.
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        scaleChildren();
        return scrolled;
    }

    private void scaleChildren() {
        int width = getWidth();
        // Before the first measure the width is 0; returning early avoids dividing by it below.
        if (width == 0) {
            return;
        }
        float center = width / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childCenter = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f;
            // The distance is the child's offset from the centre as a fraction of the list width,
            // capped at 1. For example, with a width of 1000 and a child centre at 750, the
            // distance is 250/1000 = 0.25 and the scale is 1 - 0.2 * 0.25 = 0.95.
            float distance = Math.min(1f, Math.abs(center - childCenter) / width);
            float scale = 1f - (1f - MIN_SCALE) * distance;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }
}
