/*
 * Lists CollectList.Collect items in a RecyclerView, one layout per row, from a list the caller
 * supplies and keeps sharing. onCreateViewHolder inflates the row. onBindViewHolder fills it from
 * the item and from the logged-in user's avatar and name, and wires taps on the content, the cover
 * area and the zan count to an optional MyZanClickListener. setEditMode switches every row between
 * hiding and showing a selection mark. The two remove methods take items out of the shared list
 * and post matching RecyclerView change notifications.
 */
package com.smart.jixian.adapter.section;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.cmsdata.model.v1_1.CollectList;
import com.smart.core.glide.GlideCircleTransform;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.widget.CollapsibleTextView;
import com.smart.jixian.R;
import com.smart.jixian.app.MyApplication;

import java.util.List;

public class MyCommnentAdapter extends BaseRecyclerViewAdapter {
    /**
     * Held by reference, not copied, so the caller and remove() work on the same list. Edits made
     * elsewhere need a notify call before they reach the screen. A null list makes getItemCount
     * report zero.
     */
    private List<CollectList.Collect> _list = null;
    private final static int ITEM_TYPE_ONE = 1;

    /**
     * Optional: every click handler checks it for null, so an adapter built with the two-argument
     * constructor ignores taps.
     */
    private MyZanClickListener mListener;
    /**
     * Receives taps from a bound row. onItemClick fires from the content text with the bind-time
     * position. onItemZanClick fires from the zan text and onItemImgClick from the cover area,
     * both with the row's item.
     */
    public interface MyZanClickListener {
        void onItemClick(BaseViewHolder holder, int position);
        void onItemZanClick(MyCommnentAdapter.BaseViewHolder holder,CollectList.Collect collect);
        void onItemImgClick(MyCommnentAdapter.BaseViewHolder holder,CollectList.Collect collect);
    }

    public MyCommnentAdapter(RecyclerView recyclerView, List<CollectList.Collect> list) {
        super(recyclerView);
        _list = list;
    }

    public MyCommnentAdapter(RecyclerView recyclerView, List<CollectList.Collect> list,MyZanClickListener listener) {
        super(recyclerView);
        _list = list;
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
        return _list == null ? 0 : _list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so this one constant is returned for any position.
        return ITEM_TYPE_ONE;
    }

    /**
     * Mode 0 hides the selection marks. onBindViewHolder compares against the literal 0, so any
     * other value shows them.
     */
    private static final int _MODE_CHECK = 0;
    int editMode = _MODE_CHECK;

    /**
     * notifyDataSetChanged rebinds all rows, so each one picks up the new mark visibility and its
     * item's isSelected state.
     */
    public void setEditMode(int editMode){
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        if (holder instanceof NewsItemViewHolder) {
            NewsItemViewHolder viewHolder = (NewsItemViewHolder) holder;
            // A null item skips all binding, so the recycled views keep whatever the previous item
            // put in them.
            final CollectList.Collect collect = _list.get(position);
            if (collect != null) {
                // Only the first target image is shown. In the else branch, clear() cancels any
                // Glide load still pending for this recycled view, so an image from an earlier
                // item cannot replace the placeholder later.
                if (collect.getTargetimgs() != null && collect.getTargetimgs().size() > 0) {
                    GlideApp.with(getContext())
                            .load(collect.getTargetimgs().get(0))
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.defaut640_360)
                            .dontAnimate()
                            .into(viewHolder.coverImage);
                } else {
                    GlideApp.with(getContext()).clear(viewHolder.coverImage);
                    viewHolder.coverImage.setImageResource(R.mipmap.defaut640_360);
                }
                // Listeners are created again on every bind so they capture this item and holder
                // rather than the row's previous occupant.
                viewHolder.commentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null)
                            mListener.onItemImgClick(holder,collect);
                    }
                });
                // Avatar and name come from the application's current user, not from the item, so
                // every row shows the same person. A null or empty face URL falls back to the
                // default icon.
                if (MyApplication.getInstance().getCurrentUser().getUserface() != null && MyApplication.getInstance().getCurrentUser().getUserface().length() > 0) {
                    GlideApp.with(getContext())
                            .load(MyApplication.getInstance().getCurrentUser().getUserface())
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.default_myicon)
                            .transform(new GlideCircleTransform(getContext()))
                            .dontAnimate()
                            .into(viewHolder.avatarImage);
                } else {
                    GlideApp.with(getContext()).clear(viewHolder.avatarImage);
                    viewHolder.avatarImage.setImageResource(R.mipmap.default_myicon);
                }
                // Isdigg 1 picks zan_nor and any other value picks zan. setCompoundDrawables draws
                // with the drawable's own bounds, so they are set first. The 0.6 factor turns a
                // 40×40 intrinsic size into 24×24 after the int cast truncates.
                Drawable topZan = null;
                if(collect.getIsdigg() == 1){
                    topZan = getContext().getResources().getDrawable(R.drawable.zan_nor);
                }else {
                    topZan = getContext().getResources().getDrawable(R.drawable.zan);
                }
                topZan.setBounds(0, 0, (int) (topZan.getIntrinsicWidth() * 0.6), (int) (topZan.getIntrinsicHeight() * 0.6));
                viewHolder.zan.setCompoundDrawables(topZan, null, null, null);

                Drawable topCom = getContext().getResources().getDrawable(R.mipmap.comment_count);
                // The reply icon is scaled to half size, so 40×40 becomes 20×20.
                topCom.setBounds(0, 0,  (int) (topCom.getIntrinsicWidth() * 0.5), (int) (topCom.getIntrinsicHeight() * 0.5));
                viewHolder.replyCountText.setCompoundDrawables(topCom, null, null, null);

                viewHolder.title.setText(collect.getTitle());
                // Appending "" converts the count to a String so setText shows it as text.
                viewHolder.replyCountText.setText(collect.getReplys() + "");
                // The type label is padded with one space on each side.
                viewHolder.typeText.setText(" " + collect.getType() + " ");
                viewHolder.zan.setText(collect.getDiggs() + "");
                viewHolder.postTimeText.setText(DateUtil.getSubTime(collect.getTime()));
                viewHolder.contentText.setFullString(collect.getContent());
                viewHolder.contentText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null)
                            mListener.onItemClick(holder,position);
                    }
                });
                // Verify 0 shows the fixed label. Any other value sets empty text, which also
                // wipes a label left by a recycled row.
                if(collect.getVerify() == 0){
                    viewHolder.verifyText.setText("未审核");
                }else {
                    viewHolder.verifyText.setText("");
                }
                // The nick is used when it is non-null and non-empty; otherwise the account name
                // is shown.
                viewHolder.nameText.setText(MyApplication.getInstance().getCurrentUser().getNick()!=null&&MyApplication.getInstance().getCurrentUser().getNick().length()>0?MyApplication.getInstance().getCurrentUser().getNick():MyApplication.getInstance().getCurrentUser().getName());
                viewHolder.zan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mListener != null)
                            mListener.onItemZanClick(holder,collect);
                    }
                });
                // In edit mode the icon follows collect.isSelected(). Both icons are set
                // explicitly because holders are reused for other items.
                if(editMode == 0){
                    viewHolder.checkBox.setVisibility(View.GONE);
                }else {
                    viewHolder.checkBox.setVisibility(View.VISIBLE);
                    if(collect.isSelected())
                        viewHolder.checkBox.setImageResource(R.drawable.ic_checked);
                    else
                        viewHolder.checkBox.setImageResource(R.drawable.ic_uncheck);
                }
            }
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // bindContext runs before getContext() is used here and in onBindViewHolder, and
        // RecyclerView binds only holders it has already created.
        bindContext(parent.getContext());
        return new NewsItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.mycomment_item, parent, false));
    }

    public void remove(CollectList.Collect item) {
        // Relies on equals(); a duplicate removes only the first match, and the notified index is
        // the one taken before removal. The rows after it are bound again, so a tap on one of them
        // reports its new position.
        if(_list.contains(item)) {
            int newloc = _list.indexOf(item);
            _list.remove(item);
            notifyItemRemoved(newloc);
            // Example: with five items, removing index 1 leaves four, so the range (1, 3) rebinds
            // positions 1 to 3.
            notifyItemRangeChanged(newloc, _list.size() - newloc);
        }
    }

    /**
     * Handles the given items in order, each with its own lookup and notifications, so every index
     * is the one at the time of that removal. Items absent from the shared list are skipped.
     * Example: [A,B,C,D] minus [B,D] removes B at 1 with range (1,2), then D, now at 2, with range
     * (2,0).
     */
    public void remove(List<CollectList.Collect> list) {
        for(int i=0;i<list.size();i++){
            if (_list.contains(list.get(i))) {
                int newloc = _list.indexOf(list.get(i));
                _list.remove(list.get(i));
                notifyItemRemoved(newloc);
                notifyItemRangeChanged(newloc, _list.size() - newloc);
            }
        }
    }

    /**
     * Caches the row's child views, found by id once in the constructor and reused each time the
     * holder is bound to another item.
     */
    public class NewsItemViewHolder extends BaseViewHolder {
        ImageView coverImage;
        public TextView title;
        ImageView avatarImage;
        TextView nameText;
        TextView verifyText;
        public TextView zan;
        TextView replyCountText;
        TextView postTimeText;
        TextView typeText;
        CollapsibleTextView contentText;
        LinearLayout commentLayout;
        ImageView checkBox;

        public NewsItemViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) $(R.id.homepage_sub_item_img);
            title = (TextView) $(R.id.homepage_sub_item_title);

            avatarImage = (ImageView) $(R.id.comment_myicon);
            nameText = (TextView) $(R.id.comment_name);
            verifyText = (TextView) $(R.id.comment_verify);

            zan = (TextView) $(R.id.item_zan);
            replyCountText = (TextView) $(R.id.views_comments);
            postTimeText = (TextView) $(R.id.item_posttime);

            typeText = (TextView) $(R.id.item_tj);
            contentText = (CollapsibleTextView) $(R.id.comment_comtent);

            commentLayout = (LinearLayout) $(R.id.comment_news);

            checkBox = (ImageView) $(R.id.check_box);
        }
    }

}
