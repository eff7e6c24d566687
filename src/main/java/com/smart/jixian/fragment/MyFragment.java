/*
 * Backs the "my" profile tab: it inflates a fixed layout, binds its views with ButterKnife, and
 * routes taps on each entry to login-gated screens, cache cleaning, update checks, sharing or a QR
 * scan. After a scan returns, a two-step RxJava chain runs: GetUid fetches the user's uid, then
 * RegistOtherSyster registers that user with a remote service and opens its vote page in
 * ShowWapActivity. Both steps share one lazily created ProgressDialog. GetUid shows it, and
 * whichever step ends the chain hides it. The lifecycle order matters: onAttach/onCreateView cache
 * the activity, onViewCreated binds views before finishCreateView wires listeners, onResume
 * refreshes labels and the avatar, and onDestroyView releases the bindings.
 */
package com.smart.jixian.fragment;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.OtherSystemBaseInfo;
import com.smart.core.cmsdata.model.v1_1.UserUid;
import com.smart.core.cmsdata.model.v1_1.WapOpinion;
import com.smart.core.creditshop.CreditActivity;
import com.smart.core.glide.GlideCircleTransform;
import com.smart.core.myhelp.MyFollowHelpActivity;
import com.smart.core.myhelp.MyHelpActivity;
import com.smart.core.myhelp.MyUploadHelpActivity;
import com.smart.core.share.ShareTools;
import com.smart.core.sign.UserSignActivity;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.FileUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.tools.UpdateHelper;
import com.smart.core.xwmcenter.XWMNewsUtil;
import com.smart.core.zxing.bean.ZxingConfig;
import com.smart.jixian.R;
import com.smart.jixian.activity.MyCollectActivity;
import com.smart.jixian.activity.PersionalActivity;
import com.smart.jixian.activity.ShowWapActivity;
import com.smart.jixian.activity.UploadAllActivity;
import com.smart.jixian.activity.UserLoginActivity;
import com.smart.jixian.activity.VolunteerInfoActivity;
import com.smart.jixian.app.MyApplication;
import com.smart.jixian.app.SmartContent;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFragment extends RxFragment implements View.OnClickListener {
    /**
     * Request code for the QR capture screen. onActivityResult compares the incoming result code,
     * not the request code, against this value.
     */
    public static final int REQUEST_CODE_CAPTURE = 111;
    protected boolean loaded = false;
    /**
     * Mirrors getUserVisibleHint() each time setUserVisibleHint is called.
     */
    protected boolean userVisible;
    private Unbinder bind;
    @BindView(R.id.my_user_head_image)
    ImageView headImage;
    @BindView(R.id.my_user_name)
    TextView nickName;
    @BindView(R.id.my_credit)
    View my_credit;
    @BindView(R.id.my_sign)
    View my_sign;
    @BindView(R.id.my_clean_cache)
    View my_clean_cache;
    @BindView(R.id.my_cache_size)
    TextView my_cache_size;
    @BindView(R.id.my_update)
    View my_update;
    @BindView(R.id.my_sao)
    View my_sao;
    @BindView(R.id.my_shake)
    View my_shake;
    @BindView(R.id.my_collect)
    TextView my_collect;
    @BindView(R.id.my_comment)
    TextView my_comment;
    @BindView(R.id.my_zan)
    TextView my_zan;
    @BindView(R.id.my_history)
    TextView my_history;
    @BindView(R.id.my_help)
    View my_help;
    @BindView(R.id.my_uploadhelp)
    View my_uploadhelp;
    @BindView(R.id.my_followhelp)
    View my_followhelp;
    @BindView(R.id.my_volunteer)
    View my_volunteer;
    @BindView(R.id.my_baoliao)
    View my_baoliao;
    @BindView(R.id.my_join)
    View my_join;
    @BindView(R.id.my_service)
    View my_service;
    @BindView(R.id.my_apply)
    View my_apply;
    @BindView(R.id.my_version)
    TextView my_version;
    @BindView(R.id.my_share)
    View my_share;
    /**
     * Created on the first showProgressBar call and reused after that, so every later show or
     * cancel acts on the same dialog.
     */
    private ProgressDialog mProgressDialog;
    /**
     * 从 my_strs2 读取的标题
     */
    private List<String> mListStrtitle = new ArrayList<String>();
    /**
     * Fixed-size list backed by the R.array.my_strs2 resource array. Its entries are copied into
     * the growable mListStrtitle.
     */
    private List<String> mListtitle;
    /**
     * Built in finishCreateView. The share button's listener uses it, so it exists only once a
     * view has been created.
     */
    private ShareTools myshare;
    private View parentView;
    /**
     * Host activity, set in onAttach and again in onCreateView, and cleared in onDetach.
     * getApplicationContext prefers it over getActivity().
     */
    private FragmentActivity activity;

    private boolean isMulti = false;

    /**
     * 获取UID
     */
    private void GetUid() {
        // Without a logged-in user there is no sid to send, so the method stops with a toast
        // before any dialog or request.
        if (MyApplication.getInstance().getCurrentUser() == null) {
            ToastHelper.showToastShort("请先登录");
            return;
        }
        // The dialog stays up across both network calls. Each failure path and RegistOtherSyster's
        // completion cancel it.
        showProgressBar();
        String tempDate = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<String, Object>();
        // The token is the MD5 of the same time string sent as "time" concatenated with the app's
        // api token, so both values must come from one tempDate.
        map.put("apitoken", StringUtil.md5(tempDate + MyApplication.getInstance().getApitoken()));
        map.put("time", tempDate);
        map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // bindToLifecycle disposes the subscription when the fragment's lifecycle ends. The
        // request runs on the io scheduler, and the callbacks run on the main thread, where
        // touching views and the dialog is allowed.
        RetrofitHelper.LoginAPI().get_userid(map)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Only status 1 with non-null data counts as success. Any other status
                        // shows the server message and closes the dialog.
                        UserUid userUid = (UserUid) o;
                        if (userUid.getStatus() == 1 && userUid.getData() != null) {
                            // On success the progress dialog is left showing and
                            // RegistOtherSyster hides it when registration finishes.
                            MyApplication.getInstance().getCurrentUser().setUid(userUid.getData().getUid());
                            // The uid string is stored on the current user before parsing, and
                            // RegistOtherSyster later reads it back for the vote page query. A
                            // non-numeric uid makes parseInt throw, and RxJava 2 routes an
                            // exception from this consumer to the error consumer below.
                            RegistOtherSyster(Integer.parseInt(userUid.getData().getUid()));
                        } else {
                            ToastHelper.showToastShort("" + userUid.getMessage());
                            hideProgressBar();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Reached on network errors and on exceptions thrown inside the success
                        // consumer. Either way the dialog is closed and the user is asked to scan
                        // again.
                        hideProgressBar();
                        ToastHelper.showToastShort("获取uid失败,请重新扫码");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    /**
     * 在第三方系统注册用户，成功后打开投票页面
     */
    private void RegistOtherSyster(final int userid) {
        // The id is sent as a string, so the int parsed in GetUid is turned back into text here.
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", String.valueOf(userid));
        // Uses the account name when it is non-null and non-empty, otherwise the nickname. For
        // example, a name of "" with a nickname "abc" sends "abc".
        map.put("username", (MyApplication.getInstance().getCurrentUser().getName() != null && !MyApplication.getInstance().getCurrentUser().getName().equals("")) ? MyApplication.getInstance().getCurrentUser().getName() : MyApplication.getInstance().getCurrentUser().getNick());
        // Unlike GetUid, this request goes to a separate base URL through getSignAPI and carries
        // no api token.
        RetrofitHelper.getSignAPI("https://www.portal.example/")
                .RegisterAppUser(map)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        OtherSystemBaseInfo baseInfo = (OtherSystemBaseInfo) o;
                        // Code 0 means the registration succeeded, and only then is the web page
                        // opened. Both branches show the server's message.
                        if (baseInfo.getCode() == 0) {
                            ToastHelper.showToastShort("" + baseInfo.getMessage());
                            //跳转
                            WapOpinion opinion = new WapOpinion(false, false, "https://www.portal.example/ProjectVote/DoVote?uid=" + MyApplication.getInstance().getCurrentUser().getUid(), "https://www.portal.example/ProjectVote/DoVote", "", "", -1);
                            Intent intent = new Intent();
                            intent.setClass(getContext(), ShowWapActivity.class);
                            intent.putExtra("send_object", opinion);
                            getContext().startActivity(intent);
                        } else {
                            ToastHelper.showToastShort("" + baseInfo.getMessage());
                        }
                        // Closing the dialog here ends the chain started in GetUid, whichever
                        // branch ran.
                        hideProgressBar();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideProgressBar();
                        ToastHelper.showToastShort("用户注册失败,请重新扫码");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });


    }

    /**
     * 以一半大小在标签上方设置图标
     */
    private void SetMargin(TextView textView, int id) {
        Drawable drawable = getResources().getDrawable(id);
        // Halves the drawable's intrinsic size, truncating toward zero. A 48x48 icon is drawn at
        // 24x24, and a 45-pixel side becomes 22.
        drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.5), (int) (drawable.getIntrinsicHeight() * 0.5));
        // setCompoundDrawables draws with the bounds already set above, unlike the
        // WithIntrinsicBounds variant, so the setBounds call must come first.
        textView.setCompoundDrawables(null, drawable, null, null);    //设置上方图片

    }

    public void finishCreateView(Bundle state) {
        myshare = new ShareTools(getContext());
        // The resource array is copied item by item into mListStrtitle, which is appended to
        // without clearing, once per call.
        mListtitle = Arrays.asList(this
                .getActivity().getResources().getStringArray(R.array.my_strs2));
        for (int i = 0; i < mListtitle.size(); i++) {
            mListStrtitle.add(mListtitle.get(i));
        }
        // Every entry shares this fragment's onClick, which dispatches on the view id. The share
        // entry gets its own listener below.
        headImage.setOnClickListener(this);
        my_collect.setOnClickListener(this);
        my_clean_cache.setOnClickListener(this);
        my_update.setOnClickListener(this);
        my_sao.setOnClickListener(this);
        my_shake.setOnClickListener(this);
        my_credit.setOnClickListener(this);
        my_sign.setOnClickListener(this);
        my_volunteer.setOnClickListener(this);
        my_uploadhelp.setOnClickListener(this);
        my_followhelp.setOnClickListener(this);
        my_help.setOnClickListener(this);
        my_baoliao.setOnClickListener(this);
        my_comment.setOnClickListener(this);
        my_zan.setOnClickListener(this);
        my_history.setOnClickListener(this);
        my_join.setOnClickListener(this);
        my_service.setOnClickListener(this);
        my_apply.setOnClickListener(this);
        //判断用户是否登录
        if (MyApplication.getInstance().getCurrentUser() != null) {
            // Shows the nickname when it is non-empty, otherwise the account name.
            nickName.setText((MyApplication.getInstance().getCurrentUser().getNick() != null && MyApplication.getInstance().getCurrentUser().getNick().length() > 0) ? MyApplication.getInstance().getCurrentUser().getNick() : MyApplication.getInstance().getCurrentUser().getName());
            // Loads the avatar as a circle and caches both the original and the transformed image
            // on disk. The default icon shows until the load completes.
            GlideApp
                    .with(this.getContext())
                    .load(MyApplication.getInstance().getCurrentUser().getUserface())
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.default_myicon)
                    .transform(new GlideCircleTransform(this.getApplicationContext()))
                    .dontAnimate()
                    .into(headImage);
        } else {
            nickName.setText("请登录");
        }
        // onResume runs after this method and rewrites the cache and version labels with its own
        // wording.
        my_cache_size.setText("缓存大小(" + FileUtil.getCacheSize() + ")");
        my_version.setText("版本信息 (" + MyApplication.getInstance().getVersionName() + ")");

        // Opens the share dialog with the app name as title and text and a download page as the
        // link.
        my_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myshare.showShareDialog(getString(R.string.app_name),
                        "http://www.media.example/Show/downloadapp", "", getString(R.string.app_name), null, -1);

            }
        });

        SetMargin(my_collect, R.mipmap.my_collect);
        SetMargin(my_comment, R.mipmap.my_comment);
        SetMargin(my_zan, R.mipmap.my_zan);
        SetMargin(my_history, R.mipmap.my_history);
    }

    /**
     * Returns the application context of the cached activity if there is one, else of
     * getActivity(), and null when the fragment is detached from both.
     */
    public Context getApplicationContext() {
        return activity == null ? this.getActivity() == null ? null : this.getActivity().getApplicationContext() : activity.getApplicationContext();
    }

    /**
     * Layout inflated by onCreateView.
     */
    public int getLayoutResId() {
        return R.layout.fragment_my_layout;
    }

    /**
     * Returns the platform ActionBar from getActionBar() on the host activity, not a
     * support-library action bar.
     */
    public ActionBar getSupportActionBar() {

        return getSupportActivity().getActionBar();
    }

    /**
     * Returns super.getActivity(), the FragmentActivity the fragment is attached to, or null once
     * detached.
     */
    public FragmentActivity getSupportActivity() {
        return super.getActivity();
    }

    /**
     * Precondition: showProgressBar must have run at least once, because the dialog field is only
     * assigned there.
     */
    public void hideProgressBar() {

        mProgressDialog.cancel();

    }

    private void onVisible() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result code equal to REQUEST_CODE_CAPTURE (111) starts the uid lookup. Every
        // result is still passed to the superclass afterwards.
        switch (resultCode) {
            case REQUEST_CODE_CAPTURE: {
                //完成扫描，获取UID
                GetUid();
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Cached so getApplicationContext can return a context without calling getActivity().
        this.activity = (FragmentActivity) activity;
    }

    private static void lazyLoad() {

    }

    @Override
    public void onClick(View v) {
        // Each entry maps to one action. Most entries go through a startTo method that sends a
        // logged-out user to the login screen instead.
        switch (v.getId()) {
            case R.id.my_credit:
                startToMyCredit();
                break;
            case R.id.my_user_head_image:
                //用户头像
                startToLogin();
                break;
            case R.id.my_collect:
                startToCollect(0);
                break;
            case R.id.my_comment:
                startToCollect(1);
                break;
            case R.id.my_zan:
                startToCollect(2);
                break;
            case R.id.my_history:
                startToCollect(3);
                break;
            case R.id.my_sign:
                startToSign();
                break;
            case R.id.my_help:
                //我要帮忙
                startToHelp();
                break;
            case R.id.my_uploadhelp:
                //我上传的帮忙
                startToUploadHelp();
                break;
            case R.id.my_followhelp:
                //我关注的帮忙
                startToFollowHelp();
                break;
            case R.id.my_volunteer:
                // The volunteer screen opens without any login check.
                Intent intent = new Intent();
                intent.setClass(getActivity(), VolunteerInfoActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.my_service:
                //我的服务
                if (MyApplication.getInstance().getCurrentUser() == null) {
                    Intent intent2 = new Intent();
                    intent2.setClass(getActivity(), UserLoginActivity.class);
                    startActivity(intent2);
                } else {
                    // The fragment name string passed here picks the content that XWMNewsUtil
                    // opens, and the my_join and my_apply branches differ only in that string and
                    // title.
                    XWMNewsUtil.GoXWMTypeActivity(getContext(), 0, "XWMMyServiceFragment", "我的服务", 1);
                }
                break;
            case R.id.my_join:
                //我的活动
                if (MyApplication.getInstance().getCurrentUser() == null) {
                    Intent intent2 = new Intent();
                    intent2.setClass(getActivity(), UserLoginActivity.class);
                    startActivity(intent2);
                } else {
                    XWMNewsUtil.GoXWMTypeActivity(getContext(), 0, "XWMMyJoinFragment", "我的活动", 1);
                }
                break;
            case R.id.my_apply:
                //我的请求
                if (MyApplication.getInstance().getCurrentUser() == null) {
                    Intent intent2 = new Intent();
                    intent2.setClass(getActivity(), UserLoginActivity.class);
                    startActivity(intent2);
                } else {
                    XWMNewsUtil.GoXWMTypeActivity(getContext(), 0, "XWMMyApplyFragment", "我的请求", 1);
                }
                break;
            case R.id.my_baoliao:
                //我的爆料
                startToBaoliao();
                break;
            case R.id.my_sao:
                startToSaomiao();
                break;
            case R.id.my_shake:
                // The shake entry shows a short toast and opens nothing.
                ToastHelper.showToastShort("敬请期待");
                break;
            case R.id.my_clean_cache:
                startToCleanCache();
                break;
            case R.id.my_update:
                startToUpdate();
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // to the container itself.
        parentView = inflater.inflate(getLayoutResId(), container, false);
        this.activity = this.getSupportActivity();
        return parentView;

    }

    /**
     * When setMulti(true) was called, the bindings are kept and the bound view fields keep
     * pointing at the old views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (!isMulti) {
            bind.unbind();
        }
    }

    /**
     * Clearing the cached activity makes getApplicationContext fall back to getActivity() after
     * detaching.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 123 is the code used by startToCleanCache's permission request. Only the first
        // permission and its first grant result are checked.
        if (requestCode == 123) {
            if (permissions.length > 0 && grantResults.length > 0
                    && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //执行清除操作
                new CleanAsyncTask().execute();

            } else {
                ToastHelper.showToastShort("需要授予存储权限");
            }
        }
    }

    /**
     * Runs on every return to the tab, so a login or logout done elsewhere is reflected in the
     * name and avatar.
     */
    @Override
    public void onResume() {
        super.onResume();
        my_cache_size.setText("清理缓存 (" + FileUtil.getCacheSize() + ")");
        my_version.setText("版本信息 (" + MyApplication.getInstance().getVersionName() + ")");
        //判断用户是否登录
        if (MyApplication.getInstance().getCurrentUser() != null) {
            nickName.setText((MyApplication.getInstance().getCurrentUser().getNick() != null && MyApplication.getInstance().getCurrentUser().getNick().length() > 0) ? MyApplication.getInstance().getCurrentUser().getNick() : MyApplication.getInstance().getCurrentUser().getName());
            GlideApp
                    .with(this.getContext())
                    .load(MyApplication.getInstance().getCurrentUser().getUserface())
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.default_myicon)
                    .transform(new GlideCircleTransform(this.getApplicationContext()))
                    .dontAnimate()
                    .into(headImage);
        } else {
            // Clearing the Glide request stops a pending load from drawing the previous user's
            // avatar after the default icon is set.
            GlideApp.with(getContext()).clear(headImage);
            headImage.setBackgroundResource(R.mipmap.default_myicon);
            nickName.setText("请登录");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before finishCreateView, which dereferences the bound fields. The
        // Unbinder is kept for onDestroyView.
        bind = ButterKnife.bind(this, view);
        finishCreateView(savedInstanceState);

    }

    /**
     * 为 true 时销毁视图不解除 ButterKnife 绑定
     */
    public void setMulti(boolean isMulti) {
        this.isMulti = isMulti;
    }

    /**
     * Stores the resulting hint in userVisible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.getUserVisibleHint()) {
            userVisible = true;
        } else {
            userVisible = false;
        }
    }

    private static void onInvisible() {

    }

    public void showProgressBar() {
        // Creates the dialog on first use with the fragment's current context, then reuses it on
        // later calls.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getContext());
            mProgressDialog.setMessage("正在加载，请稍后...");
            mProgressDialog.setCanceledOnTouchOutside(false);// 点击屏幕不让取消
            mProgressDialog.setCancelable(true);// 按返回键可以取消
        }
        mProgressDialog.show();
    }

    /**
     * 我的爆料
     */
    private void startToBaoliao() {
        Intent intent = new Intent();
        // Logged-out users are sent to the login screen instead. Most of the startTo methods below
        // share this pattern.
        if (MyApplication.getInstance().getCurrentUser() == null) {
            intent.setClass(getActivity(), UserLoginActivity.class);
        } else {
            intent.setClass(getActivity(), UploadAllActivity.class);
        }
        startActivity(intent);

    }

    /**
     * 清除缓存
     */
    private void startToCleanCache() {
        // Works on the formatted size text returned by FileUtil.getCacheSize, so only the exact
        // text "0M" counts as having nothing to clean.
        String CacheSize = "" + FileUtil.getCacheSize();
        if ("0M".equals(CacheSize)) {
            ToastHelper.showToastShort("没有缓存可以清理");
        } else {
            // From API 23 storage access is a runtime permission. Below that it is granted at
            // install, so cleaning starts directly.
            if (Build.VERSION.SDK_INT >= 23) {
                int checkCallPhonePermission = getApplicationContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                    // Returns without cleaning. The task starts later in
                    // onRequestPermissionsResult if the user grants request code 123.
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
                    return;
                } else {
                    //执行清除操作
                    new CleanAsyncTask().execute();
                }
            } else {
                new CleanAsyncTask().execute();
            }

        }
    }

    /**
     * 个人中心
     *
     * @param type 类型  0:收藏  1：我的评论  2：点赞  3：我的历史记录
     */
    private void startToCollect(int type) {
        Intent intent = new Intent();
        if (MyApplication.getInstance().getCurrentUser() == null) {
            intent.setClass(getActivity(), UserLoginActivity.class);
        } else {
            intent.setClass(getActivity(), MyCollectActivity.class);
            // The type extra tells MyCollectActivity which list to show, using the values 0 to 3
            // that onClick passes for collect, comment, like and history.
            intent.putExtra("send_int", type);
        }
        startActivity(intent);

    }

    /**
     * 我关注的帮忙
     */
    private void startToFollowHelp() {
        Intent intent = new Intent();
        if (MyApplication.getInstance().getCurrentUser() == null) {
            intent.setClass(getActivity(), UserLoginActivity.class);
        } else {
            intent.setClass(getActivity(), MyFollowHelpActivity.class);
        }
        startActivity(intent);
    }

    /**
     * 我要帮忙
     */
    private void startToHelp() {
        // The help screen opens with no login check, unlike the upload and follow help entries.
        Intent intent = new Intent();
        intent.setClass(getActivity(), MyHelpActivity.class);
        startActivity(intent);

    }

    /**
     * 用户登录
     */
    private void startToLogin() {
        // The avatar opens the login screen when logged out and the personal info screen when
        // logged in.
        Intent intent = new Intent();
        if (MyApplication.getInstance().getCurrentUser() == null) {
            intent.setClass(getActivity(), UserLoginActivity.class);
        } else {
            intent.setClass(getActivity(), PersionalActivity.class);
        }
        startActivity(intent);

    }

    /**
     * 我的积分
     */
    private void startToMyCredit() {
        Intent intent = new Intent();
        if (MyApplication.getInstance().getCurrentUser() == null) {
            intent.setClass(getActivity(), UserLoginActivity.class);
        } else {
            intent.setClass(getActivity(), CreditActivity.class);
        }

        startActivity(intent);

    }

    /**
     * 启动扫描页面
     */
    private void startToSaomiao() {

        // Launches the ZXing capture activity with a config asking for a beep and a vibration on
        // scan. Its result comes back through onActivityResult.
        Intent intent = new Intent(getContext(), com.smart.core.zxing.android.CaptureActivity.class);
        ZxingConfig config = new ZxingConfig();
        config.setPlayBeep(true);//播放扫描声音
        config.setShake(true);//震动
        intent.putExtra("zxingConfig", config);


        // Started for a result so that onActivityResult can start the GetUid and RegistOtherSyster
        // chain.
        startActivityForResult(intent, REQUEST_CODE_CAPTURE);
    }

    /**
     * 摇摇乐
     */
    private void startToShake() {
        // Opens a fixed web page in ShowWapActivity with a title and no share data.
        WapOpinion opinion = new WapOpinion(false, false, "http://cmapi.media.example:8201/v1_1//wap/shake.php", "http://cmapi.media.example:8201/v1_1//wap/shake.php", "", "摇摇乐", -1);
        Intent intent = new Intent();
        intent.setClass(getContext(), ShowWapActivity.class);
        intent.putExtra("send_object", opinion);
        startActivity(intent);
    }

    /**
     * 用户签到
     */
    private void startToSign() {
        // Signing in requires a login, so logged-out users are sent to the login screen.
        Intent intent = new Intent();
        if (MyApplication.getInstance().getCurrentUser() == null) {
            intent.setClass(getActivity(), UserLoginActivity.class);
        } else {
            intent.setClass(getActivity(), UserSignActivity.class);
        }
        startActivity(intent);
    }

    /**
     * 检测更新
     */
    private void startToUpdate() {
        // The callback only reacts to result 0, showing an already-latest toast. Other results get
        // no toast here.
        UpdateHelper updateHelper = new UpdateHelper(getActivity(), new UpdateHelper.ChooseListener() {
            @Override
            public void ChooseCallBack(int result) {
                if (result == 0) {
                    ToastHelper.showToastShort("当前是最新版本");
                }
            }
        });
        // Starts the check. The callback above runs when UpdateHelper reports its result.
        updateHelper.checkUpdateInfo();

    }

    /**
     * 我上传的帮忙
     */
    private void startToUploadHelp() {
        Intent intent = new Intent();
        if (MyApplication.getInstance().getCurrentUser() == null) {
            intent.setClass(getActivity(), UserLoginActivity.class);
        } else {
            intent.setClass(getActivity(), MyUploadHelpActivity.class);
        }
        startActivity(intent);
    }

    /**
     * 清理缓存异步线程
     */
    private class CleanAsyncTask extends AsyncTask {


        /**
         * Deletes the app cache directory on AsyncTask's worker thread. The empty string returned
         * is only handed on to onPostExecute.
         */
        @Override
        protected Object doInBackground(Object[] objects) {
            FileUtil.deleteFile(SmartContent.APP_CACHE_PATH);
            return "";
        }

        /**
         * Runs on the main thread after doInBackground returns, so it can show the toast and
         * update the label.
         */
        @Override
        protected void onPostExecute(Object o) {
            ToastHelper.showToastShort("清理完成");
            // Runs on the main thread after deletion; if the view has been destroyed by then,
            // my_cache_size is null after unbinding and the label is skipped.
            if (my_cache_size != null) {
                my_cache_size.setText("缓存大小(" + FileUtil.getCacheSize() + ")");
            }
            super.onPostExecute(o);
        }
    }

}
