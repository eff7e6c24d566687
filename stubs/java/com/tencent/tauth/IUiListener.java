/*
 * Stand-in for QQ Connect's IUiListener (com.tencent.tauth), written from this app's calls (ShareTools
 * and XWMShareTools implement onComplete, onError and onCancel): hears how a QQ share ended.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
