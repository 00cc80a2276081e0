/*
 * A grid layout manager that, on wide layouts, raises the column count so each column's width
 * comes close to a target width from DisplayUtils.getBaseWidth. While attached it holds a weak
 * reference to its RecyclerView and recomputes the span count on attach. If the view has no width
 * yet, a one-shot global-layout listener recomputes after layout. The setSpanCount override keeps
 * the spanCount field in step with every value set through it.
 */
package com.mivorio.dev680484.app696183;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {

    /**
     * Weak so the manager does not keep a view alive; emptied on detach, which makes
     * computeSpanCount return its argument unchanged.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<RecyclerView>(null);

    protected int spanCount;


    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        recyclerViewRef = new WeakReference<>(recyclerView);
        setSpanCount(computeSpanCount(spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(recyclerView, recycler);
        recyclerViewRef = new WeakReference<RecyclerView>(null);
    }

    protected final int computeSpanCount(int spanCount) {

        RecyclerView recyclerView = recyclerViewRef.get();

        if (recyclerView == null) {

            return spanCount;
        }

        // Not laid out yet: recompute once the width is known
        if (recyclerView.getWidth() == 0) {
            recyclerView.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new SpanCountUpdater(recyclerView));
            return spanCount;
        }

        Context context = recyclerView.getContext();

        if (!DisplayUtils.isWideLayout(context)) {
            return spanCount;
        }

        int width = recyclerView.getWidth();

        // Target column width.
        int optimalWidth = DisplayUtils.getBaseWidth(context) / spanCount;

        int newSpanCount = spanCount;
        int min = Integer.MAX_VALUE;

        int prevDiff = Integer.MAX_VALUE;

        // At most nine candidates are tried, from spanCount up to spanCount + 8; the result is
        // never below spanCount.
        int maxSpanCount = 9;

        // Pick the span count whose column width is closest to the optimal width
        for (int i = 0; i < maxSpanCount; i++) {
            int n = spanCount + i;
            int w = width / n;
            int diff = Math.abs(w - optimalWidth);

            if (diff < min) {
                newSpanCount = n;
                min = diff;
            } else if (diff > prevDiff) {
                // Column width falls as n rises, so once the gap starts growing later candidates
                // can only be worse.
                break;
            }

            prevDiff = diff;

        }

        return newSpanCount;


    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        this.spanCount = spanCount;
    }

    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountUpdater(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            // The listener removes itself first so it runs once per registration; the older
            // removal method is used below API 16.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            // The cast requires the attached layout manager to be a GridLayoutManager.
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            layoutManager.setSpanCount(
                    computeSpanCount(spanCount)
            );
        }
    }
}
