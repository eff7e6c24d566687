/*
 * Fills exchange-record rows from the list the activity owns, reading it at bind time, so the
 * count and contents follow whatever that list holds when a change is posted. onCreateViewHolder
 * stores the parent's context and inflates a row, and onBindViewHolder sets the image, texts,
 * status colour and a date that depends on status and type, then defers to the base adapter.
 */
package com.smart.core.creditshop;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.cmsdata.model.v1_1.ExchangeRecord;
import com.smart.core.glide.GlideRoundTransform;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.jixian.R;

import java.util.List;

public class ExchangeRecordAdapter extends BaseRecyclerViewAdapter {
    /**
     * Same list object as the activity's mlist; a null list gives zero rows.
     */
    private List<ExchangeRecord.Record> _list = null;

    public ExchangeRecordAdapter(RecyclerView recyclerView, List<ExchangeRecord.Record> list) {
        super(recyclerView);
        _list = list;
    }

    @Override
    public int getItemCount() {
        if (_list == null)
            return 0;

        return _list.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof TextItemViewHolder) {
            TextItemViewHolder myHolder = (TextItemViewHolder) holder;

            // The row's record is read from the shared list at the holder's position.
            ExchangeRecord.Record task = _list.get(position);

            //Glide图片本地缓存的使用

            if (task.getImgs() != null && task.getImgs().size() > 0) {
                // Only the first image is loaded: the placeholder shows while loading, the result
                // is cached on disk, and corners are rounded with radius 5.
                GlideApp
                        .with(getContext())
                        .load(task.getImgs().get(0))
                        .centerInside()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.defaut500_500)
                        .transform(new GlideRoundTransform(getContext(), 5))
                        .dontAnimate()
                        .into(myHolder.goodsImage);
            } else {
                // Clearing the request stops a recycled row from later showing the previous
                // record's image.
                GlideApp.with(getContext()).clear(myHolder.goodsImage);
                myHolder.goodsImage.setImageResource(R.mipmap.defaut500_500);
            }
            myHolder.goodsTitle.setText(task.getName());
            myHolder.goodsPoints.setText("x" + task.getNum());
            // Shows the item count and the total points value, e.g. 2 items and 300 points.
            myHolder.goodsAmount.setText("共" + task.getNum() + "件，合计使用积分：" + task.getValue());
            //已领取
            if (task.getStatus() == 1) {
                // Status 1 shows the claimed label in blue; real goods take the date from gettime,
                // and virtual goods from addtime.
                myHolder.goodsStatus.setText("已领取");
                myHolder.goodsStatus.setTextColor(Color.parseColor("#20C1FD"));
                //实物
                if (task.getType().equals("entity")) {
                    // Times are in seconds and are cast to long before multiplying by 1000,
                    // because 1,600,000,000 × 1000 would overflow an int.
                    myHolder.goodsTime.setText("领取日期：" + DateUtil.getDateThree((long) task.getGettime() * 1000));
                }
                //虚拟物品
                else if (task.getType().equals("virtual")) {
                    myHolder.goodsTime.setText("领取日期：" + DateUtil.getDateThree((long) task.getAddtime() * 1000));

                }
            }
            //未领取
            else if (task.getStatus() == 0) {
                // Status 0 shows the unclaimed label in red, with the deadline taken from endtime.
                myHolder.goodsStatus.setText("未领取");
                myHolder.goodsStatus.setTextColor(Color.parseColor("#cc0000"));
                myHolder.goodsTime.setText("截止日期：" + DateUtil.getDateThree((long) task.getEndtime() * 1000));

            }

        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is stored before use, because inflation here and the image loading in
        // onBindViewHolder both read getContext.
        bindContext(parent.getContext());

        return new TextItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.exchangerecord_item, parent, false));
    }

    private class TextItemViewHolder extends BaseViewHolder {
        ImageView goodsImage;
        TextView goodsTitle;
        TextView goodsPoints;
        TextView goodsAmount;
        TextView goodsStatus;
        TextView goodsTime;


        public TextItemViewHolder(View view) {
            super(view);
            goodsImage = (ImageView) $(R.id.goods_img);
            goodsTitle = (TextView) $(R.id.goods_title);
            goodsPoints = (TextView) $(R.id.goods_points);
            goodsAmount = (TextView) $(R.id.goods_amount);
            goodsStatus = (TextView) $(R.id.goods_status);
            goodsTime=(TextView) $(R.id.goods_time);

        }


    }
}
