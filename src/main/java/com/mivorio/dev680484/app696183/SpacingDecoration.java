/*
 * Grid spacing: each item gets half the gap on all four sides, so neighbouring items end up a full
 * gap apart while the grid's outer edge gets half a gap.
 */
package com.mivorio.dev680484.app696183;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces grid items by the given dp: half of it on each side of every item.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {

    private final int halfSpacing;

    public SpacingDecoration(Context context, float dp) {
        // Example: 8dp at density 2 gives 8 * 2 / 2 + .5 = 8.5, which the cast truncates to 8 px
        // on each side.
        halfSpacing = (int) (dp * context.getResources().getDisplayMetrics().density / 2 + .5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
