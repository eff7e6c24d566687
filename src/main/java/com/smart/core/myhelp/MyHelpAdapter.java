/*
 * Shows help-request entries in two row layouts: entries with a non-empty media URL get a
 * video-thumbnail row, and all others get an image-grid row. getItemViewType picks the layout from
 * the media URL, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the
 * avatar, status, follow label and text. Taps are forwarded to the optional MyHelpClickListener.
 * The list is held by reference, so the caller changes its contents and then notifies the adapter.
 * onCreateViewHolder hands the parent's context to bindContext before inflating, and later
 * getContext calls in binding and in the video holder's constructor read that context.
 */
package com.smart.core.myhelp;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.cmsdata.model.v1_1.ProblemList;
import com.smart.core.glide.GlideCircleTransform;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.widget.CollapsibleTextView;
import com.smart.core.widget.SmartGridView;
import com.smart.jixian.R;
import com.smart.jixian.adapter.section.GridAdapter;

import java.util.List;

public class MyHelpAdapter extends BaseRecyclerViewAdapter {

    /**
     * The same list object the caller passed in, not a copy, so rows reflect whatever the caller
     * puts into it. A null list shows as zero rows.
     */
    private List<ProblemList.ProblemInfo> _list = null;

    /**
     * View type for rows whose media URL is non-empty, inflated as the video layout.
     */
    private static final int ITEM_TYPE_ZERO = 0;
    /**
     * View type for every other row, inflated as the image-and-text layout.
     */
    private static final int ITEM_TYPE_ONE = 1;

    /**
     * Replaced on every bind of an image row that has pictures. Each grid keeps its own instance
     * through setAdapter, so this field only holds the most recent one.
     */
    private GridAdapter adapter;//图片展示

    /**
     * Null when the two-argument constructor is used, which is why every callback below is guarded
     * by a null check.
     */
    private MyHelpClickListener mListener;

    /**
     * Interface
     */
    public interface MyHelpClickListener {
        /**
         * The position is the index of the tapped picture within the entry's images, or -1 when
         * the tap came from the video thumbnail.
         */
        public void onItemImgClick(BaseViewHolder holder, ProblemList.ProblemInfo _situationstypeentity, int position);
        /**
         * Fired from the follow label or follow icon, and only for entries whose isself value is
         * not 1.
         */
        public void onItemCareClick(BaseViewHolder holder, ProblemList.ProblemInfo _situationstypeentity);

        /**
         * Receives the adapter position bound to the row whose content text was tapped.
         */
        public void onItemClick(int position);
    }

    /**
     * Without a listener, all row taps are ignored by this adapter's own handlers.
     */
    public MyHelpAdapter(RecyclerView recyclerView, List<ProblemList.ProblemInfo> list) {
        super(recyclerView);
        this._list = list;
    }

    public MyHelpAdapter(RecyclerView recyclerView, List<ProblemList.ProblemInfo> list, MyHelpClickListener mListener) {
        super(recyclerView);
        this._list = list;
        this.mListener = mListener;
    }

    @Override
    public int getItemCount() {
        // Guarding against null here means getItemViewType and onBindViewHolder are never asked
        // for a position of a null list.
        return null == _list ? 0 : _list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Both null and "" count as no media. For example, a media URL of "" gives ITEM_TYPE_ONE,
        // and any non-empty string gives ITEM_TYPE_ZERO.
        if ((_list.get(position).getMediaurl() != null && _list.get(position).getMediaurl().length() > 0 )) {
            return ITEM_TYPE_ZERO;
        } else {
            return ITEM_TYPE_ONE;
        }
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        // The holder class follows the view type chosen in onCreateViewHolder, so this check
        // decides which set of views is filled.
        if (holder instanceof MyHelpItemViewHolder) {
            final MyHelpItemViewHolder itemHolder = (MyHelpItemViewHolder) holder;
            final ProblemList.ProblemInfo info = _list.get(position);
            if (info != null) {
                // The grid is shown only when the first image string is non-empty. For example,
                // images ["", "a.jpg"] hide the whole grid even though the second entry has a
                // value.
                if (info.getImgs() != null && info.getImgs().size() > 0 &&
                        !StringUtil.isEmpty(info.getImgs().get(0))) {
                    adapter = new GridAdapter(getContext(), info.getImgs(),
                            new GridAdapter.MyClickListener() {
                                // This position is the index inside the grid, passed through
                                // unchanged. The holder and info are captured from the surrounding
                                // bind call.
                                @Override
                                public void onItemImgClick(List<String> list, int position) {
                                    if (mListener != null) {
                                        mListener.onItemImgClick(holder, info, position);
                                    }
                                }
                            });
                    itemHolder.imageGrid.setAdapter(adapter);
                    itemHolder.imageGrid.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.imageGrid.setVisibility(View.GONE);
                }

                // A non-empty avatar URL is loaded through Glide as a circular image with the
                // default icon as placeholder. Otherwise the default icon is set directly, so a
                // recycled row does not keep an earlier user's face.
                if (info.getUserface() != null && info.getUserface().length() > 0) {
                    GlideApp.with(getContext()).load(info.getUserface()).
                            fitCenter().                                            //按自身的尺寸填充
                            diskCacheStrategy(DiskCacheStrategy.ALL).               //缓存全尺寸图
                            placeholder(R.mipmap.default_myicon).                   //填充图
                            dontAnimate().                                          //动画禁止加载
                            transform(new GlideCircleTransform(getContext())).      //圆形图片
                            into(itemHolder.headImage);
                } else {
                    itemHolder.headImage.setImageResource(R.mipmap.default_myicon);
                }

                // Only the value 1 counts as processed. Any other value, including 0 or 2, shows
                // the unprocessed label, background and grey text.
                if (info.getFinish() == 1) {
                    itemHolder.finishText.setText("已处理");
                    itemHolder.myhelp_finish.setBackgroundResource(R.drawable.myhelp_finish);
                    itemHolder.finishText.setTextColor(getContext().getResources()
                            .getColor(R.color.colorPrimary));
                } else {
                    itemHolder.finishText.setText("未处理");
                    itemHolder.myhelp_finish.setBackgroundResource(R.drawable.myhelp_on);
                    itemHolder.finishText.setTextColor(Color.parseColor("#b0b0b0"));
                }

                // When the entry is followed, the label reads as followed in red. Otherwise it
                // shows the follower count, for example 12 gives "12人关注", and the icon is hidden
                // for the user's own posts.
                if (info.getIsfollow() == 1) {
                    itemHolder.myhelp_follows.setText("已关注");
                    itemHolder.myhelp_follow.setBackgroundResource(R.drawable.myhelp_cancel);
                    itemHolder.myhelp_follow.setVisibility(View.VISIBLE);
                    itemHolder.myhelp_follows.setTextColor(getContext().getResources()
                            .getColor(R.color.red));
                } else {
                    itemHolder.myhelp_follows.setText(info.getFollows() + "人关注");
                    itemHolder.myhelp_follow.setBackgroundResource(R.drawable.myhelp_follow);
                    itemHolder.myhelp_follows.setTextColor(Color.parseColor("#b0b0b0"));
                    if (info.getIsself() == 1) {
                        itemHolder.myhelp_follow.setVisibility(View.GONE);
                    } else {
                        itemHolder.myhelp_follow.setVisibility(View.VISIBLE);
                    }
                }

                // The label and the icon share the same rule: the callback fires only when a
                // listener exists and the entry is not the user's own.
                itemHolder.myhelp_follows.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null && info.getIsself() != 1) {
                            mListener.onItemCareClick(holder, info);
                        }
                    }
                });

                itemHolder.myhelp_follow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null && info.getIsself() != 1) {
                            mListener.onItemCareClick(holder, info);
                        }
                    }
                });

                itemHolder.nickname.setText(info.getUsername());
                // The stored time is in seconds. Multiplying by 1000L makes the product a long,
                // because for example 1,500,000,000 × 1000 would overflow an int.
                itemHolder.postTime.setText(DateUtil.getDateday(info.getTime() * 1000L));

                // The text is always handed to the collapsible view first, and visibility is then
                // decided from whether the content is null or empty.
                itemHolder.contentText.setFullString(info.getContent());

                // The position passed on is the one this row was bound with, and taps on the
                // user's own entries are ignored.
                itemHolder.contentText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null && info.getIsself() != 1) {
                            mListener.onItemClick(position);
                        }
                    }
                });

                if (info.getContent() != null && info.getContent().length() > 0) {
                    itemHolder.contentText.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.contentText.setVisibility(View.GONE);
                }
            }
        } else if ((holder instanceof MyHelpVodViewHolder)) {
            // Video rows repeat the avatar, status, follow and text logic of image rows, but they
            // have no image grid and no content-tap handler.
            final MyHelpVodViewHolder vodHolder = (MyHelpVodViewHolder) holder;
            final ProblemList.ProblemInfo info = _list.get(position);
            if (info != null) {
                if (info.getUserface() != null && info.getUserface().length() > 0) {
                    GlideApp.with(getContext()).load(info.getUserface()).
                            fitCenter().                                            //按自身的尺寸填充
                            diskCacheStrategy(DiskCacheStrategy.ALL).               //缓存全尺寸图
                            placeholder(R.mipmap.default_myicon).                   //填充图
                            dontAnimate().                                          //动画禁止加载
                            transform(new GlideCircleTransform(getContext())).      //圆形图片
                            into(vodHolder.headImage);
                } else {
                    vodHolder.headImage.setImageResource(R.mipmap.default_myicon);
                }

                vodHolder.nickname.setText(info.getUsername());
                vodHolder.postTime.setText(DateUtil.getDateday(info.getTime() * 1000L));

                vodHolder.contentText.setFullString(info.getContent());

                if (info.getFinish() == 1) {
                    vodHolder.finishText.setText("已处理");
                    vodHolder.myhelp_finish.setBackgroundResource(R.drawable.myhelp_finish);
                    vodHolder.finishText.setTextColor(getContext().getResources()
                            .getColor(R.color.colorPrimary));
                } else {
                    vodHolder.finishText.setText("未处理");
                    vodHolder.myhelp_finish.setBackgroundResource(R.drawable.myhelp_on);
                    vodHolder.finishText.setTextColor(Color.parseColor("#b0b0b0"));
                }

                if (info.getIsfollow() == 1) {
                    vodHolder.followsText.setText("已关注");
                    vodHolder.followIcon.setBackgroundResource(R.drawable.myhelp_cancel);
                    vodHolder.followIcon.setVisibility(View.VISIBLE);
                    vodHolder.followsText.setTextColor(getContext().getResources()
                            .getColor(R.color.red));
                } else {
                    vodHolder.followsText.setText(info.getFollows() + "人关注");
                    vodHolder.followIcon.setBackgroundResource(R.drawable.myhelp_follow);
                    vodHolder.followsText.setTextColor(Color.parseColor("#b0b0b0"));
                    if (info.getIsself() == 1) {
                        vodHolder.followIcon.setVisibility(View.GONE);
                    } else {
                        vodHolder.followIcon.setVisibility(View.VISIBLE);
                    }
                }

                vodHolder.followsText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null && info.getIsself() != 1) {
                            mListener.onItemCareClick(holder, info);
                        }
                    }
                });

                vodHolder.followIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null && info.getIsself() != 1) {
                            mListener.onItemCareClick(holder, info);
                        }
                    }
                });

                if (info.getContent() != null && info.getContent().length() > 0) {
                    vodHolder.contentText.setVisibility(View.VISIBLE);
                } else {
                    vodHolder.contentText.setVisibility(View.GONE);
                }

                // The thumbnail is loaded by Glide straight from the media URL with centerCrop. A
                // tap on the video area reports index -1, so the listener can tell it apart from a
                // picture tap.
                if (info.getMediaurl() != null && info.getMediaurl().length() > 0) {
                    //设置视频图片
                    GlideApp.with(getContext()).
                            load(info.getMediaurl()).
                            centerCrop().
                            diskCacheStrategy(DiskCacheStrategy.ALL).               //缓存全尺寸图
                            placeholder(R.mipmap.defaut640_360).
                            dontAnimate().                                          //禁止动画加载
                            into(vodHolder.videoThumb);

                    vodHolder.videoLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mListener != null) {
                                mListener.onItemImgClick(holder, info, -1);
                            }
                        }
                    });
                } else {
                    // With no media URL, the fixed default 16:9 image is shown instead.
                    vodHolder.videoThumb.setImageResource(R.mipmap.defaut640_360);
                }
            }
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This runs before inflating, because the LayoutInflater below and the holders'
        // constructors read the context through getContext.
        bindContext(parent.getContext());

        // Only ITEM_TYPE_ZERO gets the video layout. Every other value falls through to the
        // image-and-text layout.
        return viewType == ITEM_TYPE_ZERO ?
                new MyHelpVodViewHolder(LayoutInflater.from(getContext()).
                        inflate(R.layout.myhelp_voditem_layout, parent, false)) :
                new MyHelpItemViewHolder(LayoutInflater.from(getContext()).
                        inflate(R.layout.myhelp_item_layout, parent, false));
    }

    /**
     * 图片，文字list
     */
    public class MyHelpItemViewHolder extends BaseViewHolder {
        /**
         * Each view is looked up by id inside the inflated row when the holder is constructed.
         */
        ImageView headImage = (ImageView) $(R.id.myhelp_headimage);//头像
        public ImageView myhelp_finish = (ImageView) $(R.id.myhelp_finish);//已处理/未处理
        TextView nickname = (TextView) $(R.id.myhelp_nickname);//昵称
        TextView postTime = (TextView) $(R.id.myhelp_posttime);//发布时间
        TextView finishText = (TextView) $(R.id.myhelp_finishs);//已处理/未处理
        /**
         * Text label that shows either the followed state or the follower count.
         */
        public TextView myhelp_follows = (TextView) $(R.id.myhelp_follows);
        /**
         * Grid that holds the entry's pictures, hidden when the first image string is empty.
         */
        SmartGridView imageGrid = (SmartGridView) $(R.id.myhelp_gridviwe);//图片展示
        public ImageView myhelp_follow = (ImageView) $(R.id.myhelp_follow);//关注/已关注
        CollapsibleTextView contentText = (CollapsibleTextView) $(R.id.myhelp_text_content);//文字内容

        public MyHelpItemViewHolder(View v) {
            super(v);
        }
    }

    /**
     * 视频list
     */
    public class MyHelpVodViewHolder extends BaseViewHolder {
        ImageView headImage = (ImageView) $(R.id.myhelp_headimage);//头像
        public ImageView myhelp_finish = (ImageView) $(R.id.myhelp_finish);//已处理/未处理
        TextView nickname = (TextView) $(R.id.myhelp_nickname);//昵称
        TextView postTime = (TextView) $(R.id.myhelp_posttime);//发布时间
        TextView followsText = (TextView) $(R.id.myhelp_follows);//关注/已关注
        TextView finishText = (TextView) $(R.id.myhelp_finishs);//已处理/未处理
        /**
         * Its layout params are replaced in the constructor to fix a 16:9 height.
         */
        ImageView videoThumb = (ImageView) $(R.id.homepage_sub_item_img);//视频图
        CollapsibleTextView contentText = (CollapsibleTextView) $(R.id.myhelp_text_content);//文字内容
        ImageView followIcon = (ImageView) $(R.id.myhelp_follow);//关注/已关注
        /**
         * The click target for playing the video; its listener is set only when the entry has a
         * media URL.
         */
        View videoLayout = $(R.id.rl_video);

        public MyHelpVodViewHolder(View v) {
            super(v);

            // The height comes from the screen width minus 50dp, at a 16:9 ratio. For example, a
            // 1080px screen at 3x density gives 1080 - 150 = 930, and 930*9/16 = 523 after integer
            // division.
            int margin = DisplayUtil.dp2px(MyHelpAdapter.this.getContext() , 50.0F);
            int width = DisplayUtil.getScreenWidth(MyHelpAdapter.this.getContext()) - margin;
            int height = width * 9 / 16;

            // The width stays MATCH_PARENT. Only the height uses the computed value.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    height);
            // These margins are raw pixels, not dp, so their size on screen changes with screen
            // density.
            params.setMargins(20,20,20,20);
            videoThumb.setLayoutParams(params);

        }
    }
}
