/*
 * Adapter that lists credit records, each showing a description, a date and a signed point value.
 * The list is held by reference, so the caller's changes appear after a notify. The point's sign
 * and colour come from the record's type string.
 */
package com.smart.core.creditshop;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.core.cmsdata.model.v1_1.CreditRecord;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.jixian.R;

import java.util.List;

public class CreditRecordAdapter extends BaseRecyclerViewAdapter {
    private List<CreditRecord.Credit> _list = null;

    public CreditRecordAdapter(RecyclerView recyclerView, List<CreditRecord.Credit> list){
        super(recyclerView);
        this._list = list;
    }

    @Override
    public int getItemCount() {
        return _list == null?0:_list.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if(holder instanceof TextItemViewHolder){
            TextItemViewHolder viewHolder =(TextItemViewHolder)holder;
            CreditRecord.Credit credit=_list.get(position);
            viewHolder.creditTitle.setText(credit.getDescription());
            // The time is multiplied by 1000L, turning seconds into milliseconds in long
            // arithmetic, before it is formatted.
            viewHolder.creditTime.setText(DateUtil.getDateThree(credit.getTime()*1000L));
            // "get" shows "+value" in the primary colour and "use" shows "-value" in grey; any
            // other type leaves the point view as it was last bound.
            if(credit.getType().equals("get")) {
                viewHolder.creditPoint.setText("+" + credit.getValue());
                viewHolder.creditPoint.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
            }
            else if(credit.getType().equals("use")){
                viewHolder.creditPoint.setText("-" + credit.getValue());
                viewHolder.creditPoint.setTextColor(Color.parseColor("#a0a0a0"));
            }
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is bound here so that onBindViewHolder can read the colour resources through
        // getContext.
        bindContext(parent.getContext());
        return new TextItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.credit_item_layout,parent,false));
    }

    private class TextItemViewHolder extends BaseViewHolder{
        TextView creditTitle=(TextView)$(R.id.credit_title);
        TextView creditTime=(TextView)$(R.id.credit_time);
        TextView creditPoint=(TextView)$(R.id.credit_point);

        public TextItemViewHolder(View itemView) {
            super(itemView);

        }
    }
}
