/*
 * Collects a help request (name, phone, address, service type, a text remark and an optional voice
 * recording) and submits it to the server. loadData fills `types` and `mXWMServicetype`.
 * onOptionPicker then maps the picked index back to a numeric `type`. onActivityResult fills the
 * coordinates and address from the map screen, and the recorder callback in initRecord keeps the
 * latest recording path in `recordFiles`. On submit, isCanUp validates the form and then either
 * uploads the recording first, with startToUpload storing the returned path in `voiceFile` before
 * calling StartSignUp, or calls StartSignUp directly. Every request is signed with an md5 of the
 * current timestamp joined to the application's api token.
 */
package com.smart.core.xwmcenter;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.UploadRecord;
import com.smart.core.record.manager.AudioRecordButton;
import com.smart.core.record.manager.MediaManager;
import com.smart.core.record.utils.CommonsUtils;
import com.smart.core.record.utils.PermissionHelper;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.FileUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.jixian.R;
import com.smart.jixian.app.MyApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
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

/**
 * One onClick handles the submit, locate, service-type, delete-recording and cancel views by
 * switching on the view id.
 */
public class XWMSpeakActivity extends RxBaseActivity implements View.OnClickListener {
    private static final int REQUESTCODE = 1;
    @BindView(R.id.back)
    View back;
    /**
     * This id comes from com.smart.photo.R rather than the app's own R, so the layout must contain
     * a view with that id.
     */
    @BindView(com.smart.photo.R.id.title)
    TextView titleview;
    @BindView(R.id.volunteer_name)
    EditText volunteer_name;
    @BindView(R.id.volunteer_phone)
    EditText volunteer_phone;
    @BindView(R.id.volunteer_addr)
    EditText volunteer_addr;
    @BindView(R.id.volunteer_service)
    TextView volunteer_service;
    @BindView(R.id.speak_context)
    EditText speak_context;
    @BindView(R.id.volunteer_signup)
    Button volunteer_signup;
    @BindView(R.id.volunteer_cancer)
    Button volunteer_cancer;
    @BindView(R.id.bt_record)
    AudioRecordButton mEmTvBtn;
    /**
     * Created in initRecord; onRequestPermissionsResult forwards results to it, so it has to exist
     * before any permission result arrives.
     */
    PermissionHelper permissionHelper;
    @BindView(R.id.iea_iv_voiceLine)
    ImageView ieaIvVoiceLine;
    @BindView(R.id.iea_ll_singer)
    LinearLayout ieaLlSinger;
    @BindView(R.id.iea_tv_voicetime1)
    TextView ieaTvVoicetime1;
    @BindView(R.id.iea_iv_red)
    ImageView ieaIvRed;
    @BindView(R.id.iea_iv_delete)
    TextView ieaIvDelete;
    @BindView(R.id.ll_record)
    LinearLayout llRecord;
    @BindView(R.id.locate)
    ImageView locate;

    /**
     * These label views only get the scaled star icon set in initViews.
     */
    @BindView(R.id.volunteer_name1)
    TextView volunteer_name1;
    @BindView(R.id.volunteer_phone1)
    TextView volunteer_phone1;
    @BindView(R.id.volunteer_addr1)
    TextView volunteer_addr1;
    @BindView(R.id.volunteer_service1)
    TextView volunteer_service1;

    /**
     * Stay 0 until the map screen returns a result; StartSignUp sends them as text, so an unset
     * value goes out as "0.0".
     */
    private double latitude = 0, longitude = 0;
    /**
     * Service type names in server order; index i here matches index i in
     * mXWMServicetype.getData(), which onOptionPicker relies on to find the id.
     */
    private List<String> types = new ArrayList<>();
    private XWMServicetype mXWMServicetype;

    @Override
    public int getLayoutId() {
        return R.layout.activity_xwmspeak;
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The back view releases any playing audio before closing, the same as the cancel button.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaManager.release();
                finish();
            }
        });
        titleview.setText("有事您说话");
        initRecord();
        loadData();
        volunteer_service.setOnClickListener(this);
        volunteer_signup.setOnClickListener(this);
        locate.setOnClickListener(this);
        ieaIvDelete.setOnClickListener(this);
        volunteer_cancer.setOnClickListener(this);
        // The star is scaled to 60% of its intrinsic size, truncated to int, e.g. 40x40 becomes
        // 24x24; bounds must be set because setCompoundDrawables draws with the drawable's own
        // bounds. One drawable instance is shared by all four labels.
        Drawable drawable = getResources().getDrawable(R.drawable.xwm_star);
        drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * .6), (int) (drawable.getIntrinsicHeight() * .6));
        volunteer_name1.setCompoundDrawables(drawable, null, null, null);
        volunteer_phone1.setCompoundDrawables(drawable, null, null, null);
        volunteer_addr1.setCompoundDrawables(drawable, null, null, null);
        volunteer_service1.setCompoundDrawables(drawable, null, null, null);

    }


    @Override
    public void finishLoadData() {

    }

    @Override
    public void finishLoadMoreData() {

    }


    @Override
    public void loadData() {
        // The signature is md5(time + apitoken); the same scheme is used for submission and
        // upload.
        String time = DateUtil.getTempDate();
        String apitoken = MyApplication.getInstance().getApitoken();
        String md5str = StringUtil.md5(time + apitoken);
        HashMap<String, Object> map = new HashMap<>();
        map.put("apitoken", md5str);
        map.put("time", time);
        RetrofitHelper.getXWMAPI().getservicetypes(map)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object data) throws Exception {
                                   if (data != null) {
                                       // The response is cached even when its status is not 1, so
                                       // the picker's id lookup uses the last response received.
                                       XWMServicetype rsp = (XWMServicetype) data;
                                       mXWMServicetype = rsp;
                                       if (rsp.getStatus() == 1 && rsp.getData() != null) {
                                           // Cleared before refilling so a repeated load does not
                                           // duplicate names; on a failed status or null data the
                                           // previous list is kept.
                                           types.clear();
                                           for (int i = 0; i < rsp.getData().size(); i++) {
                                               types.add(rsp.getData().get(i).getName());
                                           }
                                       }
                                   }
                                   finishLoadData();
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Load errors are swallowed; the list stays empty and the service
                                // picker will not open.
                                finishLoadData();
                            }
                        }, new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the one used when launching BDMapActivity, and 2 is the result
        // code that screen is expected to return. Missing coordinate extras fall back to 0.
        if (requestCode == 1 && resultCode == 2) {
            latitude = data.getDoubleExtra("latitude", 0);
            longitude = data.getDoubleExtra("longitude", 0);
            String address = data.getStringExtra("address");
            volunteer_addr.setText(address);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.volunteer_signup:
                isCanUp();
                break;
            case R.id.locate:
                // Started for a result so onActivityResult can fill the address and coordinates.
                startActivityForResult(new Intent(this, BDMapActivity.class), 1);
                break;
            case R.id.volunteer_service:
                onOptionPicker();
                break;
            case R.id.iea_iv_delete:
                deleteRecord();
                break;
            case R.id.volunteer_cancer:
                MediaManager.release();
                finish();
                break;
        }
    }

    /**
     * Service type id sent to the server; stays 0 until a valid pick is made.
     */
    private int type = 0;

    /**
     * Does nothing while `types` is empty, i.e. before loadData has succeeded.
     */
    public void onOptionPicker() {
        if (types.size() > 0) {
            XWMDialog1Fragment xwmDialog1Fragment = XWMDialog1Fragment.newInstance(types, new XWMDialog1Fragment.Select1Listener() {
                @Override
                public void Select(String selectedItem, int index) {
                    volunteer_service.setText(selectedItem);
                    // The bounds check guards against a list that changed after the dialog opened;
                    // if the index is out of range the text updates but `type` keeps its previous
                    // value.
                    if (mXWMServicetype != null && mXWMServicetype.getData() != null && mXWMServicetype.getData().size() > index) {
                        type = mXWMServicetype.getData().get(index).getId();
                    }
                }
            });
            xwmDialog1Fragment.show(this.getSupportFragmentManager(), "XWMDialog1Fragment");
        }
    }

    /**
     * Checks run in order and stop at the first failure, showing one toast. The phone must be
     * non-blank and its untrimmed text exactly 11 characters long, e.g. "13800138000" passes. The
     * address must be non-blank, which the map result normally provides.
     */
    private void isCanUp() {
        if (TextUtils.isEmpty(volunteer_name.getText().toString().trim())) {
            ToastHelper.showToastShort("请输入姓名");
            return;
        } else if (TextUtils.isEmpty(volunteer_phone.getText().toString().trim())
                || volunteer_phone.getText().toString().length() != 11) {
            ToastHelper.showToastShort("请输入真实手机号码");
            return;
        } else if (TextUtils.isEmpty(volunteer_service.getText().toString().trim())) {
            ToastHelper.showToastShort("请选择服务类型");
            return;
        } else if (TextUtils.isEmpty(speak_context.getText().toString().trim())) {
            ToastHelper.showToastShort("请输入您的需求");
            return;
        } else if (TextUtils.isEmpty(volunteer_addr.getText().toString().trim())) {
            ToastHelper.showToastShort("请先定位");
            return;
        }
        // A recording must be uploaded first so its server path can go into the submission.
        if (recordFiles.size() > 0) {
            startToUpload();
        } else {
            StartSignUp();
        }
    }

    /**
     * Path of the latest recording, or "" when none; deleteRecord removes this file.
     */
    private String fileRecord = "";
    //录音文件
    ArrayList<String> recordFiles = new ArrayList<>();

    /**
     * Recording stays disabled until both audio and storage permissions are granted; the finish
     * listener is only installed on grant.
     */
    private void initRecord() {
        mEmTvBtn.setHasRecordPromission(false);
        permissionHelper = new PermissionHelper(this);
        permissionHelper.requestPermissions("请授予[录音]，[读写]权限，否则无法录音",
                new PermissionHelper.PermissionListener() {
                    @Override
                    public void doAfterGrand(String... permission) {
                        mEmTvBtn.setHasRecordPromission(true);
                        mEmTvBtn.setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishRecorderListener() {
                            @Override
                            public void onFinished(float seconds, final String filePath) {
                                // Seconds are truncated and shown with a minimum of 1, e.g. 0.7 s
                                // shows "1''" and 12.9 s shows "12''".
                                int time = (int) seconds;
                                fileRecord = filePath;
                                // Clearing before adding keeps at most one file, so a new
                                // recording replaces the old one.
                                recordFiles.clear();
                                recordFiles.add(fileRecord);
                                ieaTvVoicetime1.setText(time <= 0 ? "1''" : time + "''");
                                //录音条
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ieaIvVoiceLine.getLayoutParams();
                                // The bar width grows with the truncated duration, computed by
                                // CommonsUtils.
                                layoutParams.width = CommonsUtils.getVoiceLineWight(XWMSpeakActivity.this, time);
                                ieaIvVoiceLine.setLayoutParams(layoutParams);
                                //让录音区域可见
                                llRecord.setVisibility(View.VISIBLE);
                                //点击播放
                                ieaIvVoiceLine.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The background of ieaLlSinger must be an
                                        // AnimationDrawable, or this cast throws.
                                        final AnimationDrawable ad = (AnimationDrawable) ieaLlSinger.getBackground();
                                        ad.start();
                                        // `isPlay` toggles between stopping playback and starting
                                        // it on each tap.
                                        if (isPlay) {
                                            isPlay = false;
                                            MediaManager.release();
                                            ad.stop();
                                            ad.selectDrawable(0);
                                        } else {
                                            isPlay = true;
                                            isPlay = true;
                                            // Any previous player is released first so only one
                                            // sound plays at a time.
                                            MediaManager.release();
                                            MediaManager.playSound(filePath
                                                    , new MediaPlayer.OnCompletionListener() {
                                                        @Override
                                                        public void onCompletion(MediaPlayer mediaPlayer) {
                                                            // Resets the animation to its first frame when
                                                            // playback ends.
                                                            ad.selectDrawable(0);
                                                            ad.stop();
                                                        }
                                                    });
                                            llRecord.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void doAfterDenied(String... permission) {
                        mEmTvBtn.setHasRecordPromission(false);
                        Toast.makeText(XWMSpeakActivity.this, "请授权,否则无法录音", Toast.LENGTH_SHORT)
                                .show();
                    }

                }
                , Manifest.permission.RECORD_AUDIO
                , Manifest.permission.WRITE_EXTERNAL_STORAGE
        );
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding lets the helper call doAfterGrand or doAfterDenied for the request it made.
        permissionHelper.handleRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private boolean isPlay = false;


    /**
     * After this, `recordFiles` is empty, so a later submit skips the upload. INVISIBLE keeps the
     * area's layout space.
     */
    private void deleteRecord() {
        FileUtil.removeFile(fileRecord);
        fileRecord = "";
        recordFiles.clear();
        llRecord.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds the form fields and posts them. On status 1 it shows a toast and finishes; otherwise
     * it shows the server's message. The progress bar is hidden on every outcome, including when
     * this runs after startToUpload.
     */
    private void StartSignUp() {
        String time = DateUtil.getTempDate();
        String apitoken = MyApplication.getInstance().getApitoken();
        String md5str = StringUtil.md5(time + apitoken);
        Map<String, String> map = new HashMap<>();
        map.put("apitoken", md5str);
        map.put("time", time);
        // Requires a current user; getSid is called on it directly.
        map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        map.put("name", volunteer_name.getText().toString().trim());
        map.put("phone", volunteer_phone.getText().toString().trim());
        map.put("address", volunteer_addr.getText().toString().trim());
        map.put("longitude", "" + longitude);
        map.put("latitude", "" + latitude);
        map.put("type", "" + type);
        // Empty unless startToUpload succeeded earlier.
        map.put("voicefile", "" + voiceFile);
        map.put("remark", speak_context.getText().toString().trim());
        RetrofitHelper.getXWMAPI().needservice(map)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object data) throws Exception {
                        if (data != null) {
                            BaseInfo info = (BaseInfo) data;
                            if (info.getStatus() == 1) {
                                ToastHelper.showToastShort("提交成功");
                                finish();
                            } else {
                                ToastHelper.showToastShort("" + info.getMessage());
                            }
                        }
                        hideProgressBar();
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("提交失败，请稍后重试");
                        hideProgressBar();
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    /**
     * Server-side path of the uploaded recording, set by startToUpload and read by StartSignUp.
     */
    private String voiceFile = "";

    /**
     * Shows the progress bar, which stays up through the chained StartSignUp on success and is
     * hidden here on failure.
     */
    private void startToUpload() {
        showProgressBar();
        MultipartBody multiBody = filesToMultipartBody(recordFiles);
        RetrofitHelper.getUploadAPI().upLoaderacaudio(multiBody)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        UploadRecord uploadRecord = (UploadRecord) o;
                        if (uploadRecord.getStatus() == 1) {
                            // The returned image field holds the uploaded file's server path,
                            // which is then passed along in the submission.
                            voiceFile = uploadRecord.getData().getImg();
                            StartSignUp();
                        } else {
                            hideProgressBar();
                            ToastHelper.showToastShort("" + uploadRecord.getMessage());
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

    /**
     * Each file becomes a part named "onefile" for the first and "onefile1", "onefile2"… for the
     * rest, e.g. three files give onefile, onefile1 and onefile2. Signed time and apitoken fields
     * are appended, and the body is sent as multipart/form-data. Here the list holds at most one
     * recording.
     */
    private MultipartBody filesToMultipartBody(List<String> files) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        for (int i = 0; i < files.size(); i++) {
            File file = new File(files.get(i));
            // The content type is guessed from the file name's extension.
            RequestBody requestBody = RequestBody.create(MediaType.parse(guessMimeType(file.getName())), file);
            //参数分别为， 请求key 文件名称 RequestBody
            if (i == 0) {
                builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + "onefile" + "\"; filename=\"" + file.getName() + "\""), requestBody);
            } else {
                builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + "onefile" + i + "\"; filename=\"" + file.getName() + "\""), requestBody);
            }
        }
        String time = DateUtil.getTempDate();
        String apitoken = MyApplication.getInstance().getApitoken();
        String md5str = StringUtil.md5(time + apitoken);
        builder.addFormDataPart("time", time);
        builder.addFormDataPart("apitoken", md5str);
        builder.setType(MultipartBody.FORM);
        MultipartBody multipartBody = builder.build();
        return multipartBody;
    }

    /**
     * Uses the JDK's file-name map; a name whose extension is unknown falls back to
     * application/octet-stream.
     */
    private String guessMimeType(String path) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentTypeFor = fileNameMap.getContentTypeFor(path);
        if (contentTypeFor == null) {
            contentTypeFor = "application/octet-stream";
        }
        return contentTypeFor;
    }
}
