/*
 * Shows a list of service types, each row with a checked or unchecked icon and the type's name.
 * The list passed to the constructor is kept as is, not copied. A caller that flips an entry's
 * selection flag on that list and then refreshes the adapter sees the new icon, because each bind
 * reads the flag again.
 */
package com.smart.core.xwmcenter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.jixian.R;

import java.util.List;

public class XWMServiceAdapter extends BaseRecyclerViewAdapter {
    /**
     * Stays null when the constructor gets null; getItemCount then reports no rows, so
     * onBindViewHolder never reads it.
     */
    private List<XWMServicetype.Servicetype> _list = null;
    public XWMServiceAdapter(RecyclerView recyclerView, List<XWMServicetype.Servicetype> list) {
        super(recyclerView);
        _list = list;

    }
    @Override
    public int getItemCount() {
        // A null list gives an empty RecyclerView instead of a NullPointerException.
        return  (null != _list) ? _list.size() : 0;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position)
    {
        // Only rows built by onCreateViewHolder get the icon and title. The base class bind still
        // runs afterwards for every holder.
        if(holder instanceof TypeItemViewHolder) {
            TypeItemViewHolder item = (TypeItemViewHolder) holder;
            XWMServicetype.Servicetype _item =_list.get(position);
            if(_item.isIsselected()){
                item.checkBoxView.setImageResource(R.drawable.ic_checked);
            }else{
                item.checkBoxView.setImageResource(R.drawable.ic_uncheck);
            }

            item.titleView.setText(_item.getName());
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is stored before getContext() is read on the next line, so the inflater uses
        // the parent's context.
        bindContext(parent.getContext());
        return new TypeItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.wxmtype_itemlayout, parent, false));
    }

    public class TypeItemViewHolder extends BaseViewHolder {
        /**
         * Field initializers run after super(view) returns, so the $ lookups find these views
         * inside the row that was just inflated.
         */
        TextView titleView = (TextView) $(R.id.type_title);

        ImageView checkBoxView = (ImageView) $(R.id.check_box);
        public TypeItemViewHolder(View view) {
            super(view);

        }
    }


}
