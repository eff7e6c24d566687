/*
 * Receives the result of the APK download request that UpdateHelper enqueues, writes the body to
 * disk and hands control back to the helper. On success the file goes under UpdateHelper.savePath
 * with a name built from UpdateHelper.currentVersion, the same path getApkName gives, so
 * installApk can find it. A missing body, an I/O error or a transport failure ends the download
 * with code -1.
 */
package com.smart.core.tools;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

class ApkDownloadCallback implements retrofit2.Callback<ResponseBody> {

    @Override
    public void onResponse(retrofit2.Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
        try {
            // Retrofit leaves the body null for non-2xx responses, so those also end here with -1.
            if (response.body() != null) {
                InputStream is = response.body().byteStream();
                File dir = new File(UpdateHelper.savePath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(UpdateHelper.savePath, "jixian" + UpdateHelper.currentVersion + ".apk");
                FileOutputStream output = new FileOutputStream(file);
                BufferedInputStream bis = new BufferedInputStream(is);
                byte[] buffer = new byte[1024];
                int len;
                // Copies in chunks of up to 1024 bytes until read returns -1 at end of stream.
                while ((len = bis.read(buffer)) != -1) {
                    output.write(buffer, 0, len);
                    output.flush();
                }
                output.close();
                bis.close();
                is.close();
                helper.installApk();
            } else {
                helper.endDownload(-1);
            }
        } catch (IOException e) {
            e.printStackTrace();
            helper.endDownload(-1);
        }
    }

    @Override
    public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
        helper.endDownload(-1);
    }

    ApkDownloadCallback(UpdateHelper helper) {
        this.helper = helper;
    }

    final UpdateHelper helper;
}
