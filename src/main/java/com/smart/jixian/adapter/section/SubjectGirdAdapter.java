/*
 * Grid adapter that sizes each subject image to half the screen width and loads it with Glide,
 * center-cropped into that fixed box. The base adapter calls the Object overload of convert for
 * each row, which casts the item to SubjectContent.Subject, sets the ImageView's layout params and
 * then starts the load.
 */
package com.smart.jixian.adapter.section;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.smart.GlideApp;
import com.smart.core.cmsdata.model.v1_1.SubjectContent;
import com.smart.core.tools.DisplayUtil;
import com.smart.jixian.R;

import java.util.List;

public class SubjectGirdAdapter extends BaseQuickAdapter {

    private Context mContext;

    public SubjectGirdAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<SubjectContent.Subject> gridList) {
        super(layoutResId, gridList);
        this.mContext = context;
    }

    private void convert(BaseViewHolder helper, SubjectContent.Subject item) {
        int width = (DisplayUtil.getScreenWidth(mContext) - 35) / 2;
        ImageView imageView = helper.getView(R.id.shop_img);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(width, (width / 29) * 12));

        GlideApp.with(mContext)
                .load(item.getImg())
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.defaut640_360)
                .dontAnimate()
                .into((ImageView) helper.getView(R.id.shop_img));
    }

    /**
     * Any item that is not SubjectContent.Subject fails the cast with ClassCastException.
     */
    @Override
    protected final void convert(BaseViewHolder helper, Object item) {
        SubjectContent.Subject data = (SubjectContent.Subject) item;
        // Two columns: the screen width minus 35 px, halved. The height is width/29*12 in integer
        // math, so for 1080 px: (1080-35)/2 = 522, 522/29 = 18, and 18*12 = 216.
        int width = (DisplayUtil.getScreenWidth(mContext) - 35) / 2;
        ImageView imageView = helper.getView(R.id.shop_img);
        // These are LinearLayout params, which fit only when shop_img sits directly in a
        // LinearLayout in the item layout.
        imageView.setLayoutParams(new LinearLayout.LayoutParams(width, (width / 29) * 12));

        GlideApp.with(mContext)
                .load(data.getImg())
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.defaut640_360)
                .dontAnimate()
                .into((ImageView) helper.getView(R.id.shop_img));
    }
}
