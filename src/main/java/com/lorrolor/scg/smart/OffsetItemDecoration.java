/*
 * Adds horizontal padding before the first item and after the last one so that either end item can
 * sit in the middle of the screen.
 */
package com.lorrolor.scg.smart;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Pads the first and last tab so that each can scroll to the centre of the screen.
 */
public class OffsetItemDecoration extends RecyclerView.ItemDecoration {
    private final Context context;

    public OffsetItemDecoration(Context context) {
        this.context = context;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int last = state.getItemCount() - 1;
        if (position != 0 && position != last) {
            return;
        }
        // Measuring with UNSPECIFIED gives the view's natural width even before layout. For
        // example, a 1080 px screen and a 200 px tab give (1080 − 200) / 2 = 440 px, and a tab
        // wider than the screen gives 0.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int offset = Math.max(0, (context.getResources().getDisplayMetrics().widthPixels - view.getMeasuredWidth()) / 2);
        // With a single item the position is both 0 and last, so both sides get the offset.
        if (position == 0) {
            outRect.left = offset;
        }
        if (position == last) {
            outRect.right = offset;
        }
    }
}
