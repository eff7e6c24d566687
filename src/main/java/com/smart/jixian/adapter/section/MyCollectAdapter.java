/*
 * Binds a list of collected items to a RecyclerView and picks one of four row layouts from how
 * many images each item carries. getItemViewType maps the image count to a view type.
 * onCreateViewHolder inflates the matching layout into one of four holder classes.
 * onBindViewHolder then fills that holder's images, title, counters and check mark from the item
 * at the same position. Taps on images, the title, the like counter and the comment counter are
 * only forwarded to an optional MyZanClickListener. The item list and the edit mode are shared
 * state: remove and setEditMode change them and then notify the RecyclerView so the affected rows
 * are bound again.
 */
package com.smart.jixian.adapter.section;

import android.graphics.Color;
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
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.widget.CollapsibleTextView;
import com.smart.jixian.R;

import java.util.List;

public class MyCollectAdapter extends BaseRecyclerViewAdapter {
    /**
     * View type ids, derived from the item's image count: ZERO for a null or empty list, TWO for
     * exactly two, THREE for exactly three, and ONE for one image or for four or more.
     */
    private static final int ITEM_TYPE_ZERO = 0;
    private static final int ITEM_TYPE_ONE = 1;
    private static final int ITEM_TYPE_TWO = 2;
    private static final int ITEM_TYPE_THREE = 3;
    /**
     * Edit mode value that hides every row's check box; any other value passed to setEditMode
     * shows them.
     */
    private static final int _MODE_CHECK = 0;
    /**
     * Stored as the reference the caller passed, so the caller and remove work on the same list;
     * null yields zero rows.
     */
    private List<CollectList.Collect> _list = null;
    /**
     * Stays null when the two-argument constructor is used; every click handler checks it at click
     * time, so taps are then ignored.
     */
    private MyZanClickListener mListener;
    /**
     * Starts in check mode, so check boxes stay hidden until setEditMode is called with another
     * value.
     */
    int editMode = _MODE_CHECK;

    /**
     * 回调接口
     */
    public interface MyZanClickListener {
        void onItemZanClick(BaseViewHolder holder, CollectList.Collect collect);

        void onCommentClick(BaseViewHolder holder, CollectList.Collect collect);

        /**
         * position is the index of the tapped image within getTargetimgs(): 0, 1 or 2, depending
         * on which image view was tapped.
         */
        void onItemImgClick(BaseViewHolder holder, CollectList.Collect collect, int position);

        /**
         * position is the adapter position captured when the row was last bound, not looked up at
         * tap time.
         */
        void onItemClick(int position, BaseViewHolder holder);

    }

    /**
     * Without a listener, rows still bind and display, but no tap reaches any callback.
     */
    public MyCollectAdapter(RecyclerView recyclerView, List<CollectList.Collect> dataList) {
        super(recyclerView);

        _list = dataList;
    }

    public MyCollectAdapter(RecyclerView recyclerView, List<CollectList.Collect> dataList, MyZanClickListener listener) {
        super(recyclerView);
        _list = dataList;
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView never asks for a view type or a binding
        // from it.
        return _list == null ? 0 : _list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The tests run in order, so the final size != 0 test only sees counts other than 2 and 3.
        // Example: 2 images give TWO, 3 give THREE, 1 or 5 give ONE, and null or 0 give ZERO.
        // Because the type is recomputed on every call, a list whose images change needs a notify
        // before the row switches layout.
        return (_list.get(position).getTargetimgs() != null && _list.get(position).getTargetimgs().size() == 2) ? ITEM_TYPE_TWO : (_list.get(position).getTargetimgs() != null && _list.get(position).getTargetimgs().size() == 3) ? ITEM_TYPE_THREE : (_list.get(position).getTargetimgs() != null && _list.get(position).getTargetimgs().size() != 0) ? ITEM_TYPE_ONE : ITEM_TYPE_ZERO;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        // Dispatches on the holder class rather than on the view type; the class is fixed by
        // onCreateViewHolder from the type, so each branch matches one image count.
        if (holder instanceof NewsItemViewHolder) {
            NewsItemViewHolder newsItemViewHolder = (NewsItemViewHolder) holder;
            // A null entry skips all binding in this branch, and only the super call below runs
            // for the row.
            final CollectList.Collect bean = _list.get(position);
            if (bean != null) {

                // This layout shows only the first image, even for items with four or more images
                // that also land here.
                if (bean.getTargetimgs() != null && bean.getTargetimgs().size() > 0) {
                    // The placeholder shows until the image loads. DiskCacheStrategy.ALL caches
                    // both the fetched and the transformed image, and dontAnimate avoids a fade
                    // when recycled rows rebind.
                    GlideApp.with(getContext()).load(bean.getTargetimgs().get(0)).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.defaut640_360).dontAnimate().into(newsItemViewHolder.image);
                    newsItemViewHolder.image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                // Index 0 because this layout has a single image view.
                                mListener.onItemImgClick(holder, bean, 0);
                            }
                        }
                    });
                } else {
                    // Sets the placeholder explicitly so a recycled view does not keep the
                    // previous row's image.
                    newsItemViewHolder.image.setImageResource(R.mipmap.defaut640_360);
                }

                // A null or empty title falls back to a fixed placeholder text in blue. A real
                // title is drawn in black; both colors are set every time, so recycling does not
                // carry one over.
                if (bean.getTitle() != null && bean.getTitle().length() > 0) {
                    newsItemViewHolder.title.setFullString(bean.getTitle());
                    newsItemViewHolder.title.setTextColor(Color.parseColor("#000000"));
                } else {
                    newsItemViewHolder.title.setFullString("查看详情");
                    newsItemViewHolder.title.setTextColor(Color.parseColor("#2153d4"));
                }

                // position is final and captured here. It stays accurate after a removal only
                // because remove notifies a range change, which rebinds the following rows.
                newsItemViewHolder.title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onItemClick(position, holder);
                        }
                    }
                });
                Drawable drawable_news;
                // An isdigg of 1 picks zan_nor and any other value picks zan. The same rule
                // appears in all four holder branches.
                if (bean.getIsdigg() == 1) {
                    drawable_news = getContext().getResources().getDrawable(R.drawable.zan_nor);

                } else {
                    drawable_news = getContext().getResources().getDrawable(R.drawable.zan);

                }
                // setCompoundDrawables draws the drawable at the bounds set here, so they must be
                // set first. The icon is scaled to 60%, and the int cast truncates: an intrinsic
                // 45x37 gives 27x22.
                drawable_news.setBounds(0, 0, (int) (drawable_news.getIntrinsicWidth() * 0.6), (int) (drawable_news.getIntrinsicHeight() * 0.6));
                newsItemViewHolder.zan.setCompoundDrawables(drawable_news, null, null, null);
                // The comment icon is scaled to half size in the same way; for example, 48x48
                // becomes 24x24.
                Drawable drawable_news_comment = getContext().getResources().getDrawable(R.mipmap.comment_count);
                drawable_news_comment.setBounds(0, 0, (int) (drawable_news_comment.getIntrinsicWidth() * 0.5), (int) (drawable_news_comment.getIntrinsicHeight() * 0.5));
                newsItemViewHolder.commentsCount.setCompoundDrawables(drawable_news_comment, null, null, null);

                // Concatenating with an empty string yields a String, so the text overload of
                // setText is used whatever numeric type the getter returns.
                newsItemViewHolder.commentsCount.setText("" + bean.getReplys());
                // The spaces pad the type label on both sides.
                newsItemViewHolder.typeText.setText(" " + bean.getType() + " ");
                newsItemViewHolder.zan.setText("" + bean.getDiggs());
                newsItemViewHolder.time.setText(DateUtil.getSubTime(bean.getTime()));
                // typeid 2 shows only the comment counter, and typeid 59 defers to ctype. Every
                // other typeid shows both. Each path sets both views, so a recycled row never
                // keeps the visibility of an earlier item.
                if (bean.getTypeid() == 2) {
                    newsItemViewHolder.zan.setVisibility(View.GONE);
                    newsItemViewHolder.commentsCount.setVisibility(View.VISIBLE);
                }
                else if (bean.getTypeid() == 59) {
                    // Within typeid 59, a ctype of 1 shows both counters, a ctype of 3 shows only
                    // the comment counter, and any other ctype hides both.
                    if(bean.getCtype()!=1){
                        if(bean.getCtype()==3){
                            newsItemViewHolder.zan.setVisibility(View.GONE);
                            newsItemViewHolder.commentsCount.setVisibility(View.VISIBLE);
                        }else{
                            newsItemViewHolder.zan.setVisibility(View.GONE);
                            newsItemViewHolder.commentsCount.setVisibility(View.GONE);
                        }
                    }else{
                        newsItemViewHolder.zan.setVisibility(View.VISIBLE);
                        newsItemViewHolder.commentsCount.setVisibility(View.VISIBLE);
                    }

                }else {
                    newsItemViewHolder.zan.setVisibility(View.VISIBLE);
                    newsItemViewHolder.commentsCount.setVisibility(View.VISIBLE);
                }
                // Listeners are replaced on every bind and capture this bind's bean and holder, so
                // a tap reports the item currently shown in the row.
                newsItemViewHolder.zan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onItemZanClick(holder, bean);
                        }
                    }
                });
                newsItemViewHolder.commentsCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onCommentClick(holder, bean);
                        }
                    }
                });
                // Check boxes are hidden in check mode. In any other mode, the image reflects
                // bean.isSelected(); selection lives on the items, so the full rebind from
                // setEditMode refreshes every row's mark.
                if (editMode == _MODE_CHECK) {
                    newsItemViewHolder.checkBox.setVisibility(View.GONE);
                } else {
                    newsItemViewHolder.checkBox.setVisibility(View.VISIBLE);
                    if (bean.isSelected())
                        newsItemViewHolder.checkBox.setImageResource(R.drawable.ic_checked);
                    else
                        newsItemViewHolder.checkBox.setImageResource(R.drawable.ic_uncheck);
                }
            }

        } else if (holder instanceof PicItemViewHolder) {
            // Branch for items with exactly three images, given the mapping in getItemViewType and
            // onCreateViewHolder.
            PicItemViewHolder picItemViewHolder = (PicItemViewHolder) holder;
            final CollectList.Collect bean = _list.get(position);
            if (bean != null) {
                // Each of the three image slots is guarded by its own size check. A list shorter
                // than the slot count leaves the later slots on the placeholder instead of
                // indexing past its end.
                if (bean.getTargetimgs() != null && bean.getTargetimgs().size() > 0) {
                    GlideApp.with(getContext()).load(bean.getTargetimgs().get(0)).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.defaut400_300).dontAnimate().into(picItemViewHolder.image1);
                    picItemViewHolder.image1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                mListener.onItemImgClick(holder, bean, 0);
                            }
                        }
                    });
                } else {
                    picItemViewHolder.image1.setImageResource(R.mipmap.defaut400_300);
                }
                if (bean.getTargetimgs() != null && bean.getTargetimgs().size() >= 2) {
                    GlideApp.with(getContext()).load(bean.getTargetimgs().get(1)).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.defaut400_300).dontAnimate().into(picItemViewHolder.image2);
                    picItemViewHolder.image2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                // Index 1, matching the second image in getTargetimgs().
                                mListener.onItemImgClick(holder, bean, 1);
                            }
                        }
                    });
                } else {
                    picItemViewHolder.image2.setImageResource(R.mipmap.defaut400_300);
                }
                if (bean.getTargetimgs() != null && bean.getTargetimgs().size() >= 3) {
                    GlideApp.with(getContext()).load(bean.getTargetimgs().get(2)).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.defaut400_300).dontAnimate().into(picItemViewHolder.image3);
                    picItemViewHolder.image3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                // Index 2, matching the third image in getTargetimgs().
                                mListener.onItemImgClick(holder, bean, 2);
                            }
                        }
                    });
                } else {
                    picItemViewHolder.image3.setImageResource(R.mipmap.defaut400_300);
                }

                // Same icon choice and 60% scaling as in the single-image branch.
                Drawable drawable1;
                if (bean.getIsdigg() == 1) {
                    drawable1 = getContext().getResources().getDrawable(R.drawable.zan_nor);

                } else {
                    drawable1 = getContext().getResources().getDrawable(R.drawable.zan);

                }
                drawable1.setBounds(0, 0, (int) (drawable1.getIntrinsicWidth() * 0.6), (int) (drawable1.getIntrinsicHeight() * 0.6));
                picItemViewHolder.zan.setCompoundDrawables(drawable1, null, null, null);
                Drawable drawable2 = getContext().getResources().getDrawable(R.mipmap.comment_count);
                drawable2.setBounds(0, 0, (int) (drawable2.getIntrinsicWidth() * 0.5), (int) (drawable2.getIntrinsicHeight() * 0.5));
                picItemViewHolder.commentsCount.setCompoundDrawables(drawable2, null, null, null);

                if (bean.getTitle() != null && bean.getTitle().length() > 0) {
                    picItemViewHolder.title.setFullString(bean.getTitle());
                    picItemViewHolder.title.setTextColor(Color.parseColor("#000000"));
                } else {
                    picItemViewHolder.title.setFullString("查看详情");
                    picItemViewHolder.title.setTextColor(Color.parseColor("#2153d4"));
                }

                picItemViewHolder.title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onItemClick(position, holder);
                        }
                    }
                });
                picItemViewHolder.time.setText(DateUtil.getSubTime(bean.getTime()));
                picItemViewHolder.commentsCount.setText("" + bean.getReplys());
                picItemViewHolder.typeText.setText(" " + bean.getType() + " ");
                picItemViewHolder.zan.setText("" + bean.getDiggs());
                // Only the like counter's visibility depends on typeid here: it is hidden for
                // typeid 2 and shown otherwise.
                if (bean.getTypeid() == 2) {
                    picItemViewHolder.zan.setVisibility(View.GONE);
                } else {
                    picItemViewHolder.zan.setVisibility(View.VISIBLE);
                }
                picItemViewHolder.zan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onItemZanClick(holder, bean);
                        }
                    }
                });
                picItemViewHolder.commentsCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onCommentClick(holder, bean);
                        }
                    }
                });
                // Same check-box rule as the single-image branch.
                if (editMode == _MODE_CHECK) {
                    picItemViewHolder.checkBox.setVisibility(View.GONE);
                } else {
                    picItemViewHolder.checkBox.setVisibility(View.VISIBLE);
                    if (bean.isSelected())
                        picItemViewHolder.checkBox.setImageResource(R.drawable.ic_checked);
                    else
                        picItemViewHolder.checkBox.setImageResource(R.drawable.ic_uncheck);
                }
            }

        } else if (holder instanceof TextItemViewHolder) {
            // Branch for items with no images; nothing is loaded and only text, counters and the
            // check box are bound.
            TextItemViewHolder textItemViewHolder = (TextItemViewHolder) holder;
            final CollectList.Collect bean = _list.get(position);
            if (bean != null) {
                textItemViewHolder.time.setText(DateUtil.getSubTime(bean.getTime()));
                Drawable drawable_news;
                // Same icon choice by isdigg as in the other branches.
                if (bean.getIsdigg() == 1) {
                    drawable_news = getContext().getResources().getDrawable(R.drawable.zan_nor);

                } else {
                    drawable_news = getContext().getResources().getDrawable(R.drawable.zan);

                }
                drawable_news.setBounds(0, 0, (int) (drawable_news.getIntrinsicWidth() * 0.6), (int) (drawable_news.getIntrinsicHeight() * 0.6));
                textItemViewHolder.zan.setCompoundDrawables(drawable_news, null, null, null);
                Drawable drawable_news_comment = getContext().getResources().getDrawable(R.mipmap.comment_count);
                drawable_news_comment.setBounds(0, 0, (int) (drawable_news_comment.getIntrinsicWidth() * 0.5), (int) (drawable_news_comment.getIntrinsicHeight() * 0.5));
                textItemViewHolder.commentsCount.setCompoundDrawables(drawable_news_comment, null, null, null);
                // Same title fallback as in the image branches.
                if (bean.getTitle() != null && bean.getTitle().length() > 0) {
                    textItemViewHolder.title.setFullString(bean.getTitle());
                    textItemViewHolder.title.setTextColor(Color.parseColor("#000000"));
                } else {
                    textItemViewHolder.title.setFullString("查看详情");
                    textItemViewHolder.title.setTextColor(Color.parseColor("#2153d4"));
                }
                textItemViewHolder.title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onItemClick(position, holder);
                        }
                    }
                });

                textItemViewHolder.time.setText(DateUtil.getSubTime(bean.getTime()));
                textItemViewHolder.commentsCount.setText("" + bean.getReplys());
                textItemViewHolder.typeText.setText(" " + bean.getType() + " ");
                textItemViewHolder.zan.setText("" + bean.getDiggs());
                // Only the like counter's visibility depends on typeid here: it is hidden for
                // typeid 2.
                if (bean.getTypeid() == 2) {
                    textItemViewHolder.zan.setVisibility(View.GONE);
                } else {
                    textItemViewHolder.zan.setVisibility(View.VISIBLE);
                }
                textItemViewHolder.zan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onItemZanClick(holder, bean);
                        }
                    }
                });
                textItemViewHolder.commentsCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onCommentClick(holder, bean);
                        }
                    }
                });
                // Same check-box rule as the other branches.
                if (editMode == _MODE_CHECK) {
                    textItemViewHolder.checkBox.setVisibility(View.GONE);
                } else {
                    textItemViewHolder.checkBox.setVisibility(View.VISIBLE);
                    if (bean.isSelected())
                        textItemViewHolder.checkBox.setImageResource(R.drawable.ic_checked);
                    else
                        textItemViewHolder.checkBox.setImageResource(R.drawable.ic_uncheck);
                }
            }

        } else if (holder instanceof TextImgViewHolder) {
            // Branch for items with exactly two images, which use the square 500x500 placeholder.
            final TextImgViewHolder txtImgViewHolder = (TextImgViewHolder) holder;
            final CollectList.Collect bean = _list.get(position);
            if (bean != null) {


                // The first image slot reports index 0 when tapped; a missing image leaves the
                // placeholder.
                if (bean.getTargetimgs() != null && bean.getTargetimgs().size() > 0) {
                    GlideApp.with(getContext()).load(bean.getTargetimgs().get(0)).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.defaut500_500).dontAnimate().into(txtImgViewHolder.image1);
                    txtImgViewHolder.image1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                mListener.onItemImgClick(holder, bean, 0);
                            }
                        }
                    });
                } else {
                    txtImgViewHolder.image1.setImageResource(R.mipmap.defaut500_500);
                }
                // The second image slot is filled only when the list has at least two entries, and
                // it reports index 1 when tapped.
                if (bean.getTargetimgs() != null && bean.getTargetimgs().size() >= 2) {
                    GlideApp.with(getContext()).load(bean.getTargetimgs().get(1)).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.defaut500_500).dontAnimate().into(txtImgViewHolder.image2);
                    txtImgViewHolder.image2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                mListener.onItemImgClick(holder, bean, 1);
                            }
                        }
                    });
                } else {
                    txtImgViewHolder.image2.setImageResource(R.mipmap.defaut500_500);
                }
                if (bean.getTitle() != null && bean.getTitle().length() > 0) {
                    txtImgViewHolder.title.setFullString(bean.getTitle());
                    txtImgViewHolder.title.setTextColor(Color.parseColor("#000000"));
                } else {
                    txtImgViewHolder.title.setFullString("查看详情");
                    txtImgViewHolder.title.setTextColor(Color.parseColor("#2153d4"));
                }
                txtImgViewHolder.title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onItemClick(position, holder);
                        }
                    }
                });
                txtImgViewHolder.time.setText(DateUtil.getSubTime(bean.getTime()));
                Drawable drawable_news;
                if (bean.getIsdigg() == 1) {
                    drawable_news = getContext().getResources().getDrawable(R.drawable.zan_nor);

                } else {
                    drawable_news = getContext().getResources().getDrawable(R.drawable.zan);

                }
                drawable_news.setBounds(0, 0, (int) (drawable_news.getIntrinsicWidth() * 0.6), (int) (drawable_news.getIntrinsicHeight() * 0.6));
                txtImgViewHolder.zan.setCompoundDrawables(drawable_news, null, null, null);
                Drawable drawable_news_comment = getContext().getResources().getDrawable(R.mipmap.comment_count);
                drawable_news_comment.setBounds(0, 0, (int) (drawable_news_comment.getIntrinsicWidth() * 0.5), (int) (drawable_news_comment.getIntrinsicHeight() * 0.5));
                txtImgViewHolder.commentsCount.setCompoundDrawables(drawable_news_comment, null, null, null);

                txtImgViewHolder.commentsCount.setText("" + bean.getReplys());
                txtImgViewHolder.typeText.setText(" " + bean.getType() + " ");
                txtImgViewHolder.zan.setText("" + bean.getDiggs());
                // As in the other image branches, typeid 2 hides the like counter.
                if (bean.getTypeid() == 2) {
                    txtImgViewHolder.zan.setVisibility(View.GONE);
                } else {
                    txtImgViewHolder.zan.setVisibility(View.VISIBLE);
                }
                txtImgViewHolder.zan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onItemZanClick(holder, bean);
                        }
                    }
                });
                txtImgViewHolder.commentsCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onCommentClick(holder, bean);
                        }
                    }
                });
                // Same check-box rule as the other branches.
                if (editMode == _MODE_CHECK) {
                    txtImgViewHolder.checkBox.setVisibility(View.GONE);
                } else {
                    txtImgViewHolder.checkBox.setVisibility(View.VISIBLE);
                    if (bean.isSelected())
                        txtImgViewHolder.checkBox.setImageResource(R.drawable.ic_checked);
                    else
                        txtImgViewHolder.checkBox.setImageResource(R.drawable.ic_uncheck);
                }

            }
        }
        // The base class binding runs after the type-specific fields are set, for every holder
        // type and also for null entries.
        super.onBindViewHolder(holder, position);
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // bindContext runs before inflation because both the inflater and the holder constructors
        // read getContext(), for instance to get the screen width.
        bindContext(parent.getContext());
        // THREE maps to collect_three, ZERO to collect_zero and TWO to collect_two. ONE, and any
        // other value, falls through to collect_one.
        if (viewType == ITEM_TYPE_THREE) {
            return new PicItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.collect_three, parent, false));
        } else if (viewType == ITEM_TYPE_ZERO)
            return new TextItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.collect_zero, parent, false));
        else if (viewType == ITEM_TYPE_TWO)
            return new TextImgViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.collect_two, parent, false));
        else {
            return new NewsItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.collect_one, parent, false));
        }
    }

    /**
     * Holder for rows with one image, or with four or more, of which only the first is shown.
     */
    public class NewsItemViewHolder extends BaseViewHolder {
        ImageView image;
        CollapsibleTextView title;
        TextView typeText, time, commentsCount;
        /**
         * zan is public, unlike the other views, so callback code that receives the holder can
         * reach the like counter.
         */
        public TextView zan;
        ImageView checkBox;

        public NewsItemViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) $(R.id.homepage_sub_item_img);
            // The image spans the full width, and its height is 9/16 of the screen width minus 60
            // px. With a 1080 px screen: (1080 - 60) * 9 / 16 = 9180 / 16 = 573 after integer
            // division.
            image.setLayoutParams(new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (DisplayUtil.getScreenWidth(MyCollectAdapter.this.getContext()) - 60) * 9 / 16)));
            title = (CollapsibleTextView) $(R.id.homepage_sub_item_title);
            zan = (TextView) $(R.id.item_zan);
            commentsCount = (TextView) $(R.id.views_comments);
            time = (TextView) $(R.id.item_posttime);
            typeText = (TextView) $(R.id.item_tj);
            checkBox = (ImageView) $(R.id.check_box);
        }
    }

    /**
     * Holder for three-image rows. No sizes are set here, so the three image views keep the sizes
     * from the layout.
     */
    public class PicItemViewHolder extends BaseViewHolder {
        ImageView image1, image2, image3;
        CollapsibleTextView title;
        TextView time, commentsCount, typeText;
        public TextView zan;
        ImageView checkBox;

        public PicItemViewHolder(View itemView) {
            super(itemView);
            image1 = (ImageView) $(R.id.pic_1);
            image2 = (ImageView) $(R.id.pic_2);
            image3 = (ImageView) $(R.id.pic_3);

            title = (CollapsibleTextView) $(R.id.homepage_sub_item_title);
            commentsCount = (TextView) $(R.id.views_comments);
            time = (TextView) $(R.id.item_posttime);
            zan = (TextView) $(R.id.item_zan);
            typeText = (TextView) $(R.id.item_tj);
            checkBox = (ImageView) $(R.id.check_box);
        }
    }

    /**
     * Holder for rows with no images, so only text views and the check box are looked up.
     */
    public class TextItemViewHolder extends BaseViewHolder {
        CollapsibleTextView title;
        TextView time, typeText, commentsCount;
        public TextView zan;
        ImageView checkBox;

        public TextItemViewHolder(View itemView) {
            super(itemView);
            title = (CollapsibleTextView) $(R.id.homepage_sub_item_title);
            time = (TextView) $(R.id.item_posttime);
            typeText = (TextView) $(R.id.item_tj);
            zan = (TextView) $(R.id.item_zan);
            commentsCount = (TextView) $(R.id.views_comments);
            checkBox = (ImageView) $(R.id.check_box);
        }
    }

    /**
     * Holder for two-image rows, where both images get the same computed size.
     */
    public class TextImgViewHolder extends BaseViewHolder {
        ImageView image1, image2;
        CollapsibleTextView title;
        TextView time, typeText, commentsCount;
        public TextView zan;
        ImageView checkBox;

        public TextImgViewHolder(View itemView) {
            super(itemView);
            // Each image gets half of the screen width minus 120 px. With a 1080 px screen, (1080
            // - 120) / 2 = 480.
            int imgWidth = (DisplayUtil.getScreenWidth(MyCollectAdapter.this.getContext()) - 120) / 2;
            // The division runs before the multiplication, giving a 4:3 ratio rounded down. 480
            // gives 360, while a width of 479 gives 479 / 4 = 119, times 3 = 357.
            int imgHeight = imgWidth / 4 * 3;
            image1 = (ImageView) $(R.id.pic_1);
            image1.setLayoutParams(new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(imgWidth, imgHeight)));
            image2 = (ImageView) $(R.id.pic_2);
            image2.setLayoutParams(new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(imgWidth, imgHeight)));
            title = (CollapsibleTextView) $(R.id.homepage_sub_item_title);
            commentsCount = (TextView) $(R.id.views_comments);
            time = (TextView) $(R.id.item_posttime);
            zan = (TextView) $(R.id.item_zan);
            typeText = (TextView) $(R.id.item_tj);
            checkBox = (ImageView) $(R.id.check_box);
        }
    }

    /**
     * Removes one item by equals(). The index is read before removal, so notifyItemRemoved gets
     * the position the row had while it was still shown, and the rows after it are bound again, so
     * a tap on one of them reports its new position. An item that is not in the list is ignored.
     */
    public void remove(CollectList.Collect bean) {
        if (_list.contains(bean)) {
            int removPosition = _list.indexOf(bean);
            _list.remove(bean);
            notifyItemRemoved(removPosition);
            notifyItemRangeChanged(removPosition, _list.size() - removPosition);
        }

    }

    /**
     * Removes each given item in turn and recomputes its index against the list as already shrunk.
     * Example: [A,B,C,D] minus [B,D] removes B at 1, then finds D at 2 and notifies removal at 2
     * with an empty range after it.
     */
    public void remove(List<CollectList.Collect> bean) {
        for (int i = 0; i < bean.size(); i++) {
            // Like the single-item remove, contains, indexOf and remove all act on the first equal
            // element. Items absent from the list are skipped, and a value repeated in the
            // argument removes one more equal element if the list still holds one.
            if (_list.contains(bean.get(i))) {
                int removPosition = _list.indexOf(bean.get(i));
                _list.remove(bean.get(i));
                notifyItemRemoved(removPosition);
                notifyItemRangeChanged(removPosition, _list.size() - removPosition);
            }
        }

    }

    /**
     * Any value other than 0 turns on check boxes. notifyDataSetChanged rebinds every row, because
     * each row's check-box visibility depends on this one field.
     */
    public void setEditMode(int editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }
}
