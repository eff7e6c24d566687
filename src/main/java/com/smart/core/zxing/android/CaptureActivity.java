/*
 * Runs a scan in four stages: permission, surface, camera, then a decode loop. The camera opens
 * only when the surface exists, the decode thread is running (mDecodeHandler not null) and camera
 * permission is granted. These can become true in any order, so onResume, surfaceCreated and
 * onRequestPermissionsResult each test the other two. Each frame goes from a one-shot preview
 * callback to the decode thread and back to the UI thread. There it either ends the scan or asks
 * for the next frame. mDone stops the loop after the first success.
 */
package com.smart.core.zxing.android;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.smart.core.zxing.bean.ZxingConfig;

import java.io.IOException;
import java.util.List;

/**
 * Scans a QR code (or any format zxing reads) with the back camera. Preview frames from a
 * SurfaceView are handed one at a time to a decode thread, which reads the centre square of the
 * frame; a failed frame asks for the next one. On success the activity beeps and vibrates as the
 * ZxingConfig under "zxingConfig" asks, and finishes with result code 111 and the decoded text
 * under "codedContent". MyFragment acts on that result code (its REQUEST_CODE_CAPTURE), not on
 * RESULT_OK. Views are built in code.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public static final String EXTRA_CONFIG = "zxingConfig";
    public static final String EXTRA_CODED_CONTENT = "codedContent";
    /** The result code of a successful scan; MyFragment compares it with REQUEST_CODE_CAPTURE. */
    public static final int RESULT_CODE_SCANNED = 111;

    /**
     * Request code for the camera prompt; onRequestPermissionsResult ignores results carrying any
     * other code.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 1;

    private ZxingConfig mConfig;
    private SurfaceHolder mHolder;
    /**
     * Set only by the surface callbacks. The camera is given the holder as its preview display
     * only while this is true.
     */
    private boolean mHasSurface;
    /**
     * Stops onResume from asking again. Showing the permission dialog can pause and resume the
     * activity, which would otherwise bring the prompt back each time.
     */
    private boolean mAskedPermission;
    private Camera mCamera;
    /**
     * Read back after setup. The decode step needs it to know the width and height of each frame's
     * byte array.
     */
    private Camera.Size mPreviewSize;
    private HandlerThread mDecodeThread;
    /**
     * Null while the activity is paused. Several checks use it as the sign that the activity is
     * resumed and able to decode.
     */
    private Handler mDecodeHandler;
    /** Used on the decode thread only. */
    private final MultiFormatReader mReader = new MultiFormatReader();
    /**
     * Becomes true on the first decoded result. After that no frames are requested and any later
     * result is ignored.
     */
    private boolean mDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mConfig = (ZxingConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        // The caller may send no config. The default one then has beep and vibration both off,
        // since the boolean fields start as false.
        if (mConfig == null) {
            mConfig = new ZxingConfig();
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        SurfaceView surfaceView = new SurfaceView(this);
        root.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Outline of the area that is decoded: the centre square, 3/4 of the short side.
        int side = Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels) * 3 / 4;
        View frame = new View(this);
        GradientDrawable outline = new GradientDrawable();
        outline.setStroke((int) (2 * getResources().getDisplayMetrics().density), Color.GREEN);
        frame.setBackgroundDrawable(outline);
        // For a 1080 × 1920 screen the outline is 1080 × 3 / 4 = 810 pixels square, centred.
        root.addView(frame, new FrameLayout.LayoutParams(side, side, Gravity.CENTER));

        TextView hint = new TextView(this);
        hint.setText("将二维码放入框内，即可自动扫描");
        hint.setTextColor(Color.WHITE);
        hint.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams hintParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        // The hint sits 60 dp above the bottom edge, converted to pixels with the screen density.
        hintParams.bottomMargin = (int) (60 * getResources().getDisplayMetrics().density);
        root.addView(hint, hintParams);
        setContentView(root);

        mHolder = surfaceView.getHolder();
        // The surface callbacks can fire before or after onResume, which is why both paths can
        // open the camera.
        mHolder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new decode thread is made on every resume because onPause quits the old one, and a
        // HandlerThread cannot be started twice.
        mDecodeThread = new HandlerThread("zxing-decode");
        mDecodeThread.start();
        mDecodeHandler = new Handler(mDecodeThread.getLooper());
        if (hasCameraPermission()) {
            // With permission granted but no surface yet, surfaceCreated opens the camera later.
            if (mHasSurface) {
                openCamera();
            }
        } else if (!mAskedPermission) {
            mAskedPermission = true;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        }
    }

    @Override
    protected void onPause() {
        // The camera is closed first, which stops preview callbacks before the handler they post
        // to is removed.
        closeCamera();
        if (mDecodeThread != null) {
            mDecodeThread.quit();
            mDecodeThread = null;
        }
        // Nulling the handler marks the activity as paused for the other callbacks. A decode task
        // already running still finishes and posts to the UI thread; a failure then only calls
        // requestFrame, which does nothing without a camera.
        mDecodeHandler = null;
        super.onPause();
    }

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CAMERA_PERMISSION) {
            return;
        }
        // An empty grantResults array, which Android delivers when the request is interrupted,
        // counts as a refusal and closes the screen.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // All three conditions are tested again, since the answer can come before the surface
            // exists or after a pause.
            if (mHasSurface && mCamera == null && mDecodeHandler != null) {
                openCamera();
            }
        } else {
            Toast.makeText(this, "请授予相机权限", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHasSurface = true;
        // Uses the same three-way test as the permission result: the camera is not open yet, the
        // activity is resumed and permission is held.
        if (mCamera == null && mDecodeHandler != null && hasCameraPermission()) {
            openCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHasSurface = false;
        // The camera cannot keep previewing into a destroyed surface, so it is released here as
        // well. The next surfaceCreated opens it again.
        closeCamera();
    }

    private void openCamera() {
        int cameraId = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                // The break leaves info holding the back camera's data, which displayOrientation
                // reads below. Without it, info would describe the last camera queried.
                break;
            }
        }
        if (cameraId < 0) {
            Toast.makeText(this, "没有找到摄像头", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        try {
            mCamera = Camera.open(cameraId);
            Camera.Parameters parameters = mCamera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous-picture focus is set only when the camera lists it, since setParameters
            // throws for an unsupported mode.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                mCamera.setParameters(parameters);
            }
            mCamera.setDisplayOrientation(displayOrientation(info));
            mCamera.setPreviewDisplay(mHolder);
            // Read from the camera instead of chosen, so it is the size the frames really have;
            // the camera's default preview size is used.
            mPreviewSize = mCamera.getParameters().getPreviewSize();
            mCamera.startPreview();
            // The first one-shot request starts the frame loop; each failed decode asks for the
            // next frame.
            requestFrame();
        } catch (IOException | RuntimeException e) {
            closeCamera();
            Toast.makeText(this, "打开相机失败", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Turns the preview upright for the screen's current rotation.
     */
    private int displayOrientation(Camera.CameraInfo info) {
        int degrees;
        switch (getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
                break;
        }
        // Example: a back camera mounted at 90 with the screen at rotation 0 gives (90 − 0 + 360)
        // % 360 = 90; at rotation 270 it gives (90 − 270 + 360) % 360 = 180. Adding 360 keeps the
        // value non-negative before the modulo.
        return (info.orientation - degrees + 360) % 360;
    }

    private void closeCamera() {
        if (mCamera != null) {
            // The pending one-shot callback is cleared before release, so no frame is delivered
            // for a released camera.
            mCamera.setOneShotPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private void requestFrame() {
        if (mCamera != null && !mDone) {
            // One-shot means the camera sends a single frame. Only one decode is therefore ever
            // queued, and the next frame comes only after a failed one reports back.
            mCamera.setOneShotPreviewCallback(this);
        }
    }

    /**
     * Called on the main thread (the camera was opened there) with one NV21 preview frame.
     */
    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // The fields are copied to locals because onPause can null them. A null handler or size
        // means the camera is closing, so the frame is dropped and the loop stops until openCamera
        // calls requestFrame again.
        final Handler decodeHandler = mDecodeHandler;
        final Camera.Size size = mPreviewSize;
        if (decodeHandler == null || size == null || data == null) {
            return;
        }
        // The frame's byte array is read on the decode thread. No other frame is requested until
        // this one's result is back on the UI thread.
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                final Result result = decode(data, size.width, size.height);
                // Back on the UI thread, the only thread that reads or changes mCamera and mDone.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            onDecoded(result.getText());
                        } else {
                            requestFrame();
                        }
                    }
                });
            }
        });
    }

    /**
     * Reads the centre square of the frame; QR codes are found whatever their rotation, so the
     * sensor's landscape frame needs no turning. Null when no code is found.
     */
    private Result decode(byte[] data, int width, int height) {
        // Example: a 1280 × 720 frame gives side = 720 × 3 / 4 = 540, left = (1280 − 540) / 2 =
        // 370 and top = (720 − 540) / 2 = 90.
        int side = Math.min(width, height) * 3 / 4;
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        // The NV21 frame begins with a full-resolution luminance plane, which is what this source
        // reads. false means the crop is not mirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, left, top, side, side, false);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            // With no hints set on the reader, decodeWithState sets it up for all the formats it
            // supports.
            return mReader.decodeWithState(bitmap);
        } catch (ReaderException e) {
            return null;
        } finally {
            // The reader is reset after every attempt, found or not, so no state from this frame
            // carries into the next.
            mReader.reset();
        }
    }

    private void onDecoded(String text) {
        // Guards against a second result. This method runs only on the UI thread, so mDone needs
        // no locking.
        if (mDone) {
            return;
        }
        mDone = true;
        // Closing first ensures no further frames arrive while the result is sent back.
        closeCamera();
        if (mConfig.isPlayBeep()) {
            beep();
        }
        if (mConfig.isShake()) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null && vibrator.hasVibrator()) {
                vibrator.vibrate(200);
            }
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_CODED_CONTENT, text);
        setResult(RESULT_CODE_SCANNED, data);
        finish();
    }

    private void beep() {
        final ToneGenerator tone;
        try {
            // Volume 80 on ToneGenerator's 0–100 scale. The music stream means the beep follows
            // the media volume.
            tone = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
        } catch (RuntimeException e) {
            // No audio output to beep on; the scan result still goes back.
            return;
        }
        tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        // The tone plays on its own; the generator is freed once it is over.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                tone.release();
            }
        }, 300);
    }
}
