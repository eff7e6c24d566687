/*
 * Runs the app self-update flow. checkUpdateInfo asks the server for the latest version and then
 * reports back at once, offers to install an APK already on disk, or shows a notice dialog whose
 * OK starts a download. The download uses a separately built Retrofit client:
 * ProgressUpdateHandler feeds the progress dialog, and ApkDownloadCallback writes the file and
 * then calls installApk. Every path that stops the flow goes through notUpdata, which gives the
 * ChooseListener 0 when no newer version exists, 1 when the user declines or cancels, and -1 when
 * the check or download fails.
 */
package com.smart.core.tools;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;

import com.ljd.retrofit.progress.ProgressHelper;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.api.v1_1.service.FileDownloadService;
import com.smart.core.cmsdata.model.v1_1.AppUpdateReslut;
import com.smart.core.listener.OnOkCancelListener;
import com.smart.core.widget.SmartAlertDialog;
import com.smart.core.widget.SmartProgressDialog;
import com.smart.jixian.R;
import com.smart.jixian.app.MyApplication;
import com.smart.jixian.app.SmartContent;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.reactivestreams.Publisher;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class UpdateHelper {
    /**
     * Created anew each time the user confirms a download; ProgressUpdateHandler writes progress
     * into it, and endDownload dismisses it if it is set.
     */
    SmartProgressDialog progressDialog;
    private FileDownloadService downloadService;
    Context context;
    private SmartAlertDialog noticeDialog;
    private ChooseListener cListener;
    /**
     * Server version code of the latest release, set in checkUpdateInfo; it is part of the APK
     * file name, so it must be set before any name is built.
     */
    static int currentVersion = 0;
    /**
     * Filled from the update response just before the notice dialog is shown, and read when the
     * user presses OK.
     */
    String downloadUrl = "";
    static String savePath = SmartContent.SRC_PATH;
    /**
     * Full path of the expected APK, recomputed from savePath and currentVersion on every
     * successful check; installApk reads only this path.
     */
    private static String saveFileName = "";
    private boolean iscancel = false;//取消下载
    private Flowable<ResponseBody> respon;

    public UpdateHelper(Context context, ChooseListener c) {
        super();
        cListener = c;
        this.context = context;
    }

    /**
     * 下载文件路径
     */
    public static String getApkName(String dir) {
        // For directory d and currentVersion 12 this returns d/jixian12.apk, the same file
        // ApkDownloadCallback writes.
        StringBuilder sb = new StringBuilder(dir);
        sb.append("/jixian");
        sb.append(currentVersion);
        sb.append(".apk");
        return sb.toString();
    }

    private static FlowableTransformer<ResponseBody, ResponseBody> ioMainDownload() {
        return new FlowableTransformer<ResponseBody, ResponseBody>() {
            @Override
            public final Publisher<ResponseBody> apply(Flowable<ResponseBody> upstream) {
                // Subscribes upstream on the io scheduler, passes each body unchanged through a
                // map on the computation scheduler, and delivers downstream on the Android main
                // thread.
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .observeOn(Schedulers.computation())
                        .map(new Function<ResponseBody, ResponseBody>() {
                            @Override
                            public ResponseBody apply(ResponseBody value) throws Exception {
                                return value;
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * 终止回调
     */
    public interface ChooseListener {
        void ChooseCallBack(int chooseNum);
    }

    /**
     * 不更新
     */
    private void notUpdata(int para) {
        // A null listener is allowed; the outcome code is then dropped.
        if (cListener != null) {
            cListener.ChooseCallBack(para);
        }
    }

    /**
     * 终止下载
     */
    public void endDownload(int para) {
        // Asks RetrofitHelper to cancel its requests, then dismisses any progress dialog and
        // reports para. Callers pass 1 for a user cancel and -1 for failures.
        RetrofitHelper.Cancel();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        iscancel = true;
        notUpdata(para);
    }

    /**
     * 安装程序
     */
    private void showInstall() {
        // Used when the APK for the new version is already on disk: OK launches the installer,
        // while cancel closes the dialog and reports code 1.
        noticeDialog = new SmartAlertDialog(context, R.layout.alertdialog_layout, new OnOkCancelListener() {
            @Override
            public void onOk() {
                installApk();
            }

            @Override
            public void onCancel() {
                noticeDialog.dismiss();
                notUpdata(1);
            }
        });
        // Title and texts are set after show(), and touches outside the dialog are disabled, so
        // only the buttons close it.
        noticeDialog.show();
        noticeDialog.setTitle(R.string.update_title);
        noticeDialog.setMessage(R.string.upadtaed_msg);
        noticeDialog.setOKText("立即安装");
        noticeDialog.setCancelText("稍后安装");
        noticeDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 显示更新提示框
     */
    private void showNoticeDialog(String desc) {
        noticeDialog = new SmartAlertDialog(context, R.layout.alertdialog_layout, new OnOkCancelListener() {
            @Override
            public void onOk() {
                // The notice dialog closes and a new progress dialog opens before the request
                // starts, so progress callbacks find progressDialog already assigned.
                noticeDialog.dismiss();
                progressDialog = new SmartProgressDialog(context, R.layout.progressdialog_layout, new DownloadCancelListener(UpdateHelper.this));
                progressDialog.setOnKeyListener(new DialogOnKeyListener());
                progressDialog.show();
                // A malformed downloadUrl leaves url null, and the flow then ends with code 1
                // without sending any request.
                URL url = null;
                try {
                    url = new URL(downloadUrl);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                if (url != null) {
                    String urlstring = url.getPath();
                    String baseUrl = downloadUrl.substring(0, downloadUrl.length() - urlstring.length()) + "/";
                    OkHttpClient.Builder clientBuilder = ProgressHelper.addProgress(null);
                    Retrofit downRetrofit = new Retrofit.Builder()
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .addConverterFactory(GsonConverterFactory.create())
                            .baseUrl(baseUrl)
                            .client(clientBuilder.build())
                            .build();
                    FileDownloadService downloadService = downRetrofit.create(FileDownloadService.class);
                    // The client comes from ProgressHelper, and its handler is set to a
                    // ProgressUpdateHandler before the request is enqueued.
                    ProgressHelper.setProgressHandler(new ProgressUpdateHandler(UpdateHelper.this));
                    // The call runs asynchronously, and ApkDownloadCallback takes over once it
                    // completes or fails.
                    downloadService.retrofitDownload(urlstring).enqueue(new ApkDownloadCallback(UpdateHelper.this));
                } else {
                    endDownload(1);
                }
            }

            @Override
            public void onCancel() {
                noticeDialog.dismiss();
                notUpdata(1);
            }
        });
        noticeDialog.show();
        // An empty description from the server falls back to the default update_msg text.
        if (desc.length() == 0) {
            noticeDialog.setMessage(R.string.update_msg);
        } else {
            noticeDialog.setMessage(desc);
        }
        noticeDialog.setTitle(R.string.update_title);
        // The back key on this dialog also goes through endDownload(1), so declining by back is
        // reported as 1.
        noticeDialog.setOnKeyListener(new DialogOnKeyListener());
        noticeDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 监听状态
     */
    public class DialogOnKeyListener implements DialogInterface.OnKeyListener {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Reacts only to the first key-down of the back key, ignoring key-up and auto-repeat,
            // so endDownload runs once per press. Returning false leaves the key to the dialog's
            // default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                endDownload(1);
            }
            return false;
        }
    }

    /**
     * 安装APK文件
     */
    protected final void installApk() {
        File apkfile = new File(UpdateHelper.saveFileName);
        // If the file is missing, nothing happens and the listener is not notified.
        if (!apkfile.exists()) {
            return;
        }
        // 通过Intent安装APK文件
        Intent it = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the installer start from a context that is not an Activity.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //判断版本大于等于7.0
            Uri fileUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".file.provider", apkfile);
            it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            it.setDataAndType(fileUri, "application/vnd.android.package-archive");
        } else {
            it.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
        }
        this.context.startActivity(it);
    }

    public void checkUpdateInfo() {
        String time = DateUtil.getTempDate();
        HashMap map = new HashMap();
        // The request is signed with an md5 of the timestamp joined to the app's api token, and
        // the timestamp itself is sent alongside.
        map.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        map.put("time", time);
        // The request runs on the io scheduler and its result is observed on the main thread,
        // because the handlers show dialogs.
        RetrofitHelper.getImgAPI().getReslut(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer() {
                               @Override
                               public void accept(Object reslut) throws Exception {
                                   // A null result, missing data or a status other than 1 counts
                                   // as a failed check and reports -1.
                                   if (reslut != null && ((AppUpdateReslut) reslut).getData() != null && ((AppUpdateReslut) reslut).getStatus() == 1) {
                                       int localVersion = MyApplication.getInstance().getVersionCode();
                                       // currentVersion must be assigned before getApkName runs,
                                       // because the file name includes it.
                                       UpdateHelper.currentVersion = ((AppUpdateReslut) reslut).getData().getVersioncode();
                                       UpdateHelper.saveFileName = getApkName(UpdateHelper.savePath);
                                       // Example: with local version 5, a server version of 6 goes
                                       // on to update, while a server version of 5 or lower
                                       // reports 0.
                                       if (localVersion < UpdateHelper.currentVersion) {
                                           // An APK already saved for this version skips the
                                           // download. Otherwise a non-empty file URL is required,
                                           // and without one the check reports -1.
                                           if (FileUtil.fileIsExists(getApkName(UpdateHelper.savePath))) {
                                               showInstall();
                                           } else if (((AppUpdateReslut) reslut).getData().getFile().length() > 0) {
                                               downloadUrl = ((AppUpdateReslut) reslut).getData().getFile();
                                               showNoticeDialog(((AppUpdateReslut) reslut).getData().getDes());
                                           } else {
                                               notUpdata(-1);
                                           }
                                       } else {
                                           notUpdata(0);
                                       }
                                   } else {
                                       notUpdata(-1);
                                   }
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   // Any error from the request reports -1.
                                   notUpdata(-1);
                               }
                           }, new Action() {
                               @Override
                               public void run() throws Exception {
                               }
                           }
                );
    }
}
