/*
 * Builds a bottom dialog in code: an input field that takes the spare width, next to a send label.
 * A TextWatcher updates the label's colour each time the input changes. The hint and listener come
 * from the two-argument constructor and are kept in plain fields, not fragment arguments.
 * createContent creates both views, so updateSendColor can be used only after it has run within
 * onCreateDialog.
 */
package com.smart.core.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.smart.jixian.R;

/**
 * Comment box at the bottom of the screen: a text field with the given hint and a send button.
 * Send hands the typed text (trimmed) to the listener and closes the box; with nothing typed it
 * shows a toast and stays open.
 */
public class CommentDialog extends DialogFragment {

    private String hintText;
    private SendListener sendListener;
    private EditText inputView;
    private TextView sendView;

    /**
     * Empty constructor for the framework to recreate the fragment; recreated that way, the
     * hint is empty and send only closes the box.
     */
    public CommentDialog() {
    }

    /**
     * SuppressLint silences the lint check that fragments have only an empty constructor.
     */
    @SuppressLint("ValidFragment")
    public CommentDialog(String hintText, SendListener sendListener) {
        this.hintText = hintText;
        this.sendListener = sendListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A plain Dialog in the app's dialog style; DialogFragment shows and dismisses it along
        // with the fragment.
        Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(createContent());
        // Touching outside dismisses the box and drops the typed text without calling the
        // listener.
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.dialogSlideAnim);
        // The keyboard comes up with the box, which is pushed above it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return dialog;
    }

    private View createContent() {
        int pad = dp(10);
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);

        inputView = new EditText(getActivity());
        // A null hint becomes empty, which is what happens after the empty constructor.
        inputView.setHint(hintText == null ? "" : hintText);
        inputView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        inputView.setTextColor(Color.parseColor("#333333"));
        // The field grows from two to four lines and then scrolls.
        inputView.setMinLines(2);
        inputView.setMaxLines(4);
        inputView.setGravity(Gravity.TOP | Gravity.START);
        inputView.setPadding(pad, pad / 2, pad, pad / 2);
        GradientDrawable inputBg = new GradientDrawable();
        inputBg.setColor(Color.parseColor("#F2F2F2"));
        inputBg.setCornerRadius(dp(4));
        inputView.setBackground(inputBg);
        // A width of 0 with weight 1 gives the field all the width the send label leaves.
        root.addView(inputView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        sendView = new TextView(getActivity());
        sendView.setText("发送");
        sendView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        sendView.setGravity(Gravity.CENTER);
        sendView.setPadding(pad, pad, 0, pad);
        // Called once here so the label starts in the empty-state colour. It reads both views, so
        // it must come after both are created.
        updateSendColor();
        root.addView(sendView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSendColor();
            }
        });
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so text of only spaces or newlines counts as empty, and "  hi " is sent
                // as "hi".
                String content = inputView.getText().toString().trim();
                if (content.length() == 0) {
                    Toast.makeText(getActivity(), "请输入评论内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Dismissed before the callback, so the caller may open another dialog at once.
                dismiss();
                if (sendListener != null) {
                    sendListener.sendComment(content);
                }
            }
        });
        // Focus starts in the field, so typing goes there without a tap.
        inputView.requestFocus();
        return root;
    }

    /**
     * The send button turns to the accent colour once something other than spaces is typed.
     */
    private void updateSendColor() {
        // Uses the same trim as the send check, so the colour matches what send will accept.
        boolean hasText = inputView.getText().toString().trim().length() > 0;
        sendView.setTextColor(Color.parseColor(hasText ? "#E53935" : "#999999"));
    }

    /**
     * Rounds like DisplayUtil.dp2px. getResources needs the fragment attached, which holds while
     * the dialog is being created.
     */
    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Receives the text the user sends.
     */
    public interface SendListener {
        /**
         * Called after the box is dismissed, always with non-empty trimmed text.
         */
        void sendComment(String inputText);
    }
}
