/*
 * Lets the user attach one short video, by recording it or picking it from the gallery, write a
 * caption, and publish both as a post. The chosen path lives in selectedVideoPaths. The grid
 * adapter reads that list to draw a thumbnail or an add tile, and picker results arrive through
 * onActivityResult. Publishing runs in two steps. startToUpload sends the file as a multipart
 * form, then the returned file URL and the caption go to the circle or help publish endpoint
 * chosen by the type extra. The progress dialog is shown before the upload and hidden in the
 * failure callbacks and after the publish response.
 */
package com.smart.jixian.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.qiniu.pili.droid.shortvideo.PLShortVideoTranscoder;
import com.qiniu.pili.droid.shortvideo.demo.CustomProgressDialog;
import com.qiniu.pili.droid.shortvideo.demo.PermissionChecker;
import com.qiniu.pili.droid.shortvideo.demo.ToastUtils;
import com.qiniu.pili.droid.shortvideo.demo.VideoRecordActivity;
import com.smart.GlideApp;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.UploadImgs;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.FileUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.PlayVideoDialog;
import com.smart.core.widget.ShootOffChooseDialog;
import com.smart.jixian.R;
import com.smart.jixian.app.MyApplication;
import com.smart.photo.boxing.Boxing;
import com.smart.photo.boxing.model.config.BoxingConfig;
import com.smart.photo.boxing.model.entity.BaseMedia;
import com.smart.photo.boxing_impl.ui.BoxingActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UploadVodActivity extends RxBaseActivity {
    public static final int VIDEO_CAMERA_RESULT = 3;
    public static final int VIDEO_SELECT_REUSLT = 4;
    @BindView(R.id.exit)
    TextView back;
    @BindView(R.id.noScrollgridview)
    GridView noScrollgridview;
    @BindView(R.id.upload)
    TextView upload;
    @BindView(R.id.total_length)
    TextView total_length;
    @BindView(R.id.input_circle)
    EditText input_circle;

    private BlGridAdapter adapter;
    private ShootOffChooseDialog chooseDialog;
    /**
     * Both defaults are replaced in initViews by intent extras, and a missing key there yields 0.
     */
    private int classid = 0;
    private int subid = 1;
    /**
     * Holds at most one path, because each place that adds a path clears the list first.
     */
    ArrayList<String> selectedVideoPaths = new ArrayList<>();
    private ProgressDialog mProgressDialog;

    private CustomProgressDialog mProcessingDialog;
    private PLMediaFile mMediaFile;
    private PLShortVideoTranscoder mShortVideoTranscoder;

    /**
     * Chooses the publish step after a successful upload, "circle" or "help". It comes from the
     * send_string extra, and a missing extra gives "", which matches neither.
     */
    private String type = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_vodupload;
    }

    @Override
    public void initToolBar() {
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        mProcessingDialog = new CustomProgressDialog(this);
        mProcessingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mShortVideoTranscoder.cancelTranscode();
            }
        });

        // Extras are read once, at creation, so later changes to the intent have no effect on
        // classid, subid or type.
        classid = getIntent().getExtras().getInt("send_int", 0);
        subid = getIntent().getExtras().getInt("send_int_string", 0);
        type = getIntent().getExtras().getString("send_string", "");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uploads only when a video is attached. startToUpload repeats the emptiness check
                // after showing its dialog.
                if (selectedVideoPaths != null && selectedVideoPaths.size() > 0) {
                    startToUpload();
                } else {
                    ToastHelper.showToastShort("请拍摄或者选择视频");
                }
            }
        });

        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        int mScreenWidth = DisplayUtil.getScreenWidth(this);
        // Three columns of equal width: a 1080 px wide screen gives 360 px per tile.
        int mItemWidth = mScreenWidth / 3;
        noScrollgridview.setColumnWidth(mItemWidth);

        adapter = new BlGridAdapter(this);
        noScrollgridview.setAdapter(adapter);
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last position is the add tile, because getCount reports one more item than
                // the list holds. With one video attached, that tile sits at position 1 and only
                // shows the limit toast.
                if (position == selectedVideoPaths.size()) {
                    if (position == 1) {
                        ToastHelper.showToastShort("最多选择1个视频");
                    } else {
                        if (selectedVideoPaths.size() != 0) {
                            ToastHelper.showToastShort("最多选择1个视频");
                        } else if (CheckPermission()) {
                            if (!chooseDialog.isShowing()) {
                                chooseDialog.show();
                                Window dialogWindow = chooseDialog.getWindow();
                                Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
                                WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
                                // For example, a display 1080 px wide gives a dialog 648 px wide.
                                lp.width = (int) (d.getWidth() * 0.6); // 宽度设置为屏幕的0.6
                                dialogWindow.setAttributes(lp);
                            }
                        }
                    }
                } else {
                    // Tapping the thumbnail plays the attached video in a dialog.
                    if (selectedVideoPaths.size() == 1) {
                        PlayVideoDialog dialog = new PlayVideoDialog(UploadVodActivity.this, selectedVideoPaths.get(0));
                        dialog.show();
                    }
                }
            }
        });
        noScrollgridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // With one video attached, position 1 is the add tile, so a long press there shows
                // the limit toast instead of offering deletion.
                if (position == 1) {
                    ToastHelper.showToastShort("最多选择1个视频");
                } else if (selectedVideoPaths.size() != 0) {
                    // Confirming clears the list and refreshes the grid, which leaves only the add
                    // tile.
                    new AlertDialog.Builder(UploadVodActivity.this).setTitle("提示").setMessage("确定删除？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            selectedVideoPaths.clear();
                            ShowVideo();
                        }
                    }).setNegativeButton("取消", null).show();
                }
                // Returning true consumes the long press, so the normal item click does not also
                // fire.
                return true;
            }
        });
        chooseDialog = new ShootOffChooseDialog(this, R.style.dialog);
        chooseDialog.setOnDialogOnClickListener(new ShootOffChooseDialog.OnDialogOnClickListenr() {
            @Override
            public void onDialogOnClick(int flag) {
                // Flag 3 opens the recorder, whose result returns under request code 110. Flag 4
                // opens the gallery picker in video mode under request code 4. onActivityResult
                // handles both.
                switch (flag) {
                    case 3:
                        //拍摄小视频
                        Intent intent = new Intent(UploadVodActivity.this, VideoRecordActivity.class);
                        startActivityForResult(intent, 110);
                        break;
                    case 4:
                        //从相册选择视频
                        Boxing.of(new BoxingConfig(BoxingConfig.Mode.VIDEO))
                                .withIntent(UploadVodActivity.this, BoxingActivity.class)
                                .start(UploadVodActivity.this, 4);
                        break;
                }
            }
        });

        input_circle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the live character count against 500: 12 characters gives "12/500". The
                // watcher only displays the count and does not stop typing past it.
                total_length.setText(editable.length() + "/500");
            }
        });

    }

    @Override
    public void showProgressBar() {
        // The dialog is built once and reused. The back button can dismiss it, but a touch outside
        // cannot, and dismissing it does not stop the running request.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("正在上传...");
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(true);
        }
        mProgressDialog.show();
    }

    @Override
    public void hideProgressBar() {
        // Relies on showProgressBar having created the dialog before this is called.
        mProgressDialog.cancel();
    }

    @Override
    public void finishLoadData() {

    }

    @Override
    public void finishLoadMoreData() {

    }


    /**
     * On Android 6.0 and later it asks PermissionChecker. On older versions permissions are
     * granted at install, so the check passes. A toast reports a refusal.
     */
    private boolean CheckPermission() {
        PermissionChecker mPermissionChecker = new PermissionChecker(this);
        boolean isPermissionOK = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!mPermissionChecker.checkPermission()) {
                isPermissionOK = false;
            }
        }
        if (!isPermissionOK) {
            ToastUtils.s(this, "部分权限被禁止");
        }
        return isPermissionOK;
    }

    /**
     * Called after a successful publish. Clearing the caption also resets the counter through the
     * text watcher, and clearing the list returns the grid to the lone add tile.
     */
    private void ResetLayout() {
        input_circle.setText("");
        selectedVideoPaths.clear();
        adapter.notifyDataSetChanged();
    }

    private void ShowVideo() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Draws the paths in selectedVideoPaths, followed by one add tile. It reads the activity's
     * list directly, so whoever changes that list must call notifyDataSetChanged afterwards.
     */
    public class BlGridAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        private boolean shape;

        public BlGridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // One tile per path plus the add tile, capped at six. For example, 0 paths gives 1, 1
            // path gives 2, and 6 paths gives 6 with no add tile.
            return selectedVideoPaths.size() != 6 ? selectedVideoPaths.size() + 1 : 6;
        }

        @Override
        public Object getItem(int position) {
            return selectedVideoPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Inflates the tile once and caches its ImageView in a holder stored as the view's
            // tag. Recycled views reuse that holder.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_baoliao_grid, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image_baoliao);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (position == selectedVideoPaths.size()) {
                // Clearing cancels any Glide load still pending on a recycled view, so that load
                // cannot later replace the add icon.
                GlideApp.with(UploadVodActivity.this.getApplicationContext()).clear(holder.image);
                holder.image.setImageResource(R.drawable.icon_addpic_unfocused);
            } else {
                if (selectedVideoPaths.get(position) != null) {
                    // Loads the local path into the tile with full disk caching and no animation.
                    // The placeholder shows until the load finishes.
                    GlideApp.with(UploadVodActivity.this.getApplicationContext())
                            .load(selectedVideoPaths.get(position))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.defaut500_500)
                            .dontAnimate()
                            .into(holder.image);
                } else {
                    holder.image.setImageResource(R.mipmap.defaut500_500);// 无图资源
                }
            }

            return convertView;
        }

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        public class ViewHolder {
            public ImageView image;
        }
    }

    private class MyOnLongClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            new AlertDialog.Builder(UploadVodActivity.this)
                    .setTitle("提示")
                    .setMessage("确定删除？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
            return true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Recorder result: code 120 carries the recorded file path under filePath, and an empty
        // path is ignored. A valid path replaces any current selection and is passed to the media
        // scanner.
        if (requestCode == 110 && resultCode == 120) {
            String path = data.getExtras().getString("filePath", "");
            if (!path.equals("")) {
                selectedVideoPaths.clear();
                selectedVideoPaths.add(path);
                FileUtil.MediaScanner(this, new File(path));
                ShowVideo();
            }
        }

        // Gallery result: only the first picked item is used.
        if (resultCode == Activity.RESULT_OK && requestCode == 4) {
            List<BaseMedia> medias = Boxing.getResult(data);
            if (medias != null && medias.size() > 0) {
                String path = medias.get(0).getPath();
                mMediaFile = new PLMediaFile(path); // 构造视频工程

                // Integer division truncates, so videos of 32 seconds or more are refused. For
                // example, 31999 ms gives 31 and is kept, while 32000 ms gives 32 and is refused.
                long durationMs = mMediaFile.getDurationMs() / 1000;//视频时长 s
                if (durationMs > 31) {
                    ToastHelper.showToastShort("请上传小于30秒的视频");
                } else {
                    selectedVideoPaths.clear();
                    selectedVideoPaths.add(path);
                    ShowVideo();
                }
            }
        }

    }

    /**
     * Builds the upload form. The first file becomes a part named onefile and each later one
     * onefile plus its index, such as onefile1, with a MIME type guessed from its name. Two text
     * fields follow: time, and apitoken, which is the MD5 of that same time string joined with the
     * app's API token. The signature therefore matches the time sent with it.
     */
    private MultipartBody filesToMultipartBody(List<String> files) {
        MultipartBody.Builder builder = new MultipartBody.Builder();

        // 创建MediaType
        for (int i = 0; i < files.size(); i++) {
            File file = new File(files.get(i));
            RequestBody fileBody = RequestBody.create(MediaType.parse(guessMimeType(file.getName())), file);
            if (i == 0)
                builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + "onefile" + "\"; filename=\"" + file.getName() + "\""), fileBody);
            else
                builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + "onefile" + i + "\"; filename=\"" + file.getName() + "\""), fileBody);
        }
        String strDate = DateUtil.getTempDate();
        String sign = StringUtil.md5(strDate + MyApplication.getInstance().getApitoken());
        builder.addFormDataPart("time", strDate);
        builder.addFormDataPart("apitoken", sign);
        builder.setType(MultipartBody.FORM);

        return builder.build();
    }

    /**
     * Looks the type up by file extension in the JDK's file name map. Names it does not recognise
     * fall back to application/octet-stream.
     */
    private String guessMimeType(String path) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentType = fileNameMap.getContentTypeFor(path);
        if (contentType == null) {
            contentType = "application/octet-stream";
        }
        return contentType;
    }

    /**
     * Step one of publishing: upload the file, then pass the response to the publish step chosen
     * by type.
     */
    private void startToUpload() {
        showProgressBar();//开始上传

        if (selectedVideoPaths.size() == 0) {
            ToastHelper.showToastShort("请选择视频");
            hideProgressBar();
        } else {

            MultipartBody mm = filesToMultipartBody(selectedVideoPaths);
            // The request runs on the IO scheduler and results arrive on the main thread.
            // bindToLifecycle ties the subscription to the activity's lifecycle.
            RetrofitHelper.getUploadAPI().upLoadzone(mm)
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object response) throws Exception {
                            // The response is cast to UploadImgs, and status 1 means the server
                            // stored the file. Only the circle and help types go on to a publish
                            // call, and that call hides the dialog.
                            UploadImgs mUploadVideos = (UploadImgs) response;
                            if (mUploadVideos.getStatus() == 1) {
                                //提交
                                if (type.equals("circle")) {
                                    startTofinishCircle(mUploadVideos);
                                } else if (type.equals("help")) {
                                    startTofinishHelp(mUploadVideos);
                                }
                            } else {
                                hideProgressBar();
                                ToastHelper.showToastShort(mUploadVideos.getMessage() + "");
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            hideProgressBar();
                            ToastHelper.showToastShort("上传失败");
                        }
                    });
        }
    }

    /**
     * Step two for circle posts. It sends the signed form with classid, subid, type 0, the trimmed
     * caption and the uploaded file URL. On status 1 the form is reset, and the dialog is hidden
     * on every outcome.
     */
    private void startTofinishCircle(UploadImgs mUploadVideos) {
        String strDate = DateUtil.getTempDate();
        final Map<String, String> params = new HashMap<>();
        params.put("apitoken", StringUtil.md5(strDate + MyApplication.getInstance().getApitoken()));
        params.put("time", strDate);
        params.put("classid", classid + "");
        params.put("tags", "");
        // Needs a logged-in user, because sid is read from the current user.
        params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        params.put("type", 0 + "");
        params.put("subid", subid + "");
        // media is sent empty when the upload response has no data or no onefile entry.
        if (mUploadVideos.getData() != null && mUploadVideos.getData().getOnefile() != null)
            params.put("media", mUploadVideos.getData().getOnefile().getFurl());
        else
            params.put("media", "");
        params.put("content", input_circle.getText().toString().trim());
        params.put("photos", "");

        RetrofitHelper.getCircleAPI().publishzone(params)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object response) throws Exception {
                        BaseInfo mBaseInfo = (BaseInfo) response;
                        if (mBaseInfo.getStatus() == 1) {
                            ToastHelper.showToastShort("上传成功");
                            ResetLayout();
                        } else {
                            ToastHelper.showToastShort(mBaseInfo.getMessage() + "");
                        }
                        hideProgressBar();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideProgressBar();
                        ToastHelper.showToastShort("上传失败");
                    }
                });
    }

    /**
     * Works like startTofinishCircle but posts to the help endpoint and sends no classid, subid or
     * type.
     */
    private void startTofinishHelp(UploadImgs mUploadVideos) {
        String strDate = DateUtil.getTempDate();
        final Map<String, String> params = new HashMap<>();
        params.put("apitoken", StringUtil.md5(strDate + MyApplication.getInstance().getApitoken()));
        params.put("time", strDate);
        params.put("tags", "");
        params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        if (mUploadVideos.getData() != null && mUploadVideos.getData().getOnefile() != null)
            params.put("media", mUploadVideos.getData().getOnefile().getFurl());
        else
            params.put("media", "");
        params.put("content", input_circle.getText().toString().trim());
        params.put("photos", "");

        RetrofitHelper.getMyHelpAPI().publishhelp(params)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object response) throws Exception {
                        BaseInfo mBaseInfo = (BaseInfo) response;
                        if (mBaseInfo.getStatus() == 1) {
                            ToastHelper.showToastShort("上传成功");
                            ResetLayout();
                        } else {
                            ToastHelper.showToastShort(mBaseInfo.getMessage() + "");
                        }
                        hideProgressBar();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideProgressBar();
                        ToastHelper.showToastShort("上传失败");
                    }
                });
    }
}
