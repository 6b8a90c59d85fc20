package com.quavatra.dailyplan.other;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical picker list: padded so that any row, the first and last too, can stand in the
 * middle; it snaps a row there, and that row is the picked position. It is as tall as five rows,
 * so that a dialog holding it keeps room for its buttons.
 */
public class PickerLayoutManager extends LinearLayoutManager {

    private static final int VISIBLE_ROWS = 5;

    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private RecyclerView recyclerView;

    private PickerLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
        view.setClipToPadding(false);
        snapHelper.attachToRecyclerView(view);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int height = getItemCount() > 0 ? rowHeight(recycler) * VISIBLE_ROWS : 0;
        setMeasuredDimension(chooseSize(widthSpec, getPaddingLeft() + getPaddingRight(), getMinimumWidth()),
                chooseSize(heightSpec, height, getMinimumHeight()));
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() > 0 && recyclerView != null) {
            int padding = (getHeight() - rowHeight(recycler)) / 2;
            recyclerView.setPadding(0, padding, 0, padding);
        }
        super.onLayoutChildren(recycler, state);
    }

    private int rowHeight(RecyclerView.Recycler recycler) {
        View row = recycler.getViewForPosition(0);
        measureChildWithMargins(row, 0, 0);
        int height = getDecoratedMeasuredHeight(row);
        recycler.recycleView(row);
        return height;
    }

    /** The row in the middle of the list; before layout, the row scrolled to. */
    public int getPickedPosition() {
        View snapped = snapHelper.findSnapView(this);
        return snapped == null ? findFirstVisibleItemPosition() : getPosition(snapped);
    }

    public static final class Builder {

        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public PickerLayoutManager build() {
            return new PickerLayoutManager(context);
        }
    }
}
