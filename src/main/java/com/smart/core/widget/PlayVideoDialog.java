/*
 * Builds its views in code during onCreate: a black FrameLayout holding a centred VideoView with a
 * spinner over it. Three listeners control the player's lifetime. onPrepared hides the spinner and
 * starts playback; onError hides it, shows a toast and dismisses; the dismiss listener stops
 * playback, so every way of closing ends the player. The path is set last, after the listeners, so
 * any prepared or error callback finds them in place.
 */
package com.smart.core.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

/**
 * Full-screen dialog that plays one video, given as a URL or a local file path, with the system
 * media controls. Playback starts once the video is ready; back closes the dialog and stops it.
 * A video that cannot be played shows a toast and closes the dialog.
 */
public class PlayVideoDialog extends Dialog {

    private final Activity mActivity;
    private final String mPath;
    private VideoView mVideoView;
    private ProgressBar mLoading;

    public PlayVideoDialog(Activity activity, String path) {
        // The full-screen black theme without a title bar lets the video cover the screen.
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.mActivity = activity;
        this.mPath = path;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(mActivity);
        root.setBackgroundColor(Color.BLACK);

        mVideoView = new VideoView(mActivity);
        // Full width, with the height taken from the content and the view centred vertically;
        // VideoView measures itself to keep the video's aspect ratio.
        root.addView(mVideoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mLoading = new ProgressBar(mActivity);
        root.addView(mLoading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        // Stretches the dialog window itself, which would otherwise wrap its content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        MediaController controller = new MediaController(mActivity);
        // The controls are positioned against the video view.
        controller.setAnchorView(mVideoView);
        mVideoView.setMediaController(controller);
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mLoading.setVisibility(View.GONE);
                mVideoView.start();
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mLoading.setVisibility(View.GONE);
                Toast.makeText(mActivity, "视频无法播放", Toast.LENGTH_SHORT).show();
                dismiss();
                // Handled here, so VideoView shows no dialog of its own.
                return true;
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on every dismiss (error, back or caller), stopping playback.
                mVideoView.stopPlayback();
            }
        });
        // Touches outside cannot close it; the window is full screen anyway.
        setCanceledOnTouchOutside(false);
        mVideoView.setVideoPath(mPath);
    }
}
