/*
 * Shows a bottom-anchored dialog for exchanging one credit good: the good's image, cost and stock,
 * plus a quantity picker. It reports the good's id and the chosen quantity through SendListener.
 * The good and the listener come in through the two-argument constructor. Views are found and
 * filled in onCreateDialog. The quantity lives in exchange_size; the plus and minus buttons change
 * it and recompute the points total from it.
 */
package com.smart.core.creditshop;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.cmsdata.model.v1_1.GoodInfo;
import com.smart.core.glide.GlideRoundTransform;
import com.smart.jixian.R;

public class ExchangeGoodsDialog extends DialogFragment implements View.OnClickListener {

    private ImageView goods_img;
    private TextView goods_points;
    private TextView goods_amount;
    private TextView goods_total;
    private TextView goods_size;
    private ImageView goods_reduce;
    private ImageView goods_add;

    private ImageView goods_close;
    private TextView goods_exchange;


    /**
     * Chosen quantity, starting at 1. It never drops below 1 and is raised only while it is below
     * the good's stock.
     */
    private int exchange_size = 1;
    private Dialog dialog;

    public interface SendListener {
        void sendExchange(int id, int size);
    }

    public SendListener sendListener;

    private GoodInfo.Goods mGoodInfo;

    public ExchangeGoodsDialog() {
    }

    /**
     * With the empty constructor both fields stay null. The exchange button then does nothing, and
     * the views keep their layout defaults.
     */
    @SuppressLint("ValidFragment")
    public ExchangeGoodsDialog(GoodInfo.Goods goodInfo, SendListener s) {
        sendListener = s;
        mGoodInfo = goodInfo;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goods_exchange:
                // There is no break after a send, so control falls into the close case and the
                // dialog dismisses. When the good or the listener is missing, return keeps the
                // dialog open.
                if (sendListener != null && mGoodInfo != null) {
                    sendListener.sendExchange(mGoodInfo.getId(), exchange_size);
                } else {
                    return;
                }
            case R.id.goods_close:
                dismiss();
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.CustomDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View layout = View.inflate(getActivity(), R.layout.dialog_exchangegoods, null);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setWindowAnimations(R.style.dialogSlideAnim);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams param = window.getAttributes();
        param.gravity = Gravity.BOTTOM;
        // -1 is MATCH_PARENT, so the bottom sheet spans the full window width.
        param.width = -1;
        window.setAttributes(param);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        goods_img = (ImageView) layout.findViewById(R.id.goods_img);
        goods_points = (TextView) layout.findViewById(R.id.goods_points);
        goods_amount = (TextView) layout.findViewById(R.id.goods_amount);
        goods_total = (TextView) layout.findViewById(R.id.goods_total);
        goods_size = (TextView) layout.findViewById(R.id.goods_size);
        goods_reduce = (ImageView) layout.findViewById(R.id.goods_reduce);
        goods_add = (ImageView) layout.findViewById(R.id.goods_add);
        goods_exchange = (TextView) layout.findViewById(R.id.goods_exchange);
        goods_close = (ImageView) layout.findViewById(R.id.goods_close);

        goods_close.setOnClickListener(this);
        goods_exchange.setOnClickListener(this);
        goods_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The quantity is lowered only while above 1. The total is quantity times cost, so
                // at a cost of 20, going from 3 to 2 changes the total from 60 to 40.
                if (mGoodInfo != null && exchange_size > 1) {
                    exchange_size--;
                    goods_size.setText(exchange_size + "");
                    goods_total.setText("积分合计：" + (exchange_size * mGoodInfo.getCost()));
                }
            }
        });
        goods_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The quantity is raised only while below getNum(). With a stock of 0 or 1, it
                // stays at 1.
                if (mGoodInfo != null && exchange_size < mGoodInfo.getNum()) {
                    exchange_size++;
                    goods_size.setText(exchange_size + "");
                    goods_total.setText("积分合计：" + (exchange_size * mGoodInfo.getCost()));
                }
            }
        });

        final Handler handler = new Handler();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(final DialogInterface dialog) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 200);
            }
        });
        if (mGoodInfo != null) {
            // Loads the first image, rounded and disk-cached, when the good has any images;
            // otherwise the placeholder is set directly.
            if(mGoodInfo.getImgs()!=null&&mGoodInfo.getImgs().size()>0) {
                GlideApp.with(getContext())
                        .load(mGoodInfo.getImgs().get(0))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.defaut500_500)
                        .transform(new GlideRoundTransform(getContext(), 5))
                        .dontAnimate()
                        .into(goods_img);
            }else{
                goods_img.setImageResource(R.mipmap.defaut500_500);
            }
            // The initial texts match a quantity of 1, so the total starts equal to one unit's
            // cost.
            goods_points.setText(""+mGoodInfo.getCost());
            goods_amount.setText("物品剩余"+mGoodInfo.getNum()+"件");
            goods_total.setText("积分合计："+mGoodInfo.getCost());
            goods_size.setText("1");
        }
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }
}
