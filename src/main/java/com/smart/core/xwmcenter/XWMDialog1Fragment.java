/*
 * Shows a full-width dialog at the bottom of the screen with a single wheel of strings supplied by
 * the caller. OK passes the selected text and its index to the listener, then dismisses; Cancel or
 * a tap outside only dismisses. The list and the listener live only in fields set by newInstance
 * and are not put into the arguments bundle.
 */
package com.smart.core.xwmcenter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.util.ConvertUtils;
import cn.addapp.pickers.widget.WheelListView;

import com.smart.core.tools.DisplayUtil;
import com.smart.jixian.R;

import java.util.ArrayList;
import java.util.List;

public class XWMDialog1Fragment extends DialogFragment {

    private WheelListView wheelListView;

    private List<String> list = new ArrayList<>();

    private Dialog dialog;

    private TextView url_cancel;

    private TextView url_ok;

    public Select1Listener mSelectListener;

    /**
     * Receives the text of the chosen item together with its position in the list.
     */
    public interface Select1Listener {
        void Select(String text, int selectedIndex);
    }

    /**
     * Takes the caller's list as is, without copying it.
     */
    public static XWMDialog1Fragment newInstance(List<String> list, Select1Listener selectListener) {
        XWMDialog1Fragment xwmDialogFragment = new XWMDialog1Fragment();
        xwmDialogFragment.setList(list);
        xwmDialogFragment.setmSelectListener(selectListener);
        return xwmDialogFragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        dialog = new Dialog(getActivity(), R.style.CustomDialogStyle);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The view is inflated with no parent because it becomes the dialog's content view
        // directly.
        @SuppressLint("InflateParams") View view = View.inflate(getActivity(), R.layout.xwmdialog_layout, null);//转换成view对象

        dialog.setContentView(view);//将转换成的view对象 添加到dialog中
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setWindowAnimations(R.style.dialogSlideAnim);

        // The window is pinned to the bottom, made as wide as the screen and dims what is behind
        // it.
        Window dialogWindow = dialog.getWindow();//得到 dialog的 Window ,改变窗口的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); //获得dialog的 属性 布局参数
        //重新设置
        lp.gravity = Gravity.BOTTOM;//设置底部出现
        lp.width = DisplayUtil.getScreenWidth(getContext());//设置dialog的宽度为当前手机屏幕的宽度

        dialogWindow.setAttributes(lp);//将属性设置给窗体
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);//背景变暗

        wheelListView = view.findViewById(R.id.wheelview_single);
        // An empty list skips setItems, so the wheel is left without items; otherwise the first
        // item starts out selected.
        if (list.size() > 0) {
            wheelListView.setItems(list, 0);
        }
        wheelListView.setSelectedTextColor(0xFF2153D4);

        // The selection lines have their color, alpha and no shadow set; their thickness is 1 dp
        // converted to pixels for this device.
        LineConfig config = new LineConfig();
        config.setColor(Color.parseColor("#2153d4"));//线颜色
        config.setAlpha(100);//线透明度
        config.setThick(ConvertUtils.toPx(getContext(), 1));// 单位dp
        config.setShadowVisible(false);
        wheelListView.setLineConfig(config);
        // Scrolling the wheel does nothing; the selection is only read when OK is pressed.
        wheelListView.setOnWheelChangeListener(new WheelListView.OnWheelChangeListener() {
            @Override
            public void onItemSelected(int index, String item) {
            }
        });
        url_cancel = view.findViewById(R.id.url_cancel);
        url_ok = view.findViewById(R.id.url_ok);

        url_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        url_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, OK behaves like Cancel and only dismisses.
                if (mSelectListener != null) {
                    mSelectListener.Select(wheelListView.getSelectedItem(), wheelListView.getSelectedIndex());
                }
                dismiss();
            }
        });
        return dialog;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public Select1Listener getmSelectListener() {
        return mSelectListener;
    }

    public void setmSelectListener(Select1Listener mSelectListener) {
        this.mSelectListener = mSelectListener;
    }
}
