/*
 * Shows a dialog for reordering channels and moving them between a subscribed and an unsubscribed
 * section, and saves the result when the back control is tapped. newInstance packs both lists into
 * the arguments. Once the view is bound, processLogic flattens them into mDatas, which the adapter
 * and the drag helper share. Adapter and drag callbacks report moves here: mDatas is rearranged
 * and the outer OnChannelListener is told the positions with the header offsets removed. The back
 * click rewrites the database from mDatas and dismisses the dialog.
 */
package com.smart.jixian.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseViewHolder;
import com.smart.core.cmsdata.model.v1_1.Channel;
import com.smart.core.listener.ItemDragHelperCallBack;
import com.smart.core.listener.OnChannelDragListener;
import com.smart.core.listener.OnChannelListener;
import com.smart.core.mycolinfo.bean.ChannelItem;
import com.smart.core.mycolinfo.bean.ChannelManage;
import com.smart.core.mycolinfo.db.DBHelper;
import com.smart.jixian.R;
import com.smart.jixian.adapter.section.ChannelAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 编辑频道的Dialog
 */
public class ChannelDialogFragment extends DialogFragment implements OnChannelDragListener {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Drags are started only through onStarDrag, so the first Indexcolnum positions never begin a
     * drag.
     */
    private ItemTouchHelper mHelper;
    private ChannelAdapter mAdapter;
    /**
     * Flat list behind the grid: a type 1 header at 0, the type 3 subscribed channels, a type 2
     * header, then the type 4 unsubscribed channels; drag callback positions index into this list.
     */
    private List<Channel> mDatas = new ArrayList<>();
    private DialogInterface.OnDismissListener mOnDismissListener;
    private OnChannelListener mOnChannelListener;
    /**
     * Highest position that cannot be dragged or moved onto; with the default 1, the header at 0
     * and the first subscribed channel stay put. It is not kept in the arguments, so
     * onSaveInstanceState stores it separately.
     */
    private int Indexcolnum = 1;

    /**
     * Both lists must be Serializable implementations such as ArrayList, or the casts throw
     * ClassCastException; Indexcolnum goes through the setter rather than the bundle.
     */
    public static ChannelDialogFragment newInstance(List<Channel> selectedChannels,
                                                    List<Channel> unSelectedChannels, int Indexcolnum) {
        ChannelDialogFragment fragment = new ChannelDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataSelected", (Serializable) selectedChannels);
        bundle.putSerializable("dataUnselected", (Serializable) unSelectedChannels);
        fragment.setArguments(bundle);
        fragment.setIndexcolnum(Indexcolnum);
        return fragment;
    }


    /**
     * Removing and then reinserting puts the item at endPos of the shortened list, e.g. moving 2
     * to 5 in [h,a,b,c,d,e] gives [h,a,c,d,e,b]; notifyItemMoved animates the same change.
     */
    private void onMove(int starPos, int endPos) {
        Channel channel = mDatas.get(starPos);
        mDatas.remove(starPos);
        mDatas.add(endPos, channel);
        mAdapter.notifyItemMoved(starPos, endPos);
    }

    /**
     * Needs mRecyclerView already bound, which is why it runs after ButterKnife.bind in
     * onViewCreated.
     */
    private void processLogic() {
        mDatas.add(new Channel(1, "我订阅的频道 点击进入、长按排序", ""));

        Bundle bundle = getArguments();
        final List<Channel> dataSelected = (List<Channel>) bundle.getSerializable("dataSelected");
        final List<Channel> dataUnselected = (List<Channel>) bundle.getSerializable("dataUnselected");

        // Sets the item type on each Channel object in place; the span lookup and onClick read it
        // to tell the two sections apart.
        setDataType(dataSelected, 3);
        setDataType(dataUnselected, 4);

        mDatas.addAll(dataSelected);
        mDatas.add(new Channel(2, "未订阅的频道 点击添加频道", ""));
        mDatas.addAll(dataUnselected);

        mAdapter = new ChannelAdapter(mDatas, Indexcolnum);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // Channel items take one cell, section headers span the whole row
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = mAdapter.getItemViewType(position);
                return (viewType == 3 || viewType == 4) ? 1 : 4;
            }
        });

        // The callback reports drags back to onItemMove, and the adapter's drag requests reach
        // onStarDrag, which calls mHelper.startDrag.
        ItemDragHelperCallBack callBack = new ItemDragHelperCallBack(this);
        mHelper = new ItemTouchHelper(callBack);
        mAdapter.setOnChannelDragListener(this);
        mHelper.attachToRecyclerView(mRecyclerView);
    }

    private void setDataType(List<Channel> datas, int type) {
        for (int i = 0; i < datas.size(); i++) {
            datas.get(i).setItemType(type);
        }
    }

    public int getIndexcolnum() {
        return Indexcolnum;
    }

    @OnClick(R.id.back)
    public void onClick(View v) {
        // Rebuilds both stored lists in the current mDatas order and skips the two headers (types
        // 1 and 2).
        ArrayList<ChannelItem> userList = new ArrayList<ChannelItem>();
        ArrayList<ChannelItem> otherList = new ArrayList<ChannelItem>();
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).getItemType() == 3) {
                ChannelItem channelItem = new ChannelItem();
                // channelCode must parse as an integer, or Integer.valueOf throws
                // NumberFormatException before anything is deleted or saved.
                channelItem.setId(Integer.valueOf(mDatas.get(i).channelCode));
                channelItem.setName(mDatas.get(i).title);
                channelItem.setSelected(1);
                // orderId is the position in mDatas, so it counts the leading header: the first
                // subscribed channel gets 1, not 0.
                channelItem.setOrderId(i);
                channelItem.setContent(mDatas.get(i).getCol_content());
                channelItem.setType(mDatas.get(i).getCol_type());
                channelItem.setStyle(mDatas.get(i).getCol_style());
                channelItem.setHasbanner(mDatas.get(i).getCol_hasbanner());
                userList.add(channelItem);
            } else if (mDatas.get(i).getItemType() == 4) {
                ChannelItem channelItem = new ChannelItem();
                channelItem.setId(Integer.valueOf(mDatas.get(i).channelCode));
                channelItem.setName(mDatas.get(i).title);
                channelItem.setSelected(0);
                channelItem.setContent(mDatas.get(i).getCol_content());
                channelItem.setType(mDatas.get(i).getCol_type());
                channelItem.setStyle(mDatas.get(i).getCol_style());
                channelItem.setHasbanner(mDatas.get(i).getCol_hasbanner());
                otherList.add(channelItem);
            }
        }
        //用户操作后的列表存入数据库中
        ChannelManage.getManage(DBHelper.getInstance()).deleteAllChannel();
        // The saves run after deleteAllChannel, so the stored data holds only these two lists;
        // dismiss then triggers onDismiss and the outer listener.
        ChannelManage.getManage(DBHelper.getInstance()).saveUserChannel(userList);
        ChannelManage.getManage(DBHelper.getInstance()).saveOtherChannel(otherList);
        dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated fragment is built without newInstance and would otherwise fall back to the
        // field default of 1.
        if (savedInstanceState != null) {
            Indexcolnum = savedInstanceState.getInt("Indexcolnum", Indexcolnum);
        }
        setStyle(STYLE_NORMAL, R.style.AppTheme);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("Indexcolnum", Indexcolnum);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog returns null when the fragment is shown as an ordinary fragment, so the slide
        // animation is set only when it runs as a dialog.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.dialogSlideAnim);
        }
        View view = inflater.inflate(R.layout.fragment_channel, null);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (null != mOnDismissListener) {
            mOnDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onItemMove(int starPos, int endPos) {
        // Both ends must lie past Indexcolnum; with 1, a drag from 3 to 1 is ignored. The listener
        // gets each position minus 1, which drops the top header.
        if (starPos > Indexcolnum && endPos > Indexcolnum) {
            if (mOnChannelListener != null) {
                mOnChannelListener.onItemMove(starPos - 1, endPos - 1);
            }
            onMove(starPos, endPos);
        }
    }

    @Override
    public void onMoveToMyChannel(int starPos, int endPos) {
        onMove(starPos, endPos);
        if (mOnChannelListener != null) {
            // The start index subtracts the top header and the adapter's subscribed count from
            // starPos, while the end drops only the one header.
            mOnChannelListener.onMoveToMyChannel(starPos - 1 - mAdapter.getMyChannelSize(), endPos - 1);
        }
    }

    @Override
    public void onMoveToOtherChannel(int starPos, int endPos) {
        onMove(starPos, endPos);
        if (mOnChannelListener != null) {
            // Here the start drops one header, while the end subtracts 2 and the adapter's
            // subscribed count.
            mOnChannelListener.onMoveToOtherChannel(starPos - 1, endPos - 2 - mAdapter.getMyChannelSize());
        }
    }

    @Override
    public void onStarDrag(BaseViewHolder holder) {
        // Only rows past Indexcolnum can start a drag, which matches the limit in onItemMove.
        if (holder.getPosition() > Indexcolnum) {
            mHelper.startDrag(holder);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before processLogic, which uses mRecyclerView.
        ButterKnife.bind(this, view);
        processLogic();
    }

    /**
     * Takes effect only if called before the view is created, because processLogic hands the value
     * to the adapter once.
     */
    public void setIndexcolnum(int indexcolnum) {
        this.Indexcolnum = indexcolnum;
    }

    public void setOnChannelListener(OnChannelListener onChannelListener) {
        this.mOnChannelListener = onChannelListener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.mOnDismissListener = onDismissListener;
    }

}
