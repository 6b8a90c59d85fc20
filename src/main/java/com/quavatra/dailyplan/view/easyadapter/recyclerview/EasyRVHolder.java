/*
 * Holds one list row's views and caches each lookup by id, so a row that is bound again reuses the
 * views it found before. Every setter fetches its view through getView, changes it and returns the
 * holder, so an adapter's onBindItem can chain several calls on one row.
 */
package com.quavatra.dailyplan.view.easyadapter.recyclerview;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavatra.dailyplan.http.glide.GlideApp;

/**
 * A row's views by id, with chained setters.
 */
public class EasyRVHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public EasyRVHolder(View itemView) {
        super(itemView);
    }

    /**
     * The first call for an id searches the row with findViewById and stores the result, and later
     * calls return the stored view. The id must be inside this row; otherwise null comes back and
     * the setters throw NullPointerException. The cast is unchecked, so asking for the wrong view
     * type fails with ClassCastException where the caller uses the result, not here.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (V) view;
    }

    public View getItemView() {
        return itemView;
    }

    public EasyRVHolder setText(int id, CharSequence text) {
        this.<TextView>getView(id).setText(text);
        return this;
    }

    public EasyRVHolder setTextColor(int id, int color) {
        this.<TextView>getView(id).setTextColor(color);
        return this;
    }

    public EasyRVHolder setTypeface(int id, Typeface typeface) {
        this.<TextView>getView(id).setTypeface(typeface);
        return this;
    }

    public EasyRVHolder setImageResource(int id, int resId) {
        this.<ImageView>getView(id).setImageResource(resId);
        return this;
    }

    public EasyRVHolder setImageDrawable(int id, Drawable drawable) {
        this.<ImageView>getView(id).setImageDrawable(drawable);
        return this;
    }

    /** Loads the picture at the address or file path. */
    public EasyRVHolder setImageUrl(int id, String url) {
        // Glide loads the picture asynchronously with the row's context, so it appears after this
        // call returns.
        GlideApp.with(itemView.getContext()).load(url).into(this.<ImageView>getView(id));
        return this;
    }

    public EasyRVHolder setVisible(int id, boolean visible) {
        // GONE also frees the view's space in the layout, which INVISIBLE would keep.
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public EasyRVHolder setBackground(int id, Drawable drawable) {
        getView(id).setBackground(drawable);
        return this;
    }

    public EasyRVHolder setOnClickListener(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
        return this;
    }

    /**
     * Puts the listener on the whole row instead of on one child view.
     */
    public EasyRVHolder setOnItemViewClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
        return this;
    }
}
