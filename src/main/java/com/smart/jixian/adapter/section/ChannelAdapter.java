/*
 * Drives a RecyclerView grid for editing channel subscriptions from one shared list of Channel
 * rows. Each row's itemType picks both its holder and its behaviour. Headers get a TitleViewHolder
 * and channels a ChannelViewHolder, both built in code. bindChannel wires taps and long-presses by
 * type and by position against mIndexcolnum. A tap changes the row's type, asks the listener to
 * move the row to the unsubscribed header's position, then rebinds that position. Without a
 * listener, taps change nothing and long-presses are not consumed.
 */
package com.smart.jixian.adapter.section;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.smart.core.cmsdata.model.v1_1.Channel;
import com.smart.core.listener.OnChannelDragListener;

import java.util.List;

/**
 * 编辑频道的网格：订阅频道区的标题、订阅的频道、未订阅区的标题、未订阅的频道，依次排在一个列表里，
 * 行类型就是 Channel 的 itemType（1 标题、3 订阅、2 标题、4 未订阅）。
 * <p>
 * A subscribed channel past the first indexcolnum positions can be long-pressed to drag it into
 * another place and tapped (it carries a ×) to unsubscribe it; an unsubscribed channel is tapped
 * to subscribe it at the end of the subscribed ones. The moves themselves are made by the
 * OnChannelDragListener on the shared list; this adapter sets the channel's new type first.
 */
public class ChannelAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * The same list the OnChannelDragListener rearranges; the adapter reads and retypes rows but
     * leaves moving them to the listener.
     */
    private final List<Channel> mData;
    /** Positions up to this one (the header at 0 and the fixed channels) cannot be moved. */
    private final int mIndexcolnum;
    /**
     * Optional; while it is null, taps do nothing and long-presses return false.
     */
    private OnChannelDragListener mOnChannelDragListener;

    public ChannelAdapter(List<Channel> data, int indexcolnum) {
        this.mData = data;
        this.mIndexcolnum = indexcolnum;
    }

    public void setOnChannelDragListener(OnChannelDragListener onChannelDragListener) {
        this.mOnChannelDragListener = onChannelDragListener;
    }

    /**
     * How many channels are subscribed now.
     */
    public int getMyChannelSize() {
        // Scans the whole list on each call, so the count reflects the latest moves.
        int size = 0;
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getItemType() == Channel.TYPE_MY_CHANNEL) {
                size++;
            }
        }
        return size;
    }

    @Override
    public int getItemCount() {
        // Guards against a null list passed to the constructor.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == Channel.TYPE_MY_CHANNEL || viewType == Channel.TYPE_OTHER_CHANNEL) {
            return new ChannelViewHolder(parent);
        }
        // Every type other than the two channel types, that is both headers, gets a header holder.
        return new TitleViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        Channel channel = mData.get(position);
        if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).bind(channel.title);
        } else if (holder instanceof ChannelViewHolder) {
            bindChannel((ChannelViewHolder) holder, channel, position);
        }
    }

    private void bindChannel(final ChannelViewHolder holder, Channel channel, int position) {
        if (channel.getItemType() == Channel.TYPE_MY_CHANNEL) {
            // Example: with mIndexcolnum 2, the header at 0 and the channels at 1 and 2 are fixed,
            // drawn in lighter grey without the ×; channels from position 3 on can be moved. The
            // bind-time position sets only the look.
            boolean fixed = position <= mIndexcolnum;
            holder.name.setText(channel.title);
            holder.name.setTextColor(fixed ? Color.parseColor("#999999") : Color.parseColor("#333333"));
            holder.mark.setVisibility(fixed ? View.GONE : View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read again at tap time because rows shift after moves, so
                    // the bound position may be stale. NO_POSITION means the row is being removed
                    // or is not yet laid out.
                    int current = holder.getAdapterPosition();
                    if (current != RecyclerView.NO_POSITION && current > mIndexcolnum) {
                        moveToOther(current);
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int current = holder.getAdapterPosition();
                    if (current != RecyclerView.NO_POSITION && current > mIndexcolnum
                            && mOnChannelDragListener != null) {
                        mOnChannelDragListener.onStarDrag(holder);
                        // Returning true consumes the long-press for the drag; false leaves the
                        // event unhandled for fixed rows.
                        return true;
                    }
                    return false;
                }
            });
        } else {
            // The leading "+ " marks a channel that a tap will subscribe.
            holder.name.setText("+ " + channel.title);
            holder.name.setTextColor(Color.parseColor("#333333"));
            holder.mark.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int current = holder.getAdapterPosition();
                    if (current != RecyclerView.NO_POSITION) {
                        moveToMy(current);
                    }
                }
            });
            // Unsubscribed channels cannot be dragged, so any long-press listener left on this
            // holder by an earlier bind is cleared.
            holder.itemView.setOnLongClickListener(null);
        }
    }

    /**
     * Position of the unsubscribed section's header.
     */
    private int getOtherTitlePosition() {
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getItemType() == Channel.TYPE_OTHER) {
                return i;
            }
        }
        // With no unsubscribed header, the list size is returned, which sends a moved channel to
        // the end.
        return mData.size();
    }

    /**
     * Unsubscribes: the channel goes to the head of the unsubscribed channels, which is where the
     * header stands now, once the channel is taken out in front of it.
     */
    private void moveToOther(int position) {
        if (mOnChannelDragListener == null) {
            return;
        }
        int endPos = getOtherTitlePosition();
        // The type changes only after the listener check, so with no listener the row keeps both
        // its type and its place.
        mData.get(position).setItemType(Channel.TYPE_OTHER_CHANNEL);
        // Example: in [header, A, B, C, header2, D], tapping B at 2 gives endPos 4. Taking B out
        // and inserting it at 4 yields [header, A, C, header2, B, D], so B is the first
        // unsubscribed channel and row 4 is the one rebound.
        mOnChannelDragListener.onMoveToOtherChannel(position, endPos);
        // The row keeps its holder through a move; rebinding it gives the new type's look.
        notifyItemChanged(endPos);
    }

    /**
     * Subscribes: the channel goes right after the last subscribed channel, where the
     * unsubscribed section's header stands now.
     */
    private void moveToMy(int position) {
        if (mOnChannelDragListener == null) {
            return;
        }
        int endPos = getOtherTitlePosition();
        mData.get(position).setItemType(Channel.TYPE_MY_CHANNEL);
        // Example: in [header, A, B, header2, D], tapping D at 4 gives endPos 3. Moving it there
        // yields [header, A, B, D, header2], so D is now the last subscribed channel.
        mOnChannelDragListener.onMoveToMyChannel(position, endPos);
        notifyItemChanged(endPos);
    }

    private static int dp(View view, int value) {
        // Converts dp to pixels with the display's density, truncating toward zero.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                view.getResources().getDisplayMetrics());
    }

    /**
     * A section header: the section's name, then its hint in smaller grey type.
     */
    static class TitleViewHolder extends BaseViewHolder {
        final TextView title;

        TitleViewHolder(ViewGroup parent) {
            super(new TextView(parent.getContext()));
            title = (TextView) itemView;
            title.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            title.setPadding(dp(title, 12), dp(title, 16), dp(title, 12), dp(title, 8));
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            title.setTextColor(Color.parseColor("#222222"));
        }

        void bind(String text) {
            String value = text == null ? "" : text;
            // Example: "Mine drag" splits at index 4, so "Mine" is bold and " drag" is 12sp grey.
            // With no space, or a leading one (split <= 0), the text stays plain.
            int split = value.indexOf(' ');
            SpannableString span = new SpannableString(value);
            if (split > 0) {
                span.setSpan(new StyleSpan(Typeface.BOLD), 0, split, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new AbsoluteSizeSpan(12, true), split, value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), split, value.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            title.setText(span);
        }
    }

    /**
     * A channel cell: the name on a rounded grey ground, with a × in the corner on channels that
     * can be unsubscribed.
     */
    public static class ChannelViewHolder extends BaseViewHolder {
        final TextView name;
        final TextView mark;

        ChannelViewHolder(ViewGroup parent) {
            super(new FrameLayout(parent.getContext()));
            FrameLayout cell = (FrameLayout) itemView;
            RecyclerView.LayoutParams cellParams = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            cell.setLayoutParams(cellParams);
            // The 6dp padding leaves the gap between grid cells, because the grey ground is drawn
            // on the name, not on the cell.
            cell.setPadding(dp(cell, 6), dp(cell, 6), dp(cell, 6), dp(cell, 6));

            name = new TextView(parent.getContext());
            name.setGravity(Gravity.CENTER);
            name.setSingleLine(true);
            name.setEllipsize(TextUtils.TruncateAt.END);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            name.setPadding(dp(cell, 4), dp(cell, 8), dp(cell, 4), dp(cell, 8));
            GradientDrawable ground = new GradientDrawable();
            ground.setColor(Color.parseColor("#f4f5f6"));
            ground.setCornerRadius(dp(cell, 4));
            name.setBackground(ground);
            cell.addView(name, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            mark = new TextView(parent.getContext());
            mark.setText("×");
            mark.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            mark.setTextColor(Color.parseColor("#999999"));
            FrameLayout.LayoutParams markParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
            // The × sits over the name's top-right corner; bindChannel shows or hides it.
            cell.addView(mark, markParams);
        }
    }
}
