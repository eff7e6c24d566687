/*
 * Shows the signed-in user's profile as a list of editable rows with a round head image, and sends
 * each edit to the server. loadData fetches the profile, and only its success in getDataOk sets
 * isOk, which unlocks row clicks and the head image and replaces the app's current user. Each edit
 * opens a dialog, then an update method writes the pending value into mUserTemp, signs a request
 * and calls executeUpdate. On success, updateOk copies that value to the clicked row and the
 * current user. A new head image is chained through onActivityResult: camera or gallery, then
 * crop, then multipart upload, then a profile update.
 */
package com.smart.jixian.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.UploadImg;
import com.smart.core.cmsdata.model.v1_1.User;
import com.smart.core.glide.GlideCircleTransform;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.SmartViewHolder;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.ChooseDialog;
import com.smart.core.widget.InputDialog;
import com.smart.core.widget.UpdatePassword_dialog;
import com.smart.jixian.R;
import com.smart.jixian.adapter.section.PersionalListAdapter;
import com.smart.jixian.app.MyApplication;
import com.smart.jixian.app.SmartContent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 用户个人信息编辑页面
 */
public class PersionalActivity extends RxBaseActivity implements View.OnClickListener {
    @BindView(R.id.persional_listview)
    ListView mListView;
    @BindView(R.id.persion_user_head_image)
    ImageView mHeadImageView;
    private PersionalListAdapter mAdapter;
    /**
     * Mutable copy of mListStr, so the extra "推荐人" row can be appended in getDataOk and removed in
     * updateOk without touching the fixed static label list.
     */
    private List<String> mListData = new ArrayList<>();
    /**
     * Row view captured when a row is clicked, so that updateOk can later write the
     * server-confirmed value into that same row through updateView.
     */
    private View curitem;
    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them to move
     * from camera or gallery to crop, and from crop to upload.
     */
    public static final int REQUEST_CODE_GALLERY = 0x1;//相册
    public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;//拍照
    public static final int REQUEST_CODE_CROP_IMAGE = 0x3;//裁剪
    @BindView(R.id.persional_exit_login)
    Button persional_exit_login;
    @BindView(R.id.back)
    View back;//返回箭头
    /**
     * Action codes passed into executeUpdate and handed on to updateOk, which uses them to pick
     * the toast and the local view and user update.
     */
    private static final int MSG_WHAT_USERNAME = 1;//修改用户名
    private static final int MSG_WHAT_SEX = 2;//修改性别
    private static final int MSG_WHAT_PASSWORD = 3;//修改密码
    private static final int MSG_WHAT_EMAIL = 4;//修改邮箱
    private static final int MSG_WHAT_REFERCE = 5;//改推荐人
    private static final int MSG_WAHT_HEADIAMGE = 6;//修改头像
    private static final int MSG_WHAT_PHONE = 7;//修改手机号码
    private static final int MSG_WHAT_CLOSEID = 8;//注销
    public static final String TEMP_PHOTO_FILE_NAME = "temp_headimage.jpg";
    public static final String TEMP_ROUND_FILE_NAME = "round_headimage.jpg";
    /**
     * Both files are assigned only in checkStorage: in SmartContent.SRC_PATH when external storage
     * is mounted, else in the app's private files dir. Every image step reads them afterwards.
     */
    private File mFileTemp;//临时文件
    private File mRoundFile;//裁剪后的文件
    /**
     * Replaced wholesale by the getInfo response in loadData. Update methods write the pending
     * value into getData() before sending, and updateOk reads it back once the server accepts. A
     * rejected edit leaves the unconfirmed value here.
     */
    private User mUserTemp = new User();//更新个人信息的实体
    /**
     * Fixed row labels; their index is the list position that onItemClick switches on, e.g. index
     * 2 "性别" opens the sex chooser.
     */
    private static final List<String> mListStr = Arrays.asList(new String[]{"用户名", "昵称", "性别", "密码", "邮箱", "手机", "注销账号(谨慎操作)"});
    /**
     * Holds the uploaded image path from startTofinish until the profile update succeeds;
     * executeUpdate then stores it as the user's face and clears it.
     */
    private String icon = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_persional;
    }

    @Override
    public void initToolBar() {

    }

    /**
     * Set only in getDataOk. Until the profile loads, row clicks and head-image taps do nothing,
     * which also guarantees mUserTemp.getData() exists when an update method runs.
     */
    private boolean isOk = false;

    /**
     * 初始化
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        // Labels are copied rather than the fixed list being used directly, because Arrays.asList
        // cannot grow and getDataOk may append a row.
        for (int i = 0; i < mListStr.size(); i++) {
            mListData.add(mListStr.get(i));
        }
        mAdapter = new PersionalListAdapter(getApplicationContext(), mListData, R.layout.persional_list_item);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only positions 1, 2, 3, 6 and 7 react. Position 7 exists only when getDataOk
                // appended "推荐人" after the seven fixed labels (indices 0 to 6).
                if (isOk) {
                    switch (position) {
                        // curitem must be set before the dialog opens, because updateOk writes the
                        // confirmed value into this row after the network reply.
                        case 1:
                            curitem = view;
                            showInputUserNameDialog();
                            break;
                        case 2:
                            curitem = view;
                            showChooseSexDialog();
                            break;
                        case 3:
                            curitem = view;
                            showUpdatePasswordDialog();
                            break;

                        // Account removal and referee entry update no single row, so curitem is
                        // left as it was.
                        case 6:
                            closeID();
                            break;
                        case 7:
                            showReferceDialog();
                            break;

                    }
                }

            }
        });
        persional_exit_login.setOnClickListener(this);
        back.setOnClickListener(this);
        mHeadImageView.setOnClickListener(this);
        loadData();
    }

    @Override
    public void loadData() {
        // Every request in this class is signed the same way: time is DateUtil.getTempDate() and
        // apitoken is md5(time + app apitoken). The server gets both so it can check the pair.
        showProgressBar();
        String temp = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        map.put("apitoken", StringUtil.md5(temp + MyApplication.getInstance().getApitoken()));
        map.put("time", temp);
        map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        RetrofitHelper.LoginAPI().getInfo(map)
                .compose(this.<User>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<User>() {
                    @Override
                    public void accept(User user) throws Exception {
                        mUserTemp = user;
                        // Status 1 means success; any other status shows the server's message and
                        // leaves isOk false, so the page stays read-only. The progress bar is
                        // hidden on both paths and on error.
                        if (mUserTemp.getStatus() == 1) {
                            getDataOk(user);
                        } else {
                            ToastHelper.showToastShort("" + mUserTemp.getMessage());
                        }
                        hideProgressBar();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideProgressBar();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    /**
     * 数据加载成功
     */
    private void getDataOk(User user) {
        isOk = true;
        // The stored password and sid are taken from the current local user and put on the fetched
        // data before it replaces the current user, so those two values stay as they were locally
        // whatever the response carries.
        user.getData().setPwd(MyApplication.getInstance().getCurrentUser().getPwd());
        user.getData().setSid(MyApplication.getInstance().getCurrentUser().getSid());
        MyApplication.getInstance().setCurrentUser(user.getData());
        loadHeadImage();
        // The referee row is offered only while the user has no agent; updateOk removes it again
        // once one is set.
        if (StringUtil.isEmpty(user.getData().getAgent())) {
            mListData.add("推荐人");
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.persional_exit_login:
                // Logging out is done by clearing the app's current user; no server call is made.
                MyApplication.getInstance().setCurrentUser(null);
                finish();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.persion_user_head_image:
                if (isOk)
                    showChooseHeadImageDialog();
                break;
        }
    }

    /**
     * 检测内存卡是否存在
     *
     * @return 外部存储状态
     */
    private String checkStorage() {
        // Besides returning the storage state for callers to compare with MEDIA_MOUNTED, this has
        // the side effect of choosing mFileTemp and mRoundFile, so it must run before any capture,
        // pick or crop step.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // 有sd卡，确保目录存在
            File fileDir = new File(SmartContent.SRC_PATH);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            //用来作为缓存的头像文件
            mFileTemp = new File(SmartContent.SRC_PATH, TEMP_PHOTO_FILE_NAME);
            //用来剪切后的头像文件
            mRoundFile = new File(SmartContent.SRC_PATH, TEMP_ROUND_FILE_NAME);
        } else {// 没有SD卡
            mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
            mRoundFile = new File(getFilesDir(), TEMP_ROUND_FILE_NAME);
        }

        return state;

    }


    /**
     * 显示选择头像对话框
     */
    private void showChooseHeadImageDialog() {
        String[] items = {"更换头像", "拍照", "从相册中选择", "取消"};
        // onFirst starts the camera, onTwo the gallery; onThree does nothing.
        new ChooseDialog(this, items, new ChooseDialog.OnCallBackListener() {
            @Override
            public void onFirst() {
                takePicture();
            }

            @Override
            public void onTwo() {
                openGallery();
            }

            @Override
            public void onThree() {

            }
        }).show();
    }

    /**
     * 显示选择性别的对话框
     */
    private void showChooseSexDialog() {
        String[] items = {"修改性别", "男", "女", "取消"};
        // Both choices go through updateSex, which skips the request when the sex is unchanged.
        new ChooseDialog(this, items, new ChooseDialog.OnCallBackListener() {
            @Override
            public void onFirst() {
                updateSex("男");
            }

            @Override
            public void onTwo() {
                updateSex("女");
            }

            @Override
            public void onThree() {
            }
        }).show();
    }

    /**
     * 显示输入邮箱的对话框
     */
    private void showInputEmailDialog() {
    }

    /**
     * 显示填写推荐人的对话框
     */
    private void showReferceDialog() {
        // Guarded again on the current user's agent, so the dialog is not shown once a referee is
        // already set, even if the row is still visible.
        if (StringUtil.isEmpty(MyApplication.getInstance().getCurrentUser().getAgent())) {
            String[] items = {"添加推荐人", "", "请输入推荐人", "不能为空"};
            new InputDialog(this, items, new InputDialog.OnInputDialogCallBackListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onOk(String s) {
                    updateReferce(s);
                }
            }).show();
        }
    }

    /**
     * 显示输入用户名字的对话框
     */
    private void showInputUserNameDialog() {
        String[] items = {"修改昵称", MyApplication.getInstance().getCurrentUser().getNick(), "请输入昵称", "昵称不能为空"};
        new InputDialog(this, items, new InputDialog.OnInputDialogCallBackListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onOk(String s) {
                updateUserName(s);
            }
        }).show();
    }

    /**
     * 显示修改密码的对话框
     */
    private void showUpdatePasswordDialog() {
        // The dialog hands back old and new passwords in plain text; hashing happens later in
        // updatePassword.
        new UpdatePassword_dialog(this, new UpdatePassword_dialog.OnUpdatePasswordCallBackListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onOk(String oldpassword, String newpassword) {
                updatePassword(oldpassword, newpassword);
            }
        }).show();
    }

    /**
     * 通过相机获取头像
     */
    private void takePicture() {
        // On Android M and above without camera permission this only requests it with code 234 and
        // returns. onRequestPermissionsResult then repeats the capture steps of the granted
        // branch.
        String isok = checkStorage();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            //检查权限（NEED_PERMISSION）是否被授权 PackageManager.PERMISSION_GRANTED表示同意授权
            if (checkSelfPermission(android.Manifest.permission.CAMERA) !=
                    PackageManager.PERMISSION_GRANTED) {
                //申请权限
                this.requestPermissions(new String[]{android.Manifest.permission.CAMERA}, 234);
            } else {
                if (Environment.MEDIA_MOUNTED.equals(isok)) {
                    // From M on the camera gets a content Uri from the FileProvider authority
                    // "<package>.file.provider" plus a read grant; below M it gets a plain file
                    // Uri. Either way the photo is written into mFileTemp, not returned in the
                    // result Intent.
                    Uri imageUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() +
                            ".file.provider", mFileTemp);//通过FileProvider创建一个content类型的Uri
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//设置Uri权限
                    intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
                } else {
                    ToastHelper.showToastShort("SD卡不存在");
                }
            }
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            try {
                if (Environment.MEDIA_MOUNTED.equals(isok)) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mFileTemp));
                    intent.putExtra("return-data", true);
                    startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
                } else {
                    ToastHelper.showToastShort("SD卡不存在");
                }
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 打开相册获取头像
     */
    private void openGallery() {
        // Called only for its side effect of setting mFileTemp, which onActivityResult copies the
        // picked image into.
        checkStorage();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                // Request code 456 is matched in onRequestPermissionsResult, which opens the
                // picker once storage permission is granted.
                this.requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 456);
            } else {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_CODE_GALLERY);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_GALLERY);
        }

    }

    /**
     * Copies until read returns -1, writing only the bytes read each time, e.g. 2500 bytes go out
     * as 1024, 1024 and 452. Neither stream is flushed or closed here; the caller owns both.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        int BUFFER_SIZE = 1024;
        byte[] buffer = new byte[BUFFER_SIZE];

        int length = -1;
        while ((length = input.read(buffer)) != -1) {
            output.write(buffer, 0, length);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so the chain just stops at that step.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_GALLERY:// 相册
                    try {
                        // The picked image is copied into mFileTemp so crop always reads from the
                        // same file whether it came from the gallery or the camera. If the copy
                        // throws, the exception is printed and crop is not started.
                        InputStream inputStream = getContentResolver().openInputStream(data.getData());
                        FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
                        copyStream(inputStream, fileOutputStream);
                        fileOutputStream.close();
                        inputStream.close();
                        startCropImage();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case REQUEST_CODE_TAKE_PICTURE:// 相机
                    // The camera has already written into mFileTemp through EXTRA_OUTPUT, so no
                    // data is read from the Intent.
                    startCropImage();
                    break;
                case REQUEST_CODE_CROP_IMAGE:// 裁剪之后
                    // The crop output has been written to mRoundFile, which is what gets uploaded.
                    startToUpload();
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * 裁剪图片
     */
    private void startCropImage() {
        //URI设置
        Uri mImageUri = Uri.fromFile(mRoundFile);//裁剪后的URI设置
        // The source Uri follows the same rule as the camera: a FileProvider content Uri from M
        // on, a file Uri below. The output always stays a file Uri for mRoundFile.
        Uri imageUri;
        //源文件URI设置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 通过FileProvider创建一个content类型的Uri
            imageUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".file.provider", mFileTemp);
        } else {
            imageUri = Uri.fromFile(mFileTemp);
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX and aspectY of 1 ask for a square crop, which suits the circular head image.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);//输出的剪切文件路径
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
    }

    /**
     * 加载头像图片
     */
    private void loadHeadImage() {
        // The current user's userface is shown as a circle; with no userface the default icon is
        // set directly, and the same icon serves as Glide's placeholder while loading.
        if (!StringUtil.isEmpty(MyApplication.getInstance().getCurrentUser().getUserface())) {
            GlideApp.with(this)
                    .load(MyApplication.getInstance().getCurrentUser().getUserface())
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.default_myicon)
                    .transform(new GlideCircleTransform(this))
                    .dontAnimate()
                    .into(mHeadImageView);
        } else {
            // 设置默认头像
            mHeadImageView.setImageResource(R.mipmap.default_myicon);
        }
    }

    /**
     * 上传头像到服务端
     */
    private void startToUpload() {
        // The progress bar is hidden on a failed status or an error here; on success startTofinish
        // hides it.
        showProgressBar();
        MultipartBody requestBody = filesToMultipartBody(mRoundFile);
        RetrofitHelper.getUploadAPI()
                .uploaduserface(requestBody)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UploadImg>() {
                    @Override
                    public void accept(UploadImg uploadImg) throws Exception {
                        if (uploadImg.getStatus() == 1)
                            startTofinish(uploadImg);
                        else {
                            hideProgressBar();
                            ToastHelper.showToastShort("上传失败");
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
     * 文件上传
     *
     * @param file 上传的图片
     * @return MultipartBody
     */
    private MultipartBody filesToMultipartBody(File file) {
        String temp = DateUtil.getTempDate();
        String str = StringUtil.md5(temp + MyApplication.getInstance().getApitoken());
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // The upload carries the same time and apitoken signature as the other requests, plus the
        // file under form field "onefile0" with the MIME type read from its bytes.
        builder.addFormDataPart("time", temp);
        builder.addFormDataPart("apitoken", str);
        RequestBody requestBody = RequestBody.create(MediaType.parse(getMimeType(file.getPath())), file);
        builder.addFormDataPart("onefile0", file.getName(), requestBody);
        builder.setType(MultipartBody.FORM);
        MultipartBody multipartBody = builder.build();
        return multipartBody;
    }

    /*
     * 从文件内容中获取图片的类型
     */
    public String getMimeType(String filePath) {
        // With inJustDecodeBounds only the image header is read and no bitmap is allocated.
        // outMimeType is then e.g. "image/jpeg" for a JPEG, and stays null when the file cannot be
        // decoded.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        return options.outMimeType;
    }

    /**
     * Upload is only the first step: the returned imgshow value is then sent as profile update
     * type 3, while img is kept in icon for the local user. The progress bar is hidden as soon as
     * that update is sent, not when it finishes.
     */
    private void startTofinish(UploadImg uploadImg) {
        String temp = DateUtil.getTempDate();
        if (uploadImg != null) {
            if (uploadImg.getData() != null) {
                icon = uploadImg.getData().getImg();
                String str = StringUtil.md5(temp + MyApplication.getInstance().getApitoken());
                executeUpdate(str, temp, MyApplication.getInstance().getCurrentUser().getSid(), 3, uploadImg.getData().getImgshow(), MSG_WAHT_HEADIAMGE);
            } else {
                ToastHelper.showToastShort("上传失败");
            }
        } else {
            ToastHelper.showToastShort("上传失败");
        }
        hideProgressBar();
    }

    /**
     * 更新个人信息
     *
     * @param apitoken apitoken
     * @param time     时间
     * @param sid      sid
     * @param type     type 1昵称，2性别，3 图片
     * @param value    对应type，分别为 昵称，性别,图片地址
     * @param action   1 nick  2 性别,4 mail,6 头像
     */
    private void executeUpdate(String apitoken, String time, String sid, int type, String value, final int action) {
        // type selects the field the server changes: 1 nickname, 2 sex, 3 image. action only
        // drives the local handling of the reply. A network error is dropped without a toast.
        Map<String, String> map = new HashMap<>();
        map.put("apitoken", apitoken);
        map.put("time", time);
        map.put("sid", sid);
        map.put("type", String.valueOf(type));
        map.put("value", value);
        RetrofitHelper.UpdateuserAPI().UpdateInfo(map)
                .compose(this.<BaseInfo>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseInfo>() {
                    @Override
                    public void accept(BaseInfo baseInfo) throws Exception {
                        if (baseInfo.getStatus() == 1) {
                            if (action == MSG_WHAT_PASSWORD) {
                                ToastHelper.showToastShort("密码修改成功,请重新登录");
                            } else if (action == MSG_WAHT_HEADIAMGE) {
                                ToastHelper.showToastShort("上传成功");
                                MyApplication.getInstance().getCurrentUser().setUserface(icon);
                                loadHeadImage();
                                icon = "";
                            } else {
                                ToastHelper.showToastShort("修改成功");
                            }
                            updateOk(action);
                        } else {
                            ToastHelper.showToastShort("" + baseInfo.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }


    /**
     * Posts a caller-built map to the Update endpoint rather than UpdateInfo; updatePassword uses
     * it to send both hashed passwords.
     */
    private void executeUpdate(Map<String, String> map, final int action) {
        RetrofitHelper.UpdateuserAPI().Update(map)
                .compose(this.<BaseInfo>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseInfo>() {
                    @Override
                    public void accept(BaseInfo baseInfo) throws Exception {
                        if (baseInfo.getStatus() == 1) {
                            if (action == MSG_WHAT_PASSWORD) {
                                ToastHelper.showToastShort("密码修改成功,请重新登录");
                            } else {
                                ToastHelper.showToastShort("修改成功");
                            }
                            updateOk(action);
                        } else {
                            ToastHelper.showToastShort("" + baseInfo.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }


    /**
     * 根据修改的结果进行本地界面的更新
     *
     * @param code 更新类型
     */
    private void updateOk(int code) {
        // Sex, email and nickname read the value written into mUserTemp before the request, then
        // copy it to the clicked row and the current user. A null sex shows "保密", and any value
        // other than "男" shows "女".
        if (code == MSG_WHAT_SEX) {
            String sex = mUserTemp.getData().getSex() == null ? "保密" : (mUserTemp.getData().getSex().equals("男") ? "男" : "女");
            updateView(curitem, sex);
            MyApplication.getInstance().getCurrentUser().setSex(mUserTemp.getData().getSex());
        } else if (code == MSG_WHAT_EMAIL) {
            updateView(curitem, mUserTemp.getData().getMail());
            MyApplication.getInstance().getCurrentUser().setMail(mUserTemp.getData().getMail());
        } else if (code == MSG_WHAT_USERNAME) {
            updateView(curitem, mUserTemp.getData().getNick());
            MyApplication.getInstance().getCurrentUser().setNick(mUserTemp.getData().getNick());
        } else if (code == MSG_WAHT_HEADIAMGE) {
            loadHeadImage();
        } else if (code == MSG_WHAT_PASSWORD) {
            // A changed password ends the session: the current user is cleared and the login
            // screen opens in place of this page.
            MyApplication.getInstance().setCurrentUser(null);
            startActivity(new Intent(this, UserLoginActivity.class));
            finish();
        } else if (code == MSG_WHAT_REFERCE) {
            // Removed by value, so the row is found wherever it sits in the list.
            mListData.remove("推荐人");
            mAdapter.notifyDataSetChanged();
        }
    }


    private void updateSex(String sex) {
        String temp = DateUtil.getTempDate();
        // Sends only when the sex is unset or differs, e.g. choosing "男" when it is already "男"
        // makes no request and shows no toast.
        if (MyApplication.getInstance().getCurrentUser().getSex() == null || (!MyApplication.getInstance().getCurrentUser().getSex().equals(sex))) {
            mUserTemp.getData().setSex(sex);
            String str = StringUtil.md5(temp + MyApplication.getInstance().getApitoken());
            executeUpdate(str, temp, MyApplication.getInstance().getCurrentUser().getSid(), 2, sex, MSG_WHAT_SEX);
        }
    }

    /**
     * 更新用户名字
     *
     * @param name 新昵称
     */
    private void updateUserName(String name) {
        // A nickname that fails StringUtil.isNicknameOk is dropped silently: no request and no
        // message.
        if (StringUtil.isNicknameOk(name)) {
            mUserTemp.getData().setNick(name);
            String temp = DateUtil.getTempDate();
            String str = StringUtil.md5(temp + MyApplication.getInstance().getApitoken());
            executeUpdate(str, temp, MyApplication.getInstance().getCurrentUser().getSid(), 1, name, MSG_WHAT_USERNAME);
        }
    }


    private void updateEmail(String email) {
        if (StringUtil.isEmailOk(email)) {
            String temp = DateUtil.getTempDate();
            mUserTemp.getData().setMail(email);
            String str = StringUtil.md5(temp + MyApplication.getInstance().getApitoken());
            executeUpdate(str, temp, MyApplication.getInstance().getCurrentUser().getSid(), 2, email, MSG_WHAT_EMAIL);
        }
    }

    /**
     * Only MD5 hashes of the old and new passwords are sent, while the plain new password is kept
     * on mUserTemp's data.
     */
    private void updatePassword(String oldpassword, String newpassword) {
        String str = DateUtil.getTempDate();
        mUserTemp.getData().setPwd(newpassword);
        Map<String, String> map = new HashMap<>();
        map.put("apitoken", StringUtil.md5(str + MyApplication.getInstance().getApitoken()));
        map.put("time", str);
        map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        map.put("oldpwd", StringUtil.md5(oldpassword));
        map.put("newpwd", StringUtil.md5(newpassword));
        executeUpdate(map, MSG_WHAT_PASSWORD);
    }

    /**
     * Referee entry is a separate LoginAPI call (useragent); success goes through updateOk to drop
     * the row.
     */
    private void updateReferce(String name) {
        String temp = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        map.put("apitoken", StringUtil.md5(temp + MyApplication.getInstance().getApitoken()));
        map.put("time", temp);
        map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        map.put("agent", name);

        RetrofitHelper.LoginAPI()
                .useragent(map)
                .compose(this.<BaseInfo>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseInfo>() {
                    @Override
                    public void accept(BaseInfo baseInfo) throws Exception {
                        if (baseInfo.getStatus() == 1) {
                            ToastHelper.showToastShort("填写成功");
                            updateOk(MSG_WHAT_REFERCE);
                        } else {
                            ToastHelper.showToastShort("" + baseInfo.getMessage());
                        }

                        hideProgressBar();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideProgressBar();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 234) {
            // Only the first entry is checked, since each request above asks for exactly one
            // permission.
            if (permissions[0].equals(android.Manifest.permission.CAMERA) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Repeats the M+ camera launch from takePicture, now that the permission has been
                // granted.
                String isok = checkStorage();
                if (Environment.MEDIA_MOUNTED.equals(isok)) {
                    Uri imageUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() +
                            ".file.provider", mFileTemp);//通过FileProvider创建一个content类型的Uri
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//设置Uri权限
                    intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
                } else {
                    ToastHelper.showToastShort("SD卡不存在");
                }
            } else {
                ToastHelper.showToastShort("需要相机权限");
            }
        } else if (requestCode == 456) {
            if (permissions[0].equals(android.Manifest.permission.READ_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_CODE_GALLERY);
            } else {
                ToastHelper.showToastShort("需要存储权限");
            }
        }
    }


    @Override
    public void finishLoadData() {

    }

    @Override
    public void finishLoadMoreData() {

    }

    private void updateView(View itemView, String value) {
        // The row's tag must be a SmartViewHolder, or this cast fails; only the value text view is
        // changed.
        SmartViewHolder holder = (SmartViewHolder) itemView.getTag();
        holder.setText(R.id.persional_list_value, value);
    }

    private void closeID() {
        // Only the positive button leads to startRemove; the negative button has no listener and
        // just closes the dialog.
        new AlertDialog.Builder(this).setMessage("确认删除账户信息吗？删除后不可恢复，请谨慎操作。").setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startRemove();
            }
        }).setNegativeButton("取消", null).show();
    }


    private void startRemove() {
        String temp = DateUtil.getTempDate();
        String str = StringUtil.md5(temp + MyApplication.getInstance().getApitoken());
        Map<String, String> map = new HashMap<>();
        map.put("apitoken", str);
        map.put("time", temp);
        map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());

        RetrofitHelper.UpdateuserAPI().cancellation(map)
                .compose(this.<BaseInfo>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseInfo>() {
                    @Override
                    public void accept(BaseInfo baseInfo) throws Exception {
                        // On success the local user is cleared and the page closes, the same as a
                        // logout; any failure only shows a toast and keeps the session.
                        if (baseInfo.getStatus() == 1) {
                            ToastHelper.showToastShort("注销成功");
                            MyApplication.getInstance().setCurrentUser(null);
                            finish();
                        } else
                            ToastHelper.showToastShort("" + baseInfo.getMessage());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("注销失败，请稍后重试");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });

    }
}
