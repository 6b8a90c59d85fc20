/*
 * Base list adapter that keeps its items in one list, empty at first, and answers the count and
 * item lookups from it. setData keeps the caller's list itself rather than a copy, and refreshes
 * the view.
 */
package com.quavatra.dailyplan.common;

import android.content.Context;

import com.hjq.base.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's list adapter base: it holds the items.
 */
public abstract class MyAdapter<T> extends BaseAdapter {

    private List<T> data = new ArrayList<>();

    public MyAdapter(Context context) {
        super(context);
    }

    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
