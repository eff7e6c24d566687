/*
 * Collects a report with a title and text plus up to six attachments, and posts them as one
 * multipart form to an upload service. The attachments are images picked through Boxing,
 * optionally with one video that is recorded or picked and then previewed as a thumbnail.
 * initViews wires the controls. onActivityResult fills the shared list m and the path
 * viedoUploadFile, which the grid adapter, the long-click remover and filesToMultipartBody all
 * read. startToUpload shows a progress dialog, builds the body and subscribes off the main thread;
 * a success status clears the form through ResetLayout.
 */
package com.smart.jixian.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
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
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.ShootOffChooseDialog;
import com.smart.jixian.R;
import com.smart.jixian.app.MyApplication;
import com.smart.photo.boxing.Boxing;
import com.smart.photo.boxing.model.config.BoxingConfig;
import com.smart.photo.boxing.model.entity.BaseMedia;
import com.smart.photo.boxing.model.entity.impl.ImageMedia;
import com.smart.photo.boxing_impl.ui.BoxingActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UploadAllActivity extends RxBaseActivity {

    @BindView(R.id.exit)
    View back;
    @BindView(R.id.noScrollgridview)
    GridView noScrollgridview;
    @BindView(R.id.upload_baoliao)
    ImageView upload_baoliao;
    @BindView(R.id.choose_video)
    ImageView choose_video;
    @BindView(R.id.baoliao_content)
    FrameLayout mShowContent;
    @BindView(R.id.input_circle)
    EditText input_circle;
    @BindView(R.id.total_length)
    TextView total_length;
    @BindView(R.id.my_upload)
    TextView my_upload;
    @BindView(R.id.input_title)
    EditText input_title;
    private BlGridAdapter adapter;
    /**
     * Request codes for onActivityResult; VIDEO_CAMERA_RESULT and VIDEO_SELECT_REUSLT are also the
     * values the chooser dialog hands to onDialogOnClick.
     */
    public final static int PIC_CAMERA_RESULT = 1;
    public final static int PIC_SELECT_RESULT = 2;
    public final static int VIDEO_CAMERA_RESULT = 3;
    public final static int VIDEO_SELECT_REUSLT = 4;

    private int lmid = 1;
    /**
     * Picked images in the order Boxing returns them; replaced as a whole on each pick and cleared
     * on reset, and every entry is cast to ImageMedia when the form is built.
     */
    ArrayList<BaseMedia> m = new ArrayList<>();
    /**
     * Path of the chosen video; an empty string means no video, and any non-empty value makes the
     * form send the video under the key onefile.
     */
    private String viedoUploadFile = "";

    private ProgressDialog mProgressDialog;
    private CustomProgressDialog mProcessingDialog;

    private PLShortVideoTranscoder mShortVideoTranscoder;
    private PLMediaFile mMediaFile;

    private ShootOffChooseDialog chooseDialog;


    @Override
    public int getLayoutId() {
        return R.layout.activity_upload_all;
    }

    @Override
    public void initToolBar() {

    }


    @Override
    public void initViews(Bundle savedInstanceState) {

        mProcessingDialog = new CustomProgressDialog(this);
        mProcessingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                mShortVideoTranscoder.cancelTranscode();
            }
        });


        //返回按钮
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        //上传爆料
        upload_baoliao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isHaveContent()) {
                    ToastHelper.showToastShort("请输入爆料标题和内容");
                } else {
                    startToUpload();
                }
            }
        });


        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // A third of the screen width per column gives three cells per row.
        noScrollgridview.setColumnWidth(DisplayUtil.getScreenWidth(this) / 3);
        adapter = new BlGridAdapter(this);
        noScrollgridview.setAdapter(adapter);
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the trailing add cell has position equal to m.size(); with five images plus
                // a video the six-file limit is reached, so the picker is refused.
                if (position == m.size()) {
                    if (position == 5 && viedoUploadFile != "") {
                        ToastHelper.showToastShort("最多选择6个文件");
                    } else {
                        Boxing.of(new BoxingConfig(BoxingConfig.Mode.MULTI_IMG)
                                .needCamera(R.drawable.ic_boxing_camera_white)
                                .needGif())
                                .withIntent(UploadAllActivity.this, BoxingActivity.class, m)
                                .start(UploadAllActivity.this, PIC_SELECT_RESULT);
                    }
                } else {
                    // Tapping an existing image reopens the picker with the current list passed
                    // in, so the selection can be edited rather than appended to.
                    Boxing.of(new BoxingConfig(BoxingConfig.Mode.MULTI_IMG)
                            .needCamera(R.drawable.ic_boxing_camera_white)
                            .needGif())
                            .withIntent(UploadAllActivity.this, BoxingActivity.class, m)
                            .start(UploadAllActivity.this, PIC_SELECT_RESULT);
                }
            }
        });


        //选择视频文件
        choose_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Six images already fill the limit, so a video is only offered while fewer are
                // chosen.
                if (m.size() < 6) {
                    if (CheckPermission() && !chooseDialog.isShowing()) {
                        chooseDialog.show();
                        Window dialogWindow = chooseDialog.getWindow();
                        Display d = UploadAllActivity.this.getWindowManager()
                                .getDefaultDisplay(); // 获取屏幕宽、高用
                        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
                        // The width is set on the shown dialog's window at 60% of the display,
                        // e.g. 1080 px wide gives 648 px.
                        lp.width = (int) (d.getWidth() * 0.6);
                        dialogWindow.setAttributes(lp);
                    }
                } else {
                    ToastHelper.showToastShort("最多选择6个文件");
                }
            }
        });

        mShowContent.setOnLongClickListener(new MyOnLongClickListener());

        // Created here, after the video button listener above, but still before any click can
        // reach that listener.
        chooseDialog = new ShootOffChooseDialog(this, R.style.dialog);
        chooseDialog.setOnDialogOnClickListener(new ShootOffChooseDialog.OnDialogOnClickListenr() {
            @Override
            public void onDialogOnClick(int view) {
                switch (view) {
                    // Recording uses request code 110, so its result arrives in the 110 branch of
                    // onActivityResult rather than under VIDEO_CAMERA_RESULT.
                    case VIDEO_CAMERA_RESULT:
                        Intent intent = new Intent(UploadAllActivity.this, VideoRecordActivity.class);
                        startActivityForResult(intent,110);
                        break;
                    case VIDEO_SELECT_REUSLT:
                        Boxing.of(new BoxingConfig(BoxingConfig.Mode.VIDEO))
                                .withIntent(UploadAllActivity.this, BoxingActivity.class)
                                .start(UploadAllActivity.this, VIDEO_SELECT_REUSLT);
                        break;
                }
            }
        });

        input_circle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Shows the count against 500, e.g. 12 characters gives "12/500"; the limit is not
                // enforced here.
                total_length.setText(s.length() + "/500");
            }
        });

        my_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(UploadAllActivity.this, MyBaoliaoActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    public void loadData() {

    }

    @Override
    public void finishLoadData() {

    }

    @Override
    public void finishLoadMoreData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Permissions are only checked at runtime on Android M and later; a failed check shows a toast
     * and returns false, which keeps the video chooser closed.
     */
    private boolean CheckPermission() {
        PermissionChecker mPermissionChecker = new PermissionChecker(this);
        boolean isPermissionOK = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !mPermissionChecker.checkPermission()) {
            isPermissionOK = false;
        }
        if (!isPermissionOK) {
            ToastUtils.s(this, "部分权限被禁止");
        }

        return isPermissionOK;
    }

    /**
     * Starts whatever activity handles the given action and delivers its result under requestCode.
     */
    private void OpenCamera(String action, int requestCode) {

        Intent intent = new Intent();
        intent.setAction(action);
        startActivityForResult(intent, requestCode);
    }


    //重置页面
    private void ResetLayout() {
        // Clears title, text, video preview, video path and images, then refreshes the grid so
        // only the add cell remains.
        input_title.setText("");
        input_circle.setText("");
        mShowContent.removeAllViews();
        viedoUploadFile = "";
        m.clear();
        adapter.notifyDataSetChanged();
    }

    private void ShowVideo() {
        // Replaces any earlier preview, so the frame never holds more than one thumbnail.
        Bitmap iconBitmap = ThumbnailUtils.createVideoThumbnail(viedoUploadFile, 1);
        ImageView imageView2 = new ImageView(getApplicationContext());
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView2.setImageBitmap(iconBitmap);
        imageView2.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mShowContent.removeAllViews();
        mShowContent.addView(imageView2, params3);
    }

    //移除视频，长按移除
    private class MyOnLongClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            // Only asks when a video is set; confirming removes the preview and empties the path,
            // so the next upload sends images only.
            if (viedoUploadFile != "") {
                new AlertDialog.Builder(UploadAllActivity.this)
                        .setTitle("提示")
                        .setMessage("确定删除？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mShowContent.removeAllViews();
                                viedoUploadFile = "";
                            }

                        }).setNegativeButton("取消", null).show();
            }
            // Returning true consumes the long press even when there is no video.
            return true;
        }

    }


    /**
     * 上传
     */
    private void startToUpload() {
        showProgressBar();
        // The dialog is shown first so it stays up while the body is built and sent.
        MultipartBody mulFileBody = filesToMultipartBody(m);
        startTofinish(mulFileBody);
    }

    /**
     * 上传文件
     */
    private void startTofinish(MultipartBody mulFileBody) {
        // The request runs on the io scheduler, and its result is handled on the main thread;
        // bindToLifecycle ties the subscription to the activity lifecycle.
        RetrofitHelper.MMPUploadAPI("http://upload.example:9091/").upLoadbaoliao(mulFileBody).compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {

                        // The response is cast to BaseInfo, where status 1 means success; any
                        // other status shows the server's message and keeps the form filled.
                        BaseInfo baseInfo = (BaseInfo) o;
                        if (baseInfo.getStatus() == 1) {
                            ToastHelper.showToastShort("上传成功");
                            ResetLayout();
                        } else {
                            ToastHelper.showToastShort(baseInfo.getMessage() + "");
                        }
                        hideProgressBar();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On error the form is left as it was so the user can retry.
                        hideProgressBar();
                        ToastHelper.showToastShort("上传失败");
                    }
                });
    }


    /**
     * 文件转换Multipart格式
     */
    private MultipartBody filesToMultipartBody(List<BaseMedia> files) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // With a video, the video takes the key onefile and images take onefile + (i + 1); a video
        // and two images give onefile, onefile1, onefile2.
        if (!TextUtils.isEmpty(viedoUploadFile)) {
            File file = new File(viedoUploadFile);
            // 创建RequestBody，用于封装文件
            RequestBody fileRQ = RequestBody.create(MediaType.parse(guessMimeType(file.getName())), file);
            // MultipartBody.Part 和后端约定好Key，这里的partName是onefile
            MultipartBody.Part part = MultipartBody.Part.create(Headers.of("Content-Disposition",
                    "form-data; name=\"onefile\"; filename=\"" + file.getName() + "\""), fileRQ);
            builder.addPart(part);
            for (int i = 0; i < files.size(); i++) {
                ImageMedia imageMedia = (ImageMedia) files.get(i);
                File file1 = new File(imageMedia.getPath());
                RequestBody fileRQ1 = RequestBody.create(MediaType.parse(guessMimeType(file1.getName())), file1);
                //"onefile" + (i + 1) 这里实现不同文件用不同的key
                MultipartBody.Part part1 = MultipartBody.Part.create(Headers.of("Content-Disposition",
                        "form-data; name=\"onefile" + (i + 1) + "\"; filename=\"" + file1.getName() + "\""), fileRQ1);
                builder.addPart(part1);

            }
        } else {


            for (int i = 0; i < files.size(); i++) {
                ImageMedia imageMedia = (ImageMedia) files.get(i);
                // 对文件的封装依然和之前一样
                File file = new File(imageMedia.getPath());
                // 创建RequestBody，用于封装文件
                RequestBody fileRQ = RequestBody.create(MediaType.parse(guessMimeType(file.getName())), file);
                // Without a video, the first image takes onefile and later ones onefile + i, so
                // three images give onefile, onefile1, onefile2: the same key sequence as in the
                // video case.
                if (i == 0)
                    // MultipartBody.Part 和后端约定好Key，这里的partName是onefile
                    builder.addPart(Headers.of("Content-Disposition",
                            "form-data; name=\"onefile\"; filename=\"" + file.getName() + "\""), fileRQ);
                else {
                    builder.addPart(Headers.of("Content-Disposition",
                            "form-data; name=\"onefile" + i + "\"; filename=\"" + file.getName() + "\""), fileRQ);
                }

            }
        }

        // Text fields are trimmed the same way isHaveContent checks them; setType FORM makes the
        // body multipart/form-data.
        builder.addFormDataPart("sid", MyApplication.getInstance().getCurrentUser().getSid() + "");
        builder.addFormDataPart("title", input_title.getText().toString().trim());
        builder.addFormDataPart("message", input_circle.getText().toString().trim());
        builder.setType(MultipartBody.FORM);
        MultipartBody multipartBody = builder.build();
        return multipartBody;
    }


    private String guessMimeType(String path) {
        // Looks up the type by file-name extension in the JDK's table; a name it does not know
        // falls back to application/octet-stream.
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentTypeFor = fileNameMap.getContentTypeFor(path);
        if (contentTypeFor == null) {
            contentTypeFor = "application/octet-stream";
        }
        return contentTypeFor;
    }


    /**
     * 是否包含内容
     */
    private boolean isHaveContent() {
        // Both are trimmed, so whitespace alone counts as missing and blocks the upload.
        String content = input_circle.getText().toString().trim();
        String title = input_title.getText().toString().trim();
        if (content.length() == 0 || title.length() == 0) {
            return false;
        } else {
            return true;
        }
    }


    @Override
    public void showProgressBar() {
        // Built once and reused; the back key dismisses only the dialog, while the subscription
        // keeps running and cancels it again when it ends.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("正在上传...");
            //点击对话框外部不取消
            mProgressDialog.setCanceledOnTouchOutside(false);
            //设置ProgressDialog 是否可以按退回按键取消
            mProgressDialog.setCancelable(true);
        }
        mProgressDialog.show();
    }

    @Override
    public void hideProgressBar() {
        mProgressDialog.cancel();
    }

    /**
     * gridview适配
     */
    public class BlGridAdapter extends BaseAdapter {
        /**
         * Renders m as thumbnails followed by one add cell.
         */
        private LayoutInflater inflater;
        private boolean shape;

        public BlGridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Adds one cell for the add button until six images are chosen, e.g. 2 images give 3
            // cells, 6 give 6 cells and no add cell.
            return (m.size() == 6) ? 6 : m.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return m.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Recycles rows through a ViewHolder kept in the view's tag, so findViewById runs once
            // per inflated row.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_baoliao_grid, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image_baoliao);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (position == m.size()) {
                // A recycled row may still have a Glide load pending, so it is cleared first;
                // otherwise that load could overwrite the add icon.
                GlideApp.with(getApplicationContext()).clear(holder.image);
                holder.image.setImageResource(R.drawable.icon_addpic_unfocused);
            } else {
                // A media entry without a path shows the default image instead of a load.
                if (m.get(position).getPath() != null) {
                    GlideApp.with(getApplicationContext()).load(m.get(position).getPath())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.defaut500_500)
                            .dontAnimate()
                            .into(holder.image);
                } else {
                    holder.image.setImageResource(R.mipmap.defaut500_500);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The recorder reports success with result code 120 and the path in the filePath extra; an
        // empty path leaves the current video untouched.
        if (requestCode == 110 && resultCode == 120) {
            Bundle b = data.getExtras(); //data为录制页回传的Intent
            String str = b.getString("filePath", "");//str即为回传的值
            if (!str.equals("")) {
                viedoUploadFile = str;
                ShowVideo();
            }
        }

        // Picker results arrive with RESULT_OK; the recorder's 120 result above never reaches
        // these branches.
        if (resultCode == RESULT_OK) {


            if (requestCode == PIC_SELECT_RESULT) {
                final ArrayList<BaseMedia> medias = Boxing.getResult(data);
                // The picker returns the full selection, including images passed in, so the list
                // is replaced rather than appended to.
                m.clear();
                m.addAll(medias);
                // More than three images need a second row, so the grid height is raised to 200
                // dp; nothing here lowers it again.
                if (medias.size() > 3) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) noScrollgridview.getLayoutParams();
                    params.height = DisplayUtil.dp2px(this, 200);
                    noScrollgridview.setLayoutParams(params);
                }
                adapter.notifyDataSetChanged();
            } else if (requestCode == VIDEO_CAMERA_RESULT) {
            } else if (requestCode == VIDEO_SELECT_REUSLT) {
                ArrayList<BaseMedia> medias = Boxing.getResult(data);
                if (medias != null && medias.size() > 0) {
                    String path = medias.get(0).getPath();
                    mMediaFile = new PLMediaFile(path);
                    // Duration is cut to whole seconds before the check, so 31,999 ms gives 31 and
                    // is accepted, while 32,000 ms gives 32 and is rejected.
                    if ((mMediaFile.getDurationMs() / 1000) > 31) {
                        ToastHelper.showToastShort("请上传小于30秒的视频");
                    } else {
                        // 只有时长合格的视频才作为待上传文件
                        viedoUploadFile = path;
                        ShowVideo();
                    }

                }
            }
        }
    }

}
