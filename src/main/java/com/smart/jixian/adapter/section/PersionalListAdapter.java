/*
 * Fills a BaseAdapter list of profile rows. Each label comes from the supplied string list, and
 * the value beside it is read from the application's current user according to the row position.
 * getView obtains each row from SmartViewHolder.get, passing the convertView, and sets only the
 * label and value texts.
 */
package com.smart.jixian.adapter.section;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.smart.core.cmsdata.model.v1_1.User;
import com.smart.core.tools.SmartViewHolder;
import com.smart.core.tools.StringUtil;
import com.smart.jixian.R;
import com.smart.jixian.app.MyApplication;

import java.util.List;

public class PersionalListAdapter extends BaseAdapter {
    private List<String> mDatas;
    private int mItemLayoutId;//每个Item布局
    private Context mContext;

    public PersionalListAdapter(Context context, List<String> mDatas, int layoutId) {
        this.mDatas = mDatas;
        this.mContext = context;
        this.mItemLayoutId=layoutId;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they shift when labels are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SmartViewHolder viewHolder= SmartViewHolder.get(mContext,convertView,parent,mItemLayoutId,position);
        User.UserInfo mUser = MyApplication.getInstance().getCurrentUser();
        // With no current user the row is returned before either text is set.
        if (mUser == null) return viewHolder.getConvertView();
        String itemValue = "";
        // Positions map to fixed fields: 0 name, 1 nick or a fallback when empty, 2 sex, 3 a fixed
        // mask, 4 mail, 5 mobile, and 6 and 7 blank. Any higher position also keeps the empty
        // value.
        switch (position){
            case 0:
                itemValue = mUser.getName();
                break;
            case 1:
                itemValue = StringUtil.isEmpty(mUser.getNick())?"无":mUser.getNick();
                break;
            case 2:
                // A null sex shows the fixed fallback text, a value equal to 男 shows 男, and any
                // other non-null value shows 女.
                itemValue = mUser.getSex() == null?"保密": (mUser.getSex().equals("男")?"男":"女");
                break;
            case 3:
                itemValue = "****";
                break;
            case 4:
                itemValue = mUser.getMail();

                break;
            case 5:
                itemValue = mUser.getMobile();

                break;
            case 6:
                itemValue = "";

                break;
            case 7:
                itemValue = "";

                break;
        }
        viewHolder.setText(R.id.persional_list_name,mDatas.get(position));
        viewHolder.setText(R.id.persional_list_value, itemValue);
        return viewHolder.getConvertView();
    }

}
