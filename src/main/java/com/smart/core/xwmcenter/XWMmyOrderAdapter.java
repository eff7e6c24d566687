/*
 * Adapter listing XWMOrderDetail.OrderDetail entries. Each row shows labelled address, contact and
 * phone text, an add time, a title led by a highlighted type tag, and a status icon. Each bind
 * copies one entry's fields into the holder's views, then lets the base adapter run its own
 * binding. Scaled-down gray icons are drawn to the left of the address and time texts.
 */
package com.smart.core.xwmcenter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.jixian.R;

import java.util.List;

public  class XWMmyOrderAdapter extends  BaseRecyclerViewAdapter{
    private List<XWMOrderDetail.OrderDetail> _list=null;
    public XWMmyOrderAdapter(RecyclerView rv, List<XWMOrderDetail.OrderDetail> list){
        super(rv);
        this._list=list;
    }
    public int getItemCount()
    {
        return   _list==null ? 0: _list.size();
    }
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        bindContext(parent.getContext());
        return new OrderViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.xwm_order_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position)
    {
        if(holder instanceof OrderViewHolder){
            OrderViewHolder _holder=(OrderViewHolder)holder;
            XWMOrderDetail.OrderDetail data=  _list.get(position);

            _holder.address.setText("地    址："+data.getAddress());
            _holder.contactName.setText("联系人："+data.getName());
           _holder.phone.setText("电    话："+data.getPhone());
            // addtime is in seconds. 1000L makes the product a long, so it cannot overflow int
            // before DateUtil.getDateThree1 formats it.
            _holder.postTime.setText(DateUtil.getDateThree1(data.getAddtime()*1000L));

            // Appending an empty string makes a null address show as the text "null" instead of
            // passing null to setText.
            _holder.addressView.setText(data.getAddress() + "");//设置地址


            // The type is turned into text so its length can bound the tag span. For example, type
            // 12 with remark "Tidy park" gives "12Tidy park", and the span covers characters 0 to
            // 2.
            String newTitle = data.getType()+"";
            //将标题设置为 "[类型标签] 标题"
            SpannableString spannable = new SpannableString(newTitle + data.getRemark());
            int backgroundColor= Color.parseColor("#FF0000");
            int textcolor=Color.parseColor("#FF0000");
            //设置背景色
            RoundBackgroundColorSpan colorSpan = new RoundBackgroundColorSpan(backgroundColor,textcolor,15);
            // INCLUSIVE_EXCLUSIVE means text inserted at the start joins the tag's styling, while
            // text inserted at its end stays plain.
            spannable.setSpan(colorSpan, 0, newTitle.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            _holder.title.setText(spannable);


            // Needed for any clickable spans in the title to respond to taps.
            _holder.title.setMovementMethod(LinkMovementMethod.getInstance());

            // Status 0 and 1 each get their own icon. Any other value, including negatives, falls
            // through to the finished icon.
            if(data.getStatus()==0){
                _holder.typeIcon.setImageResource(R.drawable.icon_donthave);
            }else  if( data.getStatus()==1) {
                _holder.typeIcon.setImageResource(R.drawable.icon_have);

            } else
                {
                    _holder.typeIcon.setImageResource(R.drawable.icon_finished);
                }



            // Bounds must be set before setCompoundDrawables. The address icon is scaled to 0.45
            // and the time icon to 0.6, so a 40-pixel icon becomes 18 and 24 pixels.
            Drawable   dbdrawableAddress=getContext().getResources().getDrawable(R.drawable.icon_address_gray);/** 获取资源图片 */
            dbdrawableAddress.setBounds(0,0, (int) (dbdrawableAddress.getIntrinsicWidth()*0.45), (int) (dbdrawableAddress.getIntrinsicHeight()*0.45));

            _holder.addressView.setCompoundDrawables(dbdrawableAddress, null, null, null); // 设置图片在文字的左边

            Drawable   dbdrawable=getContext().getResources().getDrawable(R.drawable.icon_time_gray);/** 获取资源图片 */
            dbdrawable.setBounds(0,0, (int) (dbdrawable.getIntrinsicWidth()*0.6), (int) (dbdrawable.getIntrinsicHeight()*0.6));

            _holder.postTime.setCompoundDrawables(dbdrawable, null, null, null); // 设置图片在文字的左边

        }

        super.onBindViewHolder(holder, position);
    }

    private class OrderViewHolder extends BaseViewHolder {
        /**
         * Uses the description id from the row layout, the same slot XWMmyJoinAdapter fills with
         * its deadline text.
         */
        TextView contactName =(TextView) $( R.id.homepage_sub_item_des);
        public TextView title =(TextView) $( R.id.homepage_sub_item_title);
        TextView address=(TextView)$(R.id.order_adddr);
        TextView postTime=(TextView)$(R.id.item_posttime);
        TextView statusText=(TextView)$(R.id.item_tj);
        TextView phone=(TextView)$(R.id.order_phone);
        ImageView typeIcon = (ImageView)$(R.id.iv_type);
        TextView addressView=(TextView)$(R.id.item_address);

        public OrderViewHolder( View view) {
            super(view);
        }
    }
}
