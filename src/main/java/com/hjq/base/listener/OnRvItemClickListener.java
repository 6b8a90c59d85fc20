/*
 * Reports a clicked list row's view, position and item.
 */
package com.hjq.base.listener;

import android.view.View;

public interface OnRvItemClickListener<T> {

    void onItemClick(View view, int position, T item);
}
