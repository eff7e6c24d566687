/*
 * Shows a bottom dialog that collects a star rating and a text comment, and passes both to a
 * SelectListener when OK is tapped. newInstance stores the listener in a field, not in the
 * arguments, so a fragment recreated by the system has no listener and its OK button does nothing.
 * onCreateDialog builds the window, finds the views by id and wires the rating bar and both
 * buttons. The fragment never dismisses itself on OK; the listener decides when to do that.
 */
package com.smart.core.xwmcenter;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hedgehog.ratingbar.RatingBar;
import com.smart.core.tools.DisplayUtil;
import com.smart.jixian.R;

public class XWMScoreDialogFragment extends DialogFragment {

    private Dialog dialog;
    private TextView url_cancel;
    private TextView url_ok;
    private EditText mEditText;
    private RatingBar mRatingBar;
    /**
     * Starts at 2 and is sent as is if the rating bar is never touched.
     */
    private int score = 2;

    public static XWMScoreDialogFragment newInstance(SelectListener selectListener) {
        XWMScoreDialogFragment xWMScoreDialogFragment = new XWMScoreDialogFragment();
        xWMScoreDialogFragment.setmSelectListener(selectListener);
        return xWMScoreDialogFragment;
    }

    public void setmSelectListener(SelectListener mSelectListener) {

        this.mSelectListener = mSelectListener;
    }

    public SelectListener getmSelectListener() {

        return mSelectListener;
    }

    public SelectListener mSelectListener;

    public Dialog onCreateDialog(Bundle savedInstanceState) {

        dialog = new Dialog(getActivity(), R.style.CustomDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = View.inflate(getActivity(), R.layout.xwm_score_dialog_layout, null);
        dialog.setContentView(dialogView);
        // A touch outside the dialog cancels it, just as the cancel button does.
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setWindowAnimations(R.style.dialogSlideAnim);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Placed at the bottom, full screen width, with the content behind it dimmed.
        lp.gravity = Gravity.BOTTOM;
        lp.width = DisplayUtil.getScreenWidth(getContext());
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        url_cancel = dialogView.findViewById(R.id.url_cancel);
        url_ok = dialogView.findViewById(R.id.url_ok);
        mEditText = dialogView.findViewById(R.id.et_score);
        mRatingBar = dialogView.findViewById(R.id.ratingbar);

        mRatingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                // The cast drops any fraction, so a rating of 3.5 becomes 3.
                score = (int) RatingCount;
            }
        });

        url_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        url_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener, OK is ignored. The text is passed unchecked, even when
                // empty, and validating it is left to the listener.
                if (null != mSelectListener) {
                    mSelectListener.Select(mEditText.getText().toString(), score);
                }
            }
        });
        return dialog;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(XWMScoreDialogFragment.this, view);
    }

    /**
     * Receives the comment text and the whole-star score each time OK is tapped.
     */
    public interface SelectListener {
        void Select(String content, int score);
    }
}
