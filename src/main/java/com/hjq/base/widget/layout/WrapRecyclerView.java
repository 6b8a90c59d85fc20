/*
 * Puts a list of header views in front of another adapter's rows by setting a wrapper adapter on
 * the list in place of the given one. The wrapper reports the headers first and shifts every inner
 * position by the header count. It does this both when asking the inner adapter for types and
 * bindings and when passing on its change notices. Adding or clearing headers redraws the whole
 * list.
 */
package com.hjq.base.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView that shows header views above its adapter's items.
 */
public class WrapRecyclerView extends RecyclerView {

    private final List<View> headers = new ArrayList<>();
    private final WrapAdapter wrapAdapter = new WrapAdapter();

    public WrapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The inner adapter is set before the wrapper is, so it is in place when the list attaches
        // the wrapper and the attach call is forwarded.
        wrapAdapter.setInner(adapter);
        super.setAdapter(wrapAdapter);
    }

    /** Inflates the layout as a new header and returns its view. */
    @SuppressWarnings("unchecked")
    public <V extends View> V addHeaderView(int id) {
        View view = LayoutInflater.from(getContext()).inflate(id, this, false);
        headers.add(view);
        wrapAdapter.notifyDataSetChanged();
        return (V) view;
    }

    public void removeAllHeaderView() {
        headers.clear();
        wrapAdapter.notifyDataSetChanged();
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private final class WrapAdapter extends Adapter<ViewHolder> {

        // Each header gets its own type counting up from this value: header 0 is Integer.MIN_VALUE
        // and header 1 is one more. onCreateViewHolder subtracts it back to an index.
        private static final int HEADER_TYPE = Integer.MIN_VALUE;

        private Adapter inner;

        private final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                // Inner positions move down by the header count: with two headers, an inner change
                // at 0 is row 2.
                notifyItemRangeChanged(start + headers.size(), count);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyItemRangeInserted(start + headers.size(), count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyItemRangeRemoved(start + headers.size(), count);
            }
        };

        void setInner(Adapter adapter) {
            if (inner != null) {
                // The old adapter's changes stop reaching the wrapper.
                inner.unregisterAdapterDataObserver(observer);
            }
            inner = adapter;
            if (inner != null) {
                inner.registerAdapterDataObserver(observer);
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headers.size()) {
                return HEADER_TYPE + position;
            }
            return inner.getItemViewType(position - headers.size());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int index = viewType - HEADER_TYPE;
            if (index >= 0 && index < headers.size()) {
                View header = headers.get(index);
                // A view can have only one parent, so the header is taken out of any previous one
                // before a new holder wraps it.
                if (header.getParent() != null) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                return new ViewHolder(header) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Headers are whole views already, so only inner rows are bound.
            if (position >= headers.size()) {
                inner.onBindViewHolder(holder, position - headers.size());
            }
        }

        @Override
        public int getItemCount() {
            return headers.size() + (inner == null ? 0 : inner.getItemCount());
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            if (inner != null) {
                inner.onAttachedToRecyclerView(recyclerView);
            }
        }
    }
}
