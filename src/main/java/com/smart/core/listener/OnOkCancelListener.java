/*
 * Callback pair for a confirm choice and a cancel choice.
 */
package com.smart.core.listener;

public interface OnOkCancelListener {
    void onOk();

    void onCancel();
}
