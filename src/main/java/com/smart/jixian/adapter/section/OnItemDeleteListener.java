/*
 * Callback for deleting a list row, given the row's view and position.
 */
package com.smart.jixian.adapter.section;

import android.view.View;

public interface OnItemDeleteListener {
    void onItemDelete(View view, int position);
}
