/*
 * Adapter base for RecyclerView lists. The adapter remembers the list it is attached to and gives
 * that list a layout manager if it has none. Its inner ViewHolder inflates an item layout into
 * that list. Binding hands each position to the holder's onBind, and a holder doubles as its row's
 * click listener, passing the list, the row view and its layout position to the adapter's
 * listener.
 */
package com.hjq.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter whose holders inflate their own item layout and bind by position.
 */
public abstract class BaseAdapter extends RecyclerView.Adapter<BaseAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, View itemView, int position);
    }

    private final Context context;
    private RecyclerView recyclerView;
    private OnItemClickListener itemClickListener;

    public BaseAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The click listener is wired at bind time, so a listener set after rows are bound only
        // reaches rows bound later.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(holder);
        }
        holder.onBind(position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        if (recyclerView.getLayoutManager() == null) {
            RecyclerView.LayoutManager layoutManager = createLayoutManager(context);
            if (layoutManager != null) {
                recyclerView.setLayoutManager(layoutManager);
            }
        }
    }

    /** The layout manager for a list that has none yet; null keeps it without. */
    protected RecyclerView.LayoutManager createLayoutManager(Context context) {
        return null;
    }

    public abstract class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ViewHolder(int id) {
            // The attached list is the parent for inflation, so the item's layout parameters are
            // read against it. The list attaches the adapter in setAdapter, before any holder is
            // built.
            super(LayoutInflater.from(context).inflate(id, recyclerView, false));
        }

        public final <V extends View> V findViewById(int id) {
            return itemView.findViewById(id);
        }

        public abstract void onBind(int position);

        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(recyclerView, view, getLayoutPosition());
            }
        }
    }
}
