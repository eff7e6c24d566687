/*
 * Lets the user post text and up to six images either as a circle entry or as a help request,
 * chosen by the intent's "send_string" extra. Picked images live in selectedMedia, which the
 * picker result fills and BlGridAdapter draws as thumbnails plus an add tile. Pressing upload
 * posts the text directly when there are no images. Otherwise it first sends the images as one
 * multipart request, then joins the returned file URLs into a comma-separated "photos" field for
 * the publish call. A shared progress dialog is shown before the first request and hidden when the
 * last one ends.
 */
package com.smart.jixian.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.UploadImgs;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 我的曝料投稿页面
 */

public class UploadImgActivity extends RxBaseActivity {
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

    /**
     * Reads selectedMedia directly, so the list must be changed in place and followed by
     * notifyDataSetChanged for the grid to refresh.
     */
    private BlGridAdapter adapter;
    /**
     * Request code for the image picker; onActivityResult only reacts to results carrying this
     * code.
     */
    public static final int PIC_SELECT_RESULT = 2;
    /**
     * Sent as "classid" with circle posts; help posts do not send it.
     */
    private int classid = 0;
    private int subid = 0;
    private ProgressDialog mProgressDialog; //全局进度条
    //选择需要上传的图片组
    ArrayList<BaseMedia> selectedMedia = new ArrayList<>();

    /**
     * Only "circle" and "help" lead to a publish call; any other value gets no branch in
     * startToUpload.
     */
    private String type = "";  //用来区分是投稿内容还是我的求助内容

    @Override
    public void initToolBar() {
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        // The three extras default to 0, 0 and "" when the keys are absent.
        classid = getIntent().getExtras().getInt("send_int", 0);
        subid = getIntent().getExtras().getInt("send_int_string", 0);
        type = getIntent().getExtras().getString("send_string", "");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Needs non-blank text or at least one image; images with no text, or text with no
                // images, are both accepted.
                if (!isHaveContent() && selectedMedia.size() == 0) {
                    ToastHelper.showToastShort("请输入内容或者选择图片");
                } else {
                    startToUpload();
                }
            }
        });

        //图片九宫格
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        int screenwidth = DisplayUtil.getScreenWidth(this);
        // Each column gets a third of the screen width, giving a three-wide grid that fills two
        // rows at six images.
        noScrollgridview.setColumnWidth(screenwidth / 3);
        adapter = new BlGridAdapter(this);
        noScrollgridview.setAdapter(adapter);
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                // The add tile always sits at index selectedMedia.size(), right after the last
                // thumbnail.
                if (position == selectedMedia.size()) {
                    // At six images the grid drops the add tile, so position 6 is never reached
                    // and this message is not shown; the missing add tile is the limit.
                    if (position == 6) {
                        ToastHelper.showToastShort("最多选择6张图片");
                    } else {
                        BoxingConfig singleImgConfig = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG)
                                .needCamera(R.drawable.ic_boxing_camera_white)
                                .needGif();
                        // Passing the current selection opens the picker with those images already
                        // checked, so the user edits the set rather than adding to it.
                        Boxing.of(singleImgConfig).withIntent(UploadImgActivity.this, BoxingActivity.class, selectedMedia).start(UploadImgActivity.this, PIC_SELECT_RESULT);
                    }
                } else {
                    // Tapping an existing thumbnail also reopens the picker with the whole
                    // selection, rather than acting on that one image.
                    BoxingConfig singleImgConfig = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG)
                            .needCamera(R.drawable.ic_boxing_camera_white)
                            .needGif();
                    Boxing.of(singleImgConfig).withIntent(UploadImgActivity.this, BoxingActivity.class, selectedMedia).start(UploadImgActivity.this, PIC_SELECT_RESULT);
                }
            }
        });
        //内容输入框字数监听器
        input_circle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Counts the untrimmed text, e.g. "ab " shows 3/500, while the upload sends the
                // trimmed content.
                total_length.setText(editable.length() + "/500");
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_upload_img;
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the previous selection untouched.
        if (resultCode == RESULT_OK && requestCode == PIC_SELECT_RESULT) {   //从图片选择页面返回，取出已选图片

            // The picker returns the full new selection, so the old list is cleared and refilled
            // rather than appended to.
            ArrayList<BaseMedia> medias = Boxing.getResult(data);
            selectedMedia.clear();
            // addAll into the same list instance keeps the adapter and the upload code looking at
            // the current selection.
            selectedMedia.addAll(medias);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Grid adapter whose rows are the entries of selectedMedia plus one trailing add tile while
     * fewer than six images are chosen.
     */
    public class BlGridAdapter extends BaseAdapter {
        private LayoutInflater inflater; // 视图容器
        private boolean shape;

        public boolean isShape() {
            return shape;
        }

        public BlGridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Below six images one extra cell is the add tile: two images give 3 cells, with
            // position 2 as the add tile. At six the tile is dropped.
            return (selectedMedia.size() == 6) ? 6 : (selectedMedia.size() + 1);
        }

        @Override
        public Object getItem(int arg0) {

            // Only valid for image positions; the add tile's position is one past the end of
            // selectedMedia.
            return selectedMedia.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {

            // The position doubles as the id, since the grid's rows have no other stable key.
            return arg0;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        public class ViewHolder {
            public ImageView image;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            // Inflates a new cell only when the grid offers no recycled view; a recycled view
            // carries its ViewHolder in its tag.
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.item_baoliao_grid,
                        parent, false);
                holder = new ViewHolder();

                holder.image = (ImageView) convertView
                        .findViewById(R.id.item_grida_image_baoliao);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (position == selectedMedia.size()) {  //选择的图片数，当按下加图时显示添加图片

                // A recycled cell may still have a Glide load pending from when it showed a
                // thumbnail; clearing it stops that image from replacing the add icon later.
                GlideApp.with(getApplicationContext()).clear(holder.image);  //防止复用机制导致问题
                holder.image.setImageResource(R.drawable.icon_addpic_unfocused);
            } else {  //显示已经选择的图片


                // A media entry without a path shows the default placeholder instead of starting a
                // load.
                if (selectedMedia.get(position).getPath() != null) {
                    GlideApp.with(getApplicationContext())
                            .load(selectedMedia.get(position).getPath())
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
    }

    /**
     * 返回false表示没有填写内容，true,表示已经填写内容
     */
    private boolean isHaveContent() {
        // Trimming makes whitespace-only input count as no content.
        String content = input_circle.getText().toString().trim();
        if (content.length() != 0) {
            return true;
        } else {
            return false;
        }
    }

    private void startToUpload() {
        // Shown before either path so one dialog covers both the image upload and the publish call
        // that follows.
        showProgressBar();

        if (selectedMedia.size() == 0) {   //不含图片
            if (type.equals("circle")) {
                // With no images, null tells the publish methods to send an empty "photos" field.
                startTofinishCircle(null);
            } else if (type.equals("help")) {
                startTofinishHelp(null);
            }
        } else {  //含图片上传
            MultipartBody uploadMultipartBody = filesToMultipartBody(selectedMedia);

            RetrofitHelper.getUploadAPI()
                    .upLoadzone(uploadMultipartBody)
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object model) throws Exception {
                            final UploadImgs imgs = ((UploadImgs) model);

                            // Status 1 means the upload worked; only then does the publish call
                            // run, and the dialog stays up until that call ends.
                            if (imgs.getStatus() == 1) {

                                if (type.equals("circle")) {
                                    startTofinishCircle(imgs);
                                } else if (type.equals("help")) {
                                    startTofinishHelp(imgs);
                                }

                            } else {
                                // Any other status ends the flow here and shows the server's
                                // message.
                                hideProgressBar();
                                ToastHelper.showToastShort("" + imgs.getMessage());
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
     * 完成曝料投稿
     */
    private void startTofinishCircle(UploadImgs imgs){
        // The same timestamp goes into the token hash and the "time" field, so both come from one
        // call: token = md5(time + app api token).
        String times = DateUtil.getTempDate();
        String fileapitoken = times + MyApplication.getInstance().getApitoken();
        Map<String, String> request = new HashMap<>();
        request.put("apitoken", StringUtil.md5(fileapitoken));
        request.put("time", times);
        request.put("classid", "" + classid);
        request.put("tags", "");
        request.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // "type", "classid" and "subid" are sent only with circle posts, not with help requests.
        request.put("type", "0");
        request.put("media", "");
        request.put("subid", "" + subid);
        request.put("content", input_circle.getText().toString().trim());

        String uploadafterlinkurl = "";

        // Uploaded URLs are joined with commas in slot order onefile, onefile1 … onefile5; slots 0
        // and 2 present give "url0,url2".
        if (imgs != null) {  //有图片就上传图片
            if (imgs.getData().getOnefile() != null) {
                uploadafterlinkurl = imgs.getData().getOnefile().getFurl();
            }

            if (imgs.getData().getOnefile1() != null) {
                uploadafterlinkurl = uploadafterlinkurl + "," + imgs.getData().getOnefile1().getFurl();
            }

            if (imgs.getData().getOnefile2() != null) {
                uploadafterlinkurl = uploadafterlinkurl + "," + imgs.getData().getOnefile2().getFurl();
            }

            if (imgs.getData().getOnefile3() != null) {
                uploadafterlinkurl = uploadafterlinkurl + "," + imgs.getData().getOnefile3().getFurl();
            }

            if (imgs.getData().getOnefile4() != null) {
                uploadafterlinkurl = uploadafterlinkurl + "," + imgs.getData().getOnefile4().getFurl();
            }

            if (imgs.getData().getOnefile5() != null) {
                uploadafterlinkurl = uploadafterlinkurl + "," + imgs.getData().getOnefile5().getFurl();
            }

            request.put("photos", uploadafterlinkurl);
        } else {
            request.put("photos", "");
        }

        RetrofitHelper.getCircleAPI().publishzone(request)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object model) throws Exception {
                        BaseInfo baseInfo = (BaseInfo) model;
                        // Only status 1 clears the form; on failure the text and images stay so
                        // the user can retry.
                        if (baseInfo.getStatus() == 1) {
                            ToastHelper.showToastShort("上传成功");
                            ResetLayout();   //恢复为初始界面
                        } else {
                            ToastHelper.showToastShort("" + baseInfo.getMessage());
                        }
                        // Hides the dialog on both the success and the failure status.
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
     * 完成求助投稿
     */
    private void startTofinishHelp(UploadImgs imgs){
        String times = DateUtil.getTempDate();
        String fileapitoken = times + MyApplication.getInstance().getApitoken();
        Map<String, String> request = new HashMap<>();
        // Builds its token the same way as startTofinishCircle, from a fresh timestamp taken for
        // this request.
        request.put("apitoken", StringUtil.md5(fileapitoken));
        request.put("time", times);
        request.put("tags", "");
        request.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        request.put("media", "");
        request.put("content", input_circle.getText().toString().trim());

        String uploadafterlinkurl = "";

        // Joins the returned URLs exactly as the circle post does, in the same slot order.
        if (imgs != null) {  //有图片就上传图片
            if (imgs.getData().getOnefile() != null) {
                uploadafterlinkurl = imgs.getData().getOnefile().getFurl();
            }

            if (imgs.getData().getOnefile1() != null) {
                uploadafterlinkurl = uploadafterlinkurl + "," + imgs.getData().getOnefile1().getFurl();
            }

            if (imgs.getData().getOnefile2() != null) {
                uploadafterlinkurl = uploadafterlinkurl + "," + imgs.getData().getOnefile2().getFurl();
            }

            if (imgs.getData().getOnefile3() != null) {
                uploadafterlinkurl = uploadafterlinkurl + "," + imgs.getData().getOnefile3().getFurl();
            }

            if (imgs.getData().getOnefile4() != null) {
                uploadafterlinkurl = uploadafterlinkurl + "," + imgs.getData().getOnefile4().getFurl();
            }

            if (imgs.getData().getOnefile5() != null) {
                uploadafterlinkurl = uploadafterlinkurl + "," + imgs.getData().getOnefile5().getFurl();
            }

            request.put("photos", uploadafterlinkurl);
        } else {
            request.put("photos", "");
        }
        // Same request fields as the circle post minus type, classid and subid, sent to the help
        // endpoint instead.
        RetrofitHelper.getMyHelpAPI().publishhelp(request)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object model) throws Exception {
                        BaseInfo baseInfo = (BaseInfo) model;
                        if (baseInfo.getStatus() == 1) {
                            ToastHelper.showToastShort("上传成功");
                            ResetLayout();   //恢复为初始界面
                        } else {
                            ToastHelper.showToastShort("" + baseInfo.getMessage());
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
     * 恢复为初始界面
     */
    private void ResetLayout() {
        // Clearing the text also fires the TextWatcher, so the counter drops back to 0/500.
        input_circle.setText("");
        selectedMedia.clear();
        // With the list empty, getCount returns 1 and the grid shows only the add tile.
        adapter.notifyDataSetChanged();
    }

    /**
     * 将文件数组转换成RequestBody数组
     */
    private MultipartBody filesToMultipartBody(List<BaseMedia> images) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        for (int i = 0; i < images.size(); i++) {
            // Assumes every picked entry is an ImageMedia, since the cast fails for any other
            // BaseMedia subtype.
            ImageMedia temp = (ImageMedia) images.get(i);
            File file = new File(temp.getPath());
            RequestBody requestBody = RequestBody.create(MediaType.parse(guessMimeType(file.getName())), file);

            // Part names follow list order: three images give onefile, onefile1, onefile2,
            // matching the getOnefile… slots read back in the publish methods.
            if (i == 0) {
                builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + "onefile" + "\"; filename=\"" + file.getName() + "\""), requestBody);
            } else {
                builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + "onefile" + i + "\"; filename=\"" + file.getName() + "\""), requestBody);
            }
        }

        // This timestamp is separate from the one the later publish call takes, so the two
        // requests carry different tokens.
        String times = DateUtil.getTempDate();
        String fileapitoken = times + MyApplication.getInstance().getApitoken();


        builder.addFormDataPart("time", times);
        builder.addFormDataPart("apitoken", StringUtil.md5(fileapitoken));
        // FORM sets the content type to multipart/form-data instead of the builder's default
        // multipart/mixed.
        builder.setType(MultipartBody.FORM);

        return builder.build(); // 生成RequestBody类型的数据
    }

    private String guessMimeType(String path) {
        // Guesses the type from the file name's extension using the JDK's built-in table, without
        // reading the file.
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentTypeFor = fileNameMap.getContentTypeFor(path);
        if (contentTypeFor == null) {
            // Unknown extensions fall back to the generic binary type so MediaType.parse always
            // gets a valid string.
            contentTypeFor = "application/octet-stream";
        }
        return contentTypeFor;
    }

    /**
     * 弹出进度条方法，
     */
    @Override
    public void showProgressBar() {
        // Created once on first use and reused, so repeated uploads show the same dialog.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(UploadImgActivity.this);
            mProgressDialog.setMessage("正在上传...");
            mProgressDialog.setCanceledOnTouchOutside(false);
            // Back can dismiss the dialog, but a tap outside it cannot.
            mProgressDialog.setCancelable(true);
        }

        mProgressDialog.show();
    }

    @Override
    public void hideProgressBar() {
        // Needs showProgressBar to have run first, since the dialog is only created there.
        mProgressDialog.cancel();
    }
}
