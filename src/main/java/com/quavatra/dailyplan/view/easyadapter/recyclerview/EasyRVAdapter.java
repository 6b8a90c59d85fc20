package com.quavatra.dailyplan.view.easyadapter.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A list adapter over mList whose rows inflate the given layout and bind in onBindItem.
 */
public abstract class EasyRVAdapter<T> extends RecyclerView.Adapter<EasyRVHolder> {

    public Context mContext;
    public Context context;
    public List<T> mList;
    public int[] layoutIds;

    public EasyRVAdapter(Context context, List<T> list, int... layoutIds) {
        this.mContext = context;
        this.context = context;
        this.mList = list;
        this.layoutIds = layoutIds;
        onInit();
    }

    @NonNull
    @Override
    public EasyRVHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EasyRVHolder(LayoutInflater.from(mContext).inflate(layoutIds[viewType], parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull EasyRVHolder holder, int position) {
        onBindItem(holder, position, mList.get(position));
    }

    public abstract void onBindItem(EasyRVHolder holder, int position, T item);

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /** Removes the row and binds the list again, so the rows' positions stay right. */
    public void remove(int position) {
        mList.remove(position);
        notifyDataSetChanged();
    }

    /** Hooks of the adapters' paging: set-up, more pages, release, and list changes. */
    public void onInit() {
    }

    public boolean hasMore(List<T> list) {
        return false;
    }

    public void release() {
    }

    public boolean appendItems(List<T> list) {
        return false;
    }

    public void clearItems() {
    }

    public boolean refreshData(List<T> list) {
        return false;
    }

    public boolean checkData(List<T> list) {
        return false;
    }
}
