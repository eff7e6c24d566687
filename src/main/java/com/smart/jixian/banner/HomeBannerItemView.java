/*
 * Inflates a caller-chosen banner layout into this RelativeLayout and fills it from either a CMS
 * banner record or a life banner record. The two-argument layout constructor must be used for real
 * items, because it is the only path that inflates children and binds the annotated fields. After
 * that, attachEntity or attachEntity_Life loads the first image URL through Glide and sets the
 * title.
 */
package com.smart.jixian.banner;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.cmsdata.model.v1_1.BannerInfoList;
import com.smart.core.cmsdata.model.v1_1.LifeData;
import com.smart.jixian.R;

/**
 * banner item 类
 */


public class HomeBannerItemView extends RelativeLayout {
    /**
     * Filled by ButterKnife.bind in the layout constructor; the layout must contain every one of
     * these ids, or binding throws.
     */
    @BindView(R.id.widget_banner_item_img)
    ImageView img;
    @BindView(R.id.banner_item_title_bg)
    ImageView img_bg;
    @BindView(R.id.widget_banner_item_title)
    TextView title;
    @BindView(R.id.widget_banner_item_content_flag)
    TextView contentType;
    @BindView(R.id.widget_banner_item_media_flag)
    ImageView mediaType;

    /**
     * Inflation must come before ButterKnife.bind, since binding looks the ids up among the
     * children just attached to this view.
     */
    public HomeBannerItemView(Context context, @LayoutRes int LayoutId) {
        this(context, null);
        LayoutInflater.from(getContext()).inflate(LayoutId, this, true);
        ButterKnife.bind(this);
    }

    public HomeBannerItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeBannerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Null entities and ids of 0 or below leave the view untouched. The image falls back to the
     * 750x327 default when the list is null or empty. An empty title hides both the title and its
     * background. The media flag is only switched on when mtype is 1; otherwise it keeps its
     * current visibility.
     */
    public void attachEntity(BannerInfoList.BannerInfo entity){
        if(entity!=null && entity.getId()>0 ) {
            if(entity.getImgs()!=null && entity.getImgs().size()>0)
                GlideApp.with(this).load(entity.getImgs().get(0)).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.defaut750_327).dontAnimate().into(img);
            else img.setImageResource(R.mipmap.defaut750_327);
            if(entity.getTitle()!=null && entity.getTitle().length()>0){
                this.title.setText(entity.getTitle());
                img_bg.setVisibility(VISIBLE);
                title.setVisibility(VISIBLE);
            }else{
               img_bg.setVisibility(GONE);
               title.setVisibility(GONE);

            }
            if(entity.getMtype()==1){
                mediaType.setVisibility(VISIBLE);
            }
        }

    }
    /**
     * This uses the same id guard and image fallback as attachEntity, but the image is
     * centre-cropped and the title is set without changing any visibility.
     */
    public void attachEntity_Life(LifeData.LifeBanner entity){
        if(entity!=null && entity.getId()>0 ) {
            if(entity.getImgs()!=null && entity.getImgs().size()>0)
                GlideApp.with(this).load(entity.getImgs().get(0)).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.defaut750_327).dontAnimate().into(img);
            else img.setImageResource(R.mipmap.defaut750_327);
            this.title.setText(entity.getTitle());
        }

    }
}
