/*
 * Shows a horizontal strip with an icon on the left and one line of white text that scrolls left
 * through a list of messages, one entry at a time. setTextList stores the list, shows the current
 * entry and starts a Handler loop that posts itself again on each tick. Each tick moves the text's
 * scroll offset. Once the offset passes the estimated text width, the next entry, wrapping to the
 * first, starts again from the right. A click on the text reports the index of the entry on
 * screen, and attach and detach stop and restart the loop.
 */
package com.smart.core.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smart.core.tools.DisplayUtil;
import com.smart.jixian.R;

import java.util.List;

public class EmergencyView extends LinearLayout {

    private ImageView imageView;
    private TextView textView;

    /**
     * Set only by setTextList, and the handler reads it on every advance, so it must be set before
     * the first tick.
     */
    private List<String> strings;

    /**
     * Estimated as character count times text size in pixels rather than measured. For example, 20
     * characters at 48 px give 960, so starting from 0 the entry scrolls 97 ticks of 10 px before
     * the next one appears.
     */
    private int textViewWidth;
    private int windowWidth;
    /**
     * Index of the entry on screen, and also the value passed to EmergencyOnClickListener.
     */
    private int currentCount = 0;
    /**
     * Offset passed to scrollTo: negative values push the text right of its start, and positive
     * values move it left.
     */
    private int currentScrollX = 0;
    private int scrollSpeed = 10;
    /**
     * Becomes true on the first tick, and nothing in this class sets it back. It keeps setTextList
     * from posting another start and lets onAttachedToWindow restart the loop.
     */
    private Boolean ismoving = false;

    /**
     * Window width minus the pixel width of the decoded icon bitmap, for example 1080 - 270 = 810.
     * It is the text's layout width and also the start offset for each new entry.
     */
    private int textViewCanUseWidth;

    private EmergencyOnClickListener eOnClickListener = null;

    private ImgOnClickListener imgClickListener = null;

    public EmergencyView(Context context) {
        super(context);
        init();
    }

    public EmergencyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("NewApi")
    public EmergencyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("ResourceAsColor")
    private void init() {
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.drawable.gundong_back);

        imageView = new ImageView(getContext());
        Resources res = getContext().getResources();
        Bitmap bmp = BitmapFactory.decodeResource(res, R.drawable.emergency);
        imageView.setImageBitmap(bmp);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                DisplayUtil.getScreenWidth(getContext()) / 4, DisplayUtil.getScreenWidth(getContext()) / 25*2);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.leftMargin = 10;
        params.topMargin=20;
        params.bottomMargin=20;
        addView(imageView, params);

        textView = new TextView(getContext());
        textView.setTextSize(16f);
        
        // A single line keeps the text on one row, so scrolling moves it sideways instead of
        // wrapping it.
        textView.setSingleLine();
        textView.setTextColor(Color.parseColor("#ffffff"));

        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eOnClickListener != null) {
                    eOnClickListener.onclick(currentCount);
                }
            }
        });

        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imgClickListener != null) {
                    imgClickListener.onclick();
                }
            }
        });

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowWidth = wm.getDefaultDisplay().getWidth();
        textViewCanUseWidth = windowWidth -bmp.getWidth();

        params = new LinearLayout.LayoutParams(textViewCanUseWidth, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        addView(textView, params);

    }

    public void setEmergencyOnClickListener(EmergencyOnClickListener eOnClickListener) {
        this.eOnClickListener = eOnClickListener;
    }

    public void setImgOnClickListener(ImgOnClickListener imgClickListener) {
        this.imgClickListener = imgClickListener;
    }

    /**
     * Message 1 drives the scroll: each tick moves 10 px and posts itself again after 100 ms,
     * about 100 px per second. The loop pauses while the view is detached and resumes on attach.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    ismoving = true;
                    currentScrollX += scrollSpeed;
                    // Advances only after the offset exceeds the estimated width, that is, after
                    // the whole text has scrolled past the left edge.
                    if (currentScrollX > textViewWidth) {//移动到上次全部移动出了屏幕外面
                        currentCount++;
                        if (currentCount >= strings.size()) {
                            // Wraps to the first entry after the last one, so the list repeats.
                            currentCount = 0;
                        }
                        textView.setText(strings.get(currentCount));
                        float tsize= textView.getTextSize();
                       
                        textViewWidth = (int)(strings.get(currentCount).length()*tsize);//需要重新计算宽度
                        currentScrollX = -textViewCanUseWidth;//因为上次移完走到了左边看不见的地方，textview的中点已经在0位置，所以这里让他从负的textview宽度开始，就可以和右边屏幕外的地方开始
                    }
                    // scrollTo shifts the content inside the fixed-width TextView and does not
                    // move the view itself.
                    textView.scrollTo(currentScrollX, 0);
                    // Each tick schedules only the next one, and removeMessages(1) is what stops
                    // the loop.
                    sendEmptyMessageDelayed(1, 100);
                    break;

                default:
                    break;
            }
        }
    };

    public interface EmergencyOnClickListener {
        public void onclick(int currentItem);
    }

    public interface ImgOnClickListener {
        public void onclick();
    }

    /**
     * Needs a non-empty list: the entry at currentCount is read at once. A shorter new list sends
     * currentCount back to the first entry.
     */
    public void setTextList(List<String> strings) {
        this.strings = strings;
        if (currentCount >= this.strings.size()) {
            currentCount = 0;
        }
        // Shows the new entry at once without resetting currentScrollX, so it continues from the
        // current offset.
        textView.setText(this.strings.get(currentCount));
       
        float tsize = textView.getTextSize();
        textViewWidth = (int)(this.strings.get(currentCount).length()*tsize);
        if (!ismoving) {
            mHandler.sendEmptyMessage(1);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (ismoving) {
            // Clears pending ticks before posting, so a re-attach does not run a second loop next
            // to a pending one.
            mHandler.removeMessages(1);
            mHandler.sendEmptyMessage(1);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeMessages(1);
        super.onDetachedFromWindow();
    }

}
