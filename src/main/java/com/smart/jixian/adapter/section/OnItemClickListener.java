/*
 * Callback for a tap on a list row, given the row's view and position.
 */
package com.smart.jixian.adapter.section;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
