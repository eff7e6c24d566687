/*
 * Shows a full-width dialog at the bottom of the screen that lists comments for the item
 * identified by lmid. It fetches the first page when the dialog is built and appends further pages
 * as the user scrolls. Every request is signed the same way: an MD5 of a timestamp string followed
 * by the app's API token, sent along with that timestamp as "time", plus the user's sid where
 * needed. The shared mDatas list backs the adapter. The first load replaces its contents,
 * load-more appends to it and deletion removes from it, and each change is followed by
 * notifyDataSetChanged. Row callbacks send likes to StartCommentZan, deletes through a
 * confirmation dialog to startRemove, and taps to a reply dialog hosted by the child fragment
 * manager.
 */
package com.smart.jixian.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.CommentList;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.PowerfulRecyclerView;
import com.smart.jixian.R;
import com.smart.jixian.activity.UserLoginActivity;
import com.smart.jixian.adapter.section.CommentAdapter;
import com.smart.jixian.app.MyApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 小视频评论
 */

public class CommentDialogFragment extends DialogFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    private Dialog dialog;
    private ImageView icon_close;
    /**
     * Handed to CommentAdapter by reference, so changes made here appear once notifyDataSetChanged
     * runs. The id of its last element is the paging cursor for load-more.
     */
    private List<CommentList.Comment> mDatas=new ArrayList<>();
    private PowerfulRecyclerView mRecyclerView;

    private CommentAdapter mAdapter;
    private DialogInterface.OnDismissListener mOnDismissListener;
    /**
     * Sent as "id" by both comment queries. It stays 0 after the no-argument constructor unless
     * setLmid is called or saved state restores it.
     */
    private int lmid=0;//资讯ID

    /**
     * The framework uses this constructor when it recreates the fragment; lmid then comes back
     * from the bundle in onCreateDialog.
     */
    public CommentDialogFragment() {

    }
    /**
     * lmid is kept in the saved instance state, so it survives when the system recreates the
     * fragment.
     */
    @SuppressLint("ValidFragment")
    public CommentDialogFragment(int lmid) {
        this.lmid=lmid;
    }

    /**
     * mDatas is cleared before the status is checked, so a status other than 1 or null data leaves
     * the list empty and the adapter shows its empty view. A network error leaves the current list
     * untouched.
     */
    private void LoadData() {
        final String tempDate= DateUtil.getTempDate();
        HashMap<String, Object> params=new HashMap<>();
        params.put("apitoken", StringUtil.md5(tempDate+ MyApplication.getInstance().getApitoken()));
        params.put("time",tempDate);
        params.put("id",lmid);
        // sid is optional here, so comments can be read without a logged-in user.
        if(MyApplication.getInstance().getCurrentUser()!=null)
            params.put("sid",MyApplication.getInstance().getCurrentUser().getSid());

        // The request runs on the io scheduler and results are delivered on the main thread,
        // because the callbacks touch the adapter.
        RetrofitHelper.getCircleAPI().getzonecomment(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        CommentList info = (CommentList) o;
                        mDatas.clear();
                        if(info.getStatus()==1){
                            if(info.getData()!=null){
                                mDatas.addAll(info.getData());
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });

    }

    /**
     * Toggles the current user's like on one comment. On status 1 it flips isdigg, moves the count
     * by one and redraws only that row's like icon and count through the holder instead of
     * refreshing the whole list. It reads the sid without a null check, so the caller must make
     * sure a user is logged in, as onItemClick does.
     */
    private void StartCommentZan(final BaseViewHolder holder, final CommentList.Comment data){
        final String tempdate=DateUtil.getTempDate();
        HashMap<String, Object> params=new HashMap<>();
        params.put("apitoken", StringUtil.md5(tempdate+ MyApplication.getInstance().getApitoken()));
        params.put("time",tempdate);
        params.put("id",data.getId());
        params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // The type is the inverse of the current state: isdigg 1 sends type 0, any other value
        // sends type 1.
        params.put("type", data.getIsdigg()==1?0:1);

        RetrofitHelper.getLminfolistAPI().diggcomment(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // A null response is dropped without any toast.
                        if(o==null) return;
                        BaseInfo info=(BaseInfo)o;
                        if(info.getStatus()==1){
                            if(data.getIsdigg()==1){
                                ToastHelper.showToastShort("已取消");
                                data.setIsdigg(0);
                                // Example: 5 likes becomes 4. The model is updated too, so a later
                                // rebind of the row shows the same count.
                                data.setDiggs(data.getDiggs() - 1);
                                // The context is taken from the item view, which stays valid even
                                // when the response arrives after the dialog has closed.
                                Drawable drawable= holder.itemView.getContext().getResources().getDrawable(R.drawable.zan);
                                // setCompoundDrawables draws using the bounds set on the drawable,
                                // so they must be set first. Here the icon is halved, and the int
                                // casts truncate: a 48x41 icon gets bounds 24x20.
                                drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth()*0.5), (int) (drawable.getIntrinsicHeight()*0.5));
                                ((TextView)holder.getView(R.id.tv_like_count)).setCompoundDrawables(drawable,null,null,null);
                                holder.setText(R.id.tv_like_count,data.getDiggs()+"");
                            }else{
                                ToastHelper.showToastShort("点赞成功");
                                data.setIsdigg(1);
                                data.setDiggs(data.getDiggs() + 1);
                                Drawable drawable= holder.itemView.getContext().getResources().getDrawable(R.drawable.zan_nor);
                                drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth()*0.5), (int) (drawable.getIntrinsicHeight()*0.5));
                                ((TextView)holder.getView(R.id.tv_like_count)).setCompoundDrawables(drawable,null,null,null);
                                holder.setText(R.id.tv_like_count,data.getDiggs()+"");
                            }
                        }else {
                            // For any status other than 1, the server's message is shown and the
                            // row is left unchanged.
                            ToastHelper.showToastShort(info.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("网络错误，请稍后重试");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    private void finishLoadData() {

    }

    /**
     * Deletes one comment. On status 1 it removes that same object from mDatas and refreshes the
     * whole list. It reads the sid unconditionally, so it requires a logged-in user.
     */
    private void startRemove(final CommentList.Comment comment){
        final String tempDate= DateUtil.getTempDate();
        HashMap<String,Object>params=new HashMap<>();
        params.put("apitoken", StringUtil.md5(tempDate+ MyApplication.getInstance().getApitoken()));
        params.put("time",tempDate);
        params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        params.put("id",comment.getId());

        RetrofitHelper.UpdateuserAPI().deletecomment(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if(o==null) return;
                        BaseInfo info=(BaseInfo)o;
                        if(info.getStatus()==1){
                            ToastHelper.showToastShort("删除成功");
                            // remove(Object) matches by equals; if the comment is no longer in the
                            // list, nothing changes.
                            mDatas.remove(comment);
                            mAdapter.notifyDataSetChanged();
                        }else{
                            ToastHelper.showToastShort(info.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("删除失败,请稍后重试");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });

    }

    public int getLmid() {
        return lmid;
    }

    /**
     * Builds the dialog by hand instead of inflating a fragment view. The order is: restore lmid,
     * style the window, wire the list and its callbacks, then start the first load.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A saved value takes priority; the current field is the default when the key is
            // absent.
            lmid = savedInstanceState.getInt("lmid", lmid);
        }

        dialog = new Dialog(getActivity(), R.style.CustomDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(getActivity(), R.layout.smallvideo_pop, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        // The window attributes are read, changed and written back with setAttributes. Bottom
        // gravity with MATCH_PARENT width produces a full-width sheet, and FLAG_DIM_BEHIND darkens
        // the activity behind it.
        dialog.getWindow().setWindowAnimations(R.style.dialogSlideAnim);
        final Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mRecyclerView= (PowerfulRecyclerView) view.findViewById(R.id.rv_reply);
        icon_close=(ImageView)view.findViewById(R.id.cd_fragment_close);

        // mDatas is passed in, so the adapter and this fragment share one list.
        mAdapter = new CommentAdapter(getContext(), R.layout.item_comment, mDatas, new CommentAdapter.MyItemClickListener() {
            @Override
            public void onDeleteClick(final BaseViewHolder holder, final CommentList.Comment data) {
                    // The comment is removed only after the positive button is pressed; the
                    // negative button has no listener and just closes the alert.
                    new AlertDialog.Builder(getActivity())
                            .setMessage("确认删除此条评论吗？")
                                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        startRemove(data);
                                    }
                                })
                            .setNegativeButton("取消", null)
                            .show();
            }

            @Override
            public void onItemClick(BaseViewHolder holder, CommentList.Comment data) {

                // Without a logged-in user, this shows a toast, opens the login screen and
                // returns. The like is not retried after login.
                if(MyApplication.getInstance().getCurrentUser()==null){
                    ToastHelper.showToastShort("登陆后才能点赞");
                    Intent intent=new Intent();
                    intent.setClass(getActivity(),UserLoginActivity.class);
                    startActivity(intent);
                    return;
                }
                if(mDatas!=null){
                    StartCommentZan(holder,data);
                }
            }

            @Override
            public void onItemClick(CommentList.Comment data) {
                // Showing the reply dialog through the child fragment manager ties it to this
                // fragment's lifecycle.
                ReplyDialogFragment.newInstance(data).show(getChildFragmentManager(), "ReplyDialogFragment");
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // This fragment is the load-more listener, so reaching the bottom calls
        // onLoadMoreRequested.
        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mAdapter.setEmptyView(R.layout.pager_no_comment);
        // This lets a header and the empty view appear together when the list is empty.
        mAdapter.setHeaderAndEmpty(true);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter position is used directly as the index into mDatas.
                CommentList.Comment data = mDatas.get(position);
                ReplyDialogFragment.newInstance(data).show(getChildFragmentManager(), "ReplyDialogFragment");
            }
        });

        icon_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The load starts every time the dialog is created, including after recreation, so the
        // list is always fetched fresh.
        LoadData();
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // super.onDismiss runs first so the fragment finishes its own dismissal; the external
        // listener is called afterwards.
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }

    }

    /**
     * Requests the page after the last loaded comment, sending its id as "plid". Nothing is
     * requested while mDatas is empty, so paging depends on a successful first load.
     */
    @Override
    public void onLoadMoreRequested() {
        if(mDatas.size()<=0) return;
        final String tempDate= DateUtil.getTempDate();
        HashMap<String, Object> params=new HashMap<>();
        params.put("apitoken",StringUtil.md5(tempDate+ MyApplication.getInstance().getApitoken()));
        params.put("time",tempDate);
        params.put("id",lmid);
        params.put("plid",mDatas.get(mDatas.size() - 1).getId());
        if(MyApplication.getInstance().getCurrentUser()!=null)
            params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());

        RetrofitHelper.getCircleAPI().getzonecommentmore(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if(o!=null){
                            CommentList info = (CommentList) o;
                            if(info.getStatus()==1){
                                if(info.getData()!=null){
                                    // Fewer than 5 items marks the last page. For example, 3 items
                                    // call loadMoreEnd, while 5 call loadMoreComplete so a further
                                    // scroll can fetch again.
                                    if(info.getData().size()<5)
                                    mAdapter.loadMoreEnd();
                                    else
                                        mAdapter.loadMoreComplete();
                                    mDatas.addAll(info.getData());
                                    mAdapter.notifyDataSetChanged();
                                }else {
                                    // Null data or a status other than 1 also ends paging.
                                    mAdapter.loadMoreEnd();
                                }
                            }else{
                                mAdapter.loadMoreEnd();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On a network error, loadMoreComplete is called rather than loadMoreEnd,
                        // so scrolling to the bottom again retries the same cursor.
                        mAdapter.loadMoreComplete();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {}
                });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same "lmid" key that onCreateDialog reads back.
        outState.putInt("lmid", lmid);
    }

    /**
     * Must be called before the dialog is created to affect the first load, because LoadData reads
     * lmid from onCreateDialog.
     */
    public void setLmid(int lmid) {
        this.lmid = lmid;
    }

    /**
     * Called after the fragment's own dismiss handling; a new listener replaces any earlier one.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.mOnDismissListener = onDismissListener;
    }
}
