/*
 * Stand-in for the Qiniu short video demo's VideoRecordActivity (com.qiniu.pili.droid.shortvideo.demo),
 * written from this app's calls (UploadAllActivity and UploadVodActivity start it for result with
 * request code 110 and read extra "filePath" of result code 120). It records a video of at most 30
 * seconds with the platform camera and MediaRecorder: a tap on the round button starts, a second tap
 * (or the 30 second limit) stops and returns the file. 取消 or back ends with RESULT_CANCELED and
 * deletes what was being recorded.
 */
package com.qiniu.pili.droid.shortvideo.demo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VideoRecordActivity extends Activity implements SurfaceHolder.Callback {
    /** Result code of a finished recording; the file's path is in EXTRA_FILE_PATH. */
    public static final int RESULT_RECORDED = 120;
    public static final String EXTRA_FILE_PATH = "filePath";
    private static final long MAX_DURATION_MS = 30000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView recordButton;
    private TextView timeView;
    private SurfaceHolder holder;
    private Camera camera;
    private int cameraId;
    private MediaRecorder recorder;
    private File outputFile;
    private long startTime;
    private boolean permitted;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (recorder == null)
                return;
            showTime(SystemClock.elapsedRealtime() - startTime);
            handler.postDelayed(this, 200);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float density = getResources().getDisplayMetrics().density;

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);

        SurfaceView preview = new SurfaceView(this);
        root.addView(preview, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        TextView cancel = new TextView(this);
        cancel.setText("取消");
        cancel.setTextColor(Color.WHITE);
        cancel.setTextSize(16);
        int padding = Math.round(16 * density);
        cancel.setPadding(padding, padding, padding, padding);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelRecording();
            }
        });
        root.addView(cancel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));

        timeView = new TextView(this);
        timeView.setTextColor(Color.WHITE);
        timeView.setTextSize(16);
        timeView.setPadding(padding, padding, padding, padding);
        root.addView(timeView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        showTime(0);

        recordButton = new TextView(this);
        recordButton.setGravity(Gravity.CENTER);
        recordButton.setTextColor(Color.WHITE);
        recordButton.setTextSize(14);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.rgb(0xE5, 0x39, 0x35));
        circle.setStroke(Math.round(4 * density), Color.WHITE);
        recordButton.setBackground(circle);
        recordButton.setText("录制");
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recorder == null)
                    startRecording();
                else
                    stopRecording(true);
            }
        });
        int size = Math.round(72 * density);
        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(size, size,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        buttonParams.bottomMargin = Math.round(32 * density);
        root.addView(recordButton, buttonParams);

        setContentView(root);
        preview.getHolder().addCallback(this);

        permitted = new PermissionChecker(this).checkPermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PermissionChecker.REQUEST_CODE)
            return;
        boolean granted = grantResults.length > 0;
        for (int result : grantResults)
            granted &= result == PackageManager.PERMISSION_GRANTED;
        if (granted) {
            permitted = true;
            openCamera();
        } else {
            ToastUtils.s(this, "部分权限被禁止");
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        openCamera();
    }

    /** Leaving the screen while recording throws the recording away. */
    @Override
    protected void onPause() {
        if (recorder != null)
            stopRecording(false);
        releaseCamera();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        cancelRecording();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        if (recorder != null)
            stopRecording(false);
        releaseCamera();
        holder = null;
    }

    /** Opens the back camera (or the only one) and shows its preview, once permitted and the surface exists. */
    private void openCamera() {
        if (camera != null || holder == null || !permitted || isFinishing())
            return;
        int count = Camera.getNumberOfCameras();
        if (count == 0) {
            ToastUtils.s(this, "没有可用的相机");
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        cameraId = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                break;
            }
        }
        try {
            camera = Camera.open(cameraId);
            camera.setDisplayOrientation(displayOrientation());
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            releaseCamera();
            ToastUtils.s(this, "无法打开相机");
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (RuntimeException e) {
                // the preview was not running
            }
            camera.release();
            camera = null;
        }
    }

    private void startRecording() {
        if (camera == null || holder == null)
            return;
        File dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null)
            dir = getFilesDir();
        if (!dir.exists() && !dir.mkdirs()) {
            ToastUtils.s(this, "无法保存视频");
            return;
        }
        outputFile = new File(dir, "VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4");

        recorder = new MediaRecorder();
        try {
            camera.unlock();
            recorder.setCamera(camera);
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            int quality = CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_480P)
                    ? CamcorderProfile.QUALITY_480P : CamcorderProfile.QUALITY_HIGH;
            recorder.setProfile(CamcorderProfile.get(cameraId, quality));
            recorder.setOutputFile(outputFile.getAbsolutePath());
            recorder.setMaxDuration((int) MAX_DURATION_MS);
            recorder.setOrientationHint(recordingOrientation());
            recorder.setPreviewDisplay(holder.getSurface());
            recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED)
                        stopRecording(true);
                }
            });
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            releaseRecorder();
            deleteOutput();
            ToastUtils.s(this, "录制失败");
            return;
        }
        startTime = SystemClock.elapsedRealtime();
        recordButton.setText("停止");
        handler.post(tick);
    }

    /**
     * Ends the recording. Kept, a file with content goes back to the caller with result code 120;
     * a recording too short to hold any frame is deleted and recording can start again.
     */
    private void stopRecording(boolean keep) {
        if (recorder == null)
            return;
        handler.removeCallbacks(tick);
        boolean recorded = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            recorded = false;
        }
        releaseRecorder();
        recordButton.setText("录制");
        showTime(0);

        if (keep && recorded && outputFile != null && outputFile.length() > 0) {
            Intent data = new Intent();
            data.putExtra(EXTRA_FILE_PATH, outputFile.getAbsolutePath());
            setResult(RESULT_RECORDED, data);
            finish();
        } else {
            deleteOutput();
            if (keep)
                ToastUtils.s(this, "录制时间太短");
        }
    }

    private void cancelRecording() {
        if (recorder != null)
            stopRecording(false);
        setResult(RESULT_CANCELED);
        finish();
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.reset();
            recorder.release();
            recorder = null;
        }
        if (camera != null) {
            try {
                camera.lock();
            } catch (RuntimeException e) {
                // the camera was not unlocked
            }
        }
    }

    private void deleteOutput() {
        if (outputFile != null && outputFile.exists())
            outputFile.delete();
        outputFile = null;
    }

    private void showTime(long elapsedMs) {
        long seconds = Math.min(elapsedMs, MAX_DURATION_MS) / 1000;
        timeView.setText(String.format(Locale.US, "00:%02d / 00:%02d", seconds, MAX_DURATION_MS / 1000));
    }

    private int screenDegrees() {
        switch (getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /** Turns the preview so it is upright on the screen. */
    private int displayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
            return (360 - (info.orientation + screenDegrees()) % 360) % 360;
        return (info.orientation - screenDegrees() + 360) % 360;
    }

    /** Marks the recorded file so players show it upright. */
    private int recordingOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
            return (info.orientation + screenDegrees()) % 360;
        return (info.orientation - screenDegrees() + 360) % 360;
    }
}
