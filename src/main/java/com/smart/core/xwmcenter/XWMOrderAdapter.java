/*
 * Shows a list of XWMOrder items in a RecyclerView. Each row shows the address, contact, phone,
 * post time and a title in which the order type is drawn as a rounded red badge followed by the
 * remark. The adapter keeps the list it is given rather than a copy.
 */
package com.smart.core.xwmcenter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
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

public class XWMOrderAdapter extends BaseRecyclerViewAdapter {
    /**
     * A null list gives zero rows instead of failing.
     */
    private List<XWMOrderList.XWMOrder> _list = null;

    private class OrderViewHolder extends BaseViewHolder {
        /**
         * Initializers run right after super(itemView), so these lookups happen at the same point
         * as the ones in the constructor body.
         */
        TextView addressView = ((TextView) $(R.id.item_address));
        TextView contactName;
        TextView orderAddress;
        TextView phoneView;
        public TextView title;
        TextView timeView = ((TextView) $(R.id.item_posttime));
        TextView tjView = ((TextView) $(R.id.item_tj));
        ImageView typeIcon = ((ImageView) $(R.id.iv_type));

        public OrderViewHolder(View itemView) {
            super(itemView);
            this.title = (TextView) $(R.id.homepage_sub_item_title);
            this.contactName = (TextView) $(R.id.homepage_sub_item_des);
            this.orderAddress = (TextView) $(R.id.order_adddr);
            this.phoneView = (TextView) $(R.id.order_phone);
        }
    }

    public XWMOrderAdapter(RecyclerView recyclerView, List<XWMOrderList.XWMOrder> orders) {
        super(recyclerView);
        this._list = orders;
    }

    @Override
    public int getItemCount() {
        return this._list == null ? 0 : this._list.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder _holder, int position) {
        if (_holder instanceof OrderViewHolder) {
            OrderViewHolder holder = (OrderViewHolder) _holder;
            XWMOrderList.XWMOrder orders = this._list.get(position);
            holder.orderAddress.setText("地    址：" + orders.getAddress());
            holder.contactName.setText("联系人：" + orders.getName());
            holder.phoneView.setText("电    话：" + orders.getPhone());
            // addtime is in seconds and is cast to long before being multiplied to milliseconds.
            // An addtime of 3,000,000 would give 3,000,000,000, which exceeds the int range.
            holder.timeView.setText(DateUtil.getDateThree1(((long) orders.getAddtime()) * 1000));
            holder.typeIcon.setVisibility(View.GONE);
            // Concatenating with "" turns a null address into the text "null" instead of throwing.
            holder.addressView.setText(orders.getAddress() + "");
            String t = orders.getType() + "";
            // The title is the type text followed by the remark, and the badge span covers only
            // the first t.length() characters. With type "A" and remark "B", the text is "AB" and
            // only index 0 gets the badge.
            SpannableString spannableString = new SpannableString(t + (orders.getRemark() + ""));
            spannableString.setSpan(new RoundBackgroundColorSpan(Color.parseColor("#FF0000"), Color.parseColor("#FF0000"), 15), 0, t.length(), 17);
            holder.title.setText(spannableString);
            holder.title.setMovementMethod(LinkMovementMethod.getInstance());
            Drawable drawable_address = getContext().getResources().getDrawable(R.drawable.icon_address_gray);
            // setCompoundDrawables uses the bounds already set on the drawable, so the address
            // icon is sized here to 45% of its intrinsic size. A 40-pixel icon becomes 18 pixels.
            drawable_address.setBounds(0, 0, (int) (((double) drawable_address.getIntrinsicWidth()) * 0.45d), (int) (((double) drawable_address.getIntrinsicHeight()) * 0.45d));
            holder.addressView.setCompoundDrawables(drawable_address, null, null, null);
            Drawable drawable_time = getContext().getResources().getDrawable(R.drawable.icon_time_gray);
            // The time icon is scaled to 60%, so a 40-pixel icon becomes 24 pixels.
            drawable_time.setBounds(0, 0, (int) (((double) drawable_time.getIntrinsicWidth()) * 0.6d), (int) (((double) drawable_time.getIntrinsicHeight()) * 0.6d));
            holder.timeView.setCompoundDrawables(drawable_time, null, null, null);
        }
        super.onBindViewHolder(_holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stores the parent's context before inflating, because onBindViewHolder later loads
        // drawables through getContext().
        bindContext(parent.getContext());
        return new OrderViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.xwm_order_item_layout, parent, false));
    }
}
