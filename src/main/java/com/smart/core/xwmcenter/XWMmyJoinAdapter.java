/*
 * Adapter listing XWMMyJoinList.MyJoin entries. Each row shows a title, a recruitment deadline,
 * the remark, the add time and a status label. Times arrive in seconds and are turned into
 * milliseconds before DateUtil formats them. Status codes 0 to 3 map to fixed labels, and the
 * address slot of the row layout is hidden.
 */
package com.smart.core.xwmcenter;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.jixian.R;

import java.util.List;

public  class XWMmyJoinAdapter extends  BaseRecyclerViewAdapter{
    private List<XWMMyJoinList.MyJoin> _list=null;
    public XWMmyJoinAdapter(RecyclerView rv, List<XWMMyJoinList.MyJoin> list){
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
        return new XWMmyJoinAdapter.OrderViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.xwm_my_join_item_layout, parent, false));
    }




    public void onBindViewHolder(BaseViewHolder holder, int position)
    {
        if(holder instanceof XWMmyJoinAdapter.OrderViewHolder) {
            XWMmyJoinAdapter.OrderViewHolder _holder =(XWMmyJoinAdapter.OrderViewHolder) holder;
            XWMMyJoinList.MyJoin data = _list.get(position);
            _holder.title.setText(data.getTitle());

           // Hidden on every bind, which also resets a recycled row whose address slot was
           // visible.
           _holder.address.setVisibility(View.GONE);
            // Multiplying by 1000L promotes the value to long before the product forms. For a
            // resulttime of 1,600,000,000 seconds, an int product would overflow, while the long
            // gives 1,600,000,000,000 ms.
            _holder.desc.setText("招募截止：" +  DateUtil.getDateThree2(data.getResulttime()*1000L));
            _holder.phone.setText("活动内容：" +data.getRemark());
            _holder.postTime.setText(DateUtil.getDateThree2(data.getAddtime()*1000L));//显示时间
            _holder.statusText.setVisibility(View.VISIBLE);//显示状态

            if(data.getStatus()==0){
                _holder.statusText.setText(" 提交 ");
            }else if(data.getStatus()==1){
                _holder.statusText.setText(" 录用 ");
            }else if(data.getStatus()==2){
                _holder.statusText.setText(" 不被录用 ");
            }else if(data.getStatus()==3){
                _holder.statusText.setText(" 评价 ");
            }

            // setCompoundDrawables draws with the drawable's own bounds, so bounds are set first.
            // At 0.6 a 40×40 icon becomes 24×24, and the int cast drops any fraction.
            Drawable   dbdrawable=getContext().getResources().getDrawable(R.drawable.icon_time_gray);/** 获取资源图片 */
            dbdrawable.setBounds(0,0, (int) (dbdrawable.getIntrinsicWidth()*0.6), (int) (dbdrawable.getIntrinsicHeight()*0.6));

            _holder.postTime.setCompoundDrawables(dbdrawable, null, null, null); // 设置图片在文字的左边

        }

        super.onBindViewHolder(holder, position);

    }

    private class OrderViewHolder extends BaseViewHolder {
        TextView desc =(TextView) $( R.id.homepage_sub_item_des);
        public TextView title =(TextView) $( R.id.homepage_sub_item_title);
        TextView address=(TextView)$(R.id.order_adddr);
        TextView postTime=(TextView)$(R.id.item_posttime);
        TextView statusText=(TextView)$(R.id.item_tj);
        TextView phone=(TextView)$(R.id.order_phone);


        public OrderViewHolder( View view) {
            super(view);
        }
    }
}
