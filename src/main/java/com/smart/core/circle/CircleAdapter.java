/*
 * Adapter for a RecyclerView of circle posts held in a caller-supplied list. Each row's view type
 * depends on whether the post has a media URL: posts with one use the video layout and its holder,
 * others the text-and-image-grid layout. Binding fills avatar, name, time, collapsible text,
 * counts, like icon and top label. Taps on the text, the like icon, grid images or the video area
 * go to the optional MyZanClickListener; with no listener, taps do nothing.
 */
package com.smart.core.circle;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.cmsdata.model.v1_1.CircleItem;
import com.smart.core.glide.GlideRoundTransform;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.widget.CollapsibleTextView;
import com.smart.core.widget.SmartGridView;
import com.smart.jixian.R;
import com.smart.jixian.adapter.section.GridAdapter;

import java.util.List;

public class CircleAdapter extends BaseRecyclerViewAdapter {

    private static final int ITEM_TYPE_ZERO = 0;

    private static final int ITEM_TYPE_ONE = 1;

    private List<CircleItem.Circle> _list = null;

    /**
     * Reassigned on every bind of an image row, so it only refers to the most recently built grid
     * adapter; each row's grid keeps its own.
     */
    private GridAdapter adapter;

    /**
     * Callbacks for row taps. onItemImgClick gets the tapped grid image's index, or -1 when the
     * video area of a media post is tapped; onItemZanClick gets the holder so the caller can reach
     * its public like icon and count views.
     */
    public interface MyZanClickListener {

        void onItemImgClick(BaseViewHolder holder, CircleItem.Circle circle, int position);

        void onItemZanClick(BaseViewHolder holder, CircleItem.Circle circle);

        void onItemClick(CircleItem.Circle circle);

    }

    private MyZanClickListener mListener;

    /**
     * Without a listener every tap handler finds mListener null and does nothing.
     */
    public CircleAdapter(RecyclerView rv, List<CircleItem.Circle> list) {
        super(rv);
        this._list = list;
    }

    public CircleAdapter(RecyclerView rv, List<CircleItem.Circle> list, MyZanClickListener listener) {
        super(rv);
        this._list = list;
        this.mListener = listener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context must be bound before getContext is used for inflating.
        bindContext(parent.getContext());
        if (viewType == ITEM_TYPE_ZERO) {
            return new CircleVodViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.circle_voditem_layout, parent, false));
        } else {
            return new CircleItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.circle_item_layout, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        if (holder instanceof CircleItemViewHolder) {
            final CircleItemViewHolder holder2 = (CircleItemViewHolder) holder;
            final CircleItem.Circle circle = _list.get(position);
            if (circle != null) {
                // The grid is shown only when the image list is non-empty and its first URL is
                // non-empty; a list whose first entry is empty hides the grid even if later
                // entries are set.
                if (circle.getImgs() != null && circle.getImgs().size() > 0 && !StringUtil.isEmpty(circle.getImgs().get(0))) {
                    // A fresh GridAdapter is built on each bind; its image-tap callback forwards
                    // the grid index together with this holder and post.
                    adapter = new GridAdapter(getContext(), circle.getImgs(), new GridAdapter.MyClickListener() {
                        @Override
                        public void onItemImgClick(List<String> urls, int position) {
                            if (mListener != null) {
                                mListener.onItemImgClick(holder, circle, position);
                            }
                        }
                    });
                    holder2.gridView.setAdapter(adapter);
                    holder2.gridView.setVisibility(View.VISIBLE);
                } else {
                    holder2.gridView.setVisibility(View.GONE);
                }
                if (circle.getUserface() != null && circle.getUserface().length() > 0) {
                    // The avatar is loaded through GlideRoundTransform with a value of 3 and
                    // cached on disk in every form, showing the default icon until it arrives.
                    GlideApp.with(getContext()).load(circle.getUserface()).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.default_myicon).dontAnimate()
                            .transform(new GlideRoundTransform(getContext(), 3))
                            .into(holder2.headImage);
                } else {
                    // Clearing first cancels any Glide load still pending for this recycled
                    // ImageView, so a previous row's avatar cannot arrive after the default icon
                    // is set.
                    GlideApp.with(getContext()).clear(holder2.headImage);
                    holder2.headImage.setImageResource(R.mipmap.default_myicon);
                }
                // An isdigg equal to 1 selects the _nor drawable; any other value selects the
                // plain one.
                if (circle.getIsdigg() == 1) {
                    holder2.dianzan.setBackgroundResource(R.drawable.bottom_good_image_nor);
                } else {
                    holder2.dianzan.setBackgroundResource(R.drawable.bottom_good_image);
                }
                holder2.nickname.setText(circle.getUsername());
                // The time is in seconds; multiplying by the long literal 1000L gives milliseconds
                // in long arithmetic, e.g. 1,600,000,000 becomes 1,600,000,000,000 without
                // overflowing an int.
                holder2.postTime.setText(DateUtil.getDateThree1(circle.getTime() * 1000L));
                //折叠
                holder2.content.setFullString(circle.getContent());
                holder2.content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onItemClick(circle);
                        }
                    }
                });
                // Prefixing an empty string turns each count into text for setText.
                holder2.hits.setText("" + circle.getHits());
                holder2.digg.setText("" + circle.getDiggs());
                holder2.comments.setText("" + circle.getReplys());
                if (circle.getIstop() == 1) {
                    holder2.topLabel.setVisibility(View.VISIBLE);
                } else {
                    holder2.topLabel.setVisibility(View.GONE);
                }
                // Null or empty content hides the text view; the full string is still set above.
                if (circle.getContent() != null && circle.getContent().length() > 0) {
                    holder2.content.setVisibility(View.VISIBLE);
                } else {
                    holder2.content.setVisibility(View.GONE);
                }
                // Passes the holder as well as the post; dianzan and digg are public, so the
                // listener can change them on this row.
                holder2.dianzan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onItemZanClick(holder, circle);
                        }
                    }
                });
            }
        } else if (holder instanceof CircleVodViewHolder) {
            // Same binding as the image row without the grid, plus a cover image and a tap target
            // for the media.
            final CircleVodViewHolder holder2 = (CircleVodViewHolder) holder;
            final CircleItem.Circle circle = _list.get(position);
            if (circle != null) {
                if (circle.getUserface() != null && circle.getUserface().length() > 0) {
                    GlideApp.with(getContext()).load(circle.getUserface()).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.default_myicon).dontAnimate()
                            .transform(new GlideRoundTransform(getContext(), 3))
                            .into(holder2.headImage);
                } else {
                    GlideApp.with(getContext()).clear(holder2.headImage);
                    holder2.headImage.setImageResource(R.mipmap.default_myicon);
                }
                holder2.nickname.setText(circle.getUsername());
                holder2.postTime.setText(DateUtil.getDateThree1(circle.getTime() * 1000L));
                //折叠
                holder2.content.setFullString(circle.getContent());
                holder2.content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onItemClick(circle);
                        }
                    }
                });
                holder2.hits.setText("" + circle.getHits());
                holder2.comments.setText("" + circle.getReplys());
                holder2.digg.setText("" + circle.getDiggs());
                if (circle.getIsdigg() == 1) {
                    holder2.dianzan.setBackgroundResource(R.drawable.bottom_good_image_nor);
                } else {
                    holder2.dianzan.setBackgroundResource(R.drawable.bottom_good_image);
                }
                if (circle.getIstop() == 1) {
                    holder2.topLabel.setVisibility(View.VISIBLE);
                } else {
                    holder2.topLabel.setVisibility(View.GONE);
                }
                if (circle.getContent() != null && circle.getContent().length() > 0) {
                    holder2.content.setVisibility(View.VISIBLE);
                } else {
                    holder2.content.setVisibility(View.GONE);
                }
                holder2.dianzan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onItemZanClick(holder, circle);
                        }
                    }
                });
                // The cover is loaded from the media URL itself and center-cropped into the 16:9
                // box sized in the holder; tapping the video area reports position -1.
                if (circle.getMediaurl() != null && circle.getMediaurl().length() > 0) {
                    GlideApp.with(getContext()).load(circle.getMediaurl()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.defaut640_360).dontAnimate()
                            .into(holder2.itemImage);
                    holder2.videoLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                mListener.onItemImgClick(holder, circle, -1);
                            }
                        }
                    });
                } else {
                    holder2.itemImage.setImageResource(R.mipmap.defaut640_360);
                }
            }
        }

        // The base adapter's own binding runs after the row-specific fields are set.
        super.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return _list == null ? 0 : _list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the same media URL test as onBindViewHolder's video branch: a null or zero-length
        // URL gives ITEM_TYPE_ONE and anything else ITEM_TYPE_ZERO, so each holder class matches
        // the branch that binds it.
        if (_list.get(position).getMediaurl() != null && _list.get(position).getMediaurl().length() > 0) {
            return ITEM_TYPE_ZERO;
        } else {
            return ITEM_TYPE_ONE;
        }
    }

    /**
     * Holder for posts with a media URL; it also fixes the cover image size once, when the holder
     * is created.
     */
    public class CircleVodViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {

        ImageView headImage;

        public ImageView dianzan;

        TextView nickname, postTime, comments;

        public TextView digg;

        TextView hits;

        ImageView itemImage;

        TextView topLabel;

        CollapsibleTextView content;

        View videoLayout;

        public CircleVodViewHolder(View itemView) {
            super(itemView);
            headImage = (ImageView) $(R.id.circle_headimage);
            dianzan = (ImageView) $(R.id.bottom_good_image);
            nickname = (TextView) $(R.id.circle_nickname);
            postTime = (TextView) $(R.id.circle_posttime);
            comments = (TextView) $(R.id.bottom_comments);
            digg = (TextView) $(R.id.bottom_good_count);
            hits = (TextView) $(R.id.bottom_hits);
            itemImage = (ImageView) $(R.id.homepage_sub_item_img);
            topLabel = (TextView) $(R.id.item_zd);
            content = (CollapsibleTextView) $(R.id.circle_text_content);
            videoLayout = $(R.id.rl_video);
            // The cover width is the screen width less 50dp, and the height is 9/16 of that with
            // integer division; e.g. a 1080 px screen at density 3 gives 1080 - 150 = 930 and a
            // height of 930 * 9 / 16 = 523 px. The margins below are raw pixels, not dp.
            int screenWidth = DisplayUtil.getScreenWidth(CircleAdapter.this.getContext()) - DisplayUtil.dp2px(CircleAdapter.this.getContext(), 50);
            RelativeLayout.LayoutParams ps = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenWidth * 9 / 16);
            ps.setMargins(0, 15, 15, 15);
            itemImage.setLayoutParams(ps);
        }
    }

    /**
     * Holder for posts without a media URL, whose images go in the grid view.
     */
    public class CircleItemViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {

        ImageView headImage;

        public ImageView dianzan;

        TextView nickname, postTime, comments;

        public TextView digg;

        TextView hits;

        SmartGridView gridView;

        TextView topLabel;

        CollapsibleTextView content;

        public CircleItemViewHolder(View itemView) {
            super(itemView);
            headImage = (ImageView) $(R.id.circle_headimage);
            dianzan = (ImageView) $(R.id.bottom_good_image);
            nickname = (TextView) $(R.id.circle_nickname);
            postTime = (TextView) $(R.id.circle_posttime);
            comments = (TextView) $(R.id.bottom_comments);
            digg = (TextView) $(R.id.bottom_good_count);
            hits = (TextView) $(R.id.bottom_hits);
            gridView = (SmartGridView) $(R.id.circle_gridviwe);
            topLabel = (TextView) $(R.id.item_zd);
            content = (CollapsibleTextView) $(R.id.circle_text_content);
        }
    }

}
