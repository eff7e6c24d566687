/*
 * Connects the progress dialog's cancel button to UpdateHelper.endDownload(1), so a user cancel is
 * reported as code 1; OK does nothing.
 */
package com.smart.core.tools;

import com.smart.core.listener.OnOkCancelListener;

/**
 * 取消下载
 */
class DownloadCancelListener implements OnOkCancelListener {
    final UpdateHelper helper;

    public DownloadCancelListener(UpdateHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onOk() {
    }

    @Override
    public void onCancel() {
        helper.endDownload(1);
    }
}
