/*
 * A touch-driven state machine over MediaRecorder. ACTION_DOWN starts a recorder and a clock, and
 * ACTION_MOVE switches between the recording and cancel labels by finger position. ACTION_UP or
 * ACTION_CANCEL then ends the take through finishRecording. mRecording guards every step after the
 * press, so a failed start leaves the rest of the gesture inert. The button owns the recorder and
 * the current file, and finishRecording always releases both or hands the file on.
 */
package com.smart.core.record.manager;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

/**
 * Press and hold to record a voice note, release to finish it. Sliding the finger well off the
 * button and releasing there throws the note away, and so does a press shorter than half a
 * second. A kept note (AMR, in the app's own music folder) goes to the
 * AudioFinishRecorderListener with its length in seconds. Until setHasRecordPromission(true) the
 * button does not record.
 */
public class AudioRecordButton extends Button {

    public interface AudioFinishRecorderListener {
        /**
         * @param seconds  length of the note; may be below 1 (at least 0.5)
         * @param filePath absolute path of the recorded file
         */
        void onFinished(float seconds, String filePath);
    }

    /**
     * The three label states. mState also decides, at release, whether the note is kept.
     */
    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_WANT_TO_CANCEL = 3;
    /** Shorter presses are taken as a slip and not kept. */
    private static final float MIN_SECONDS = 0.5f;
    /** How far above the button the finger must go to cancel, in dp. */
    private static final int CANCEL_DISTANCE_DP = 50;

    private AudioFinishRecorderListener mListener;
    /**
     * False until the host sets it, and while it is false every press is refused with a toast.
     */
    private boolean mHasRecordPermission;
    private int mState = STATE_NORMAL;
    /**
     * True only between a successful start and finishRecording. It ties MOVE, UP, CANCEL and
     * detach to an active recorder.
     */
    private boolean mRecording;
    private MediaRecorder mRecorder;
    private File mFile;
    /**
     * elapsedRealtime at start, in ms. Changes to the wall clock do not affect it, so the measured
     * length stays correct.
     */
    private long mStartTime;

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sets the idle label at once, replacing any text given in the layout.
        changeState(STATE_NORMAL);
    }

    public void setHasRecordPromission(boolean hasRecordPermission) {
        this.mHasRecordPermission = hasRecordPermission;
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        this.mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!mHasRecordPermission) {
                    Toast.makeText(getContext(), "请授权,否则无法录音", Toast.LENGTH_SHORT).show();
                    // Falls back to the plain button handling, so this press brings no recording
                    // and no state change.
                    return super.onTouchEvent(event);
                }
                if (startRecording()) {
                    mRecording = true;
                    changeState(STATE_RECORDING);
                    // Keeps a scrolling parent from taking the gesture while the finger is held.
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                // The press is consumed even when the start failed. The rest of the gesture still
                // comes here, but mRecording makes it ignored.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mRecording) {
                    // Checked again on every move, so sliding back over the button restores the
                    // recording label.
                    changeState(wantToCancel((int) event.getX(), (int) event.getY()) ? STATE_WANT_TO_CANCEL : STATE_RECORDING);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mRecording) {
                    // The label state at release decides the outcome: a release in the cancel zone
                    // discards the note.
                    finishRecording(mState != STATE_WANT_TO_CANCEL);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mRecording) {
                    // A cancelled gesture never keeps the note.
                    finishRecording(false);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Leaving the screen mid-recording discards the note.
        if (mRecording) {
            finishRecording(false);
        }
        super.onDetachedFromWindow();
    }

    private boolean wantToCancel(int x, int y) {
        // Sideways, the cancel zone begins right at the button's edge, with no margin.
        if (x < 0 || x > getWidth()) {
            return true;
        }
        int distance = (int) (CANCEL_DISTANCE_DP * getResources().getDisplayMetrics().density);
        // getX and getY are relative to the button. Example: at density 2.0 the margin is 100 px,
        // so on a 120 px high button a finger at y = -101 or y = 221 counts as cancel.
        return y < -distance || y > getHeight() + distance;
    }

    private void changeState(int state) {
        mState = state;
        switch (state) {
            case STATE_RECORDING:
                setText("松开 结束");
                break;
            case STATE_WANT_TO_CANCEL:
                setText("松开手指，取消发送");
                break;
            default:
                setText("按住 说话");
                break;
        }
    }

    private boolean startRecording() {
        // App-specific external storage needs no storage permission. When that storage is
        // unavailable, internal files are used instead.
        File dir = getContext().getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        if (dir == null) {
            dir = getContext().getFilesDir();
        }
        // When the folder can neither be found nor made, the press is refused before any recorder
        // exists.
        if (!dir.exists() && !dir.mkdirs()) {
            Toast.makeText(getContext(), "录音失败", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The time in ms keeps file names distinct between presses.
        mFile = new File(dir, "voice_" + System.currentTimeMillis() + ".amr");
        mRecorder = new MediaRecorder();
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // MediaRecorder needs this order: source, then format, then encoder and file, then
            // prepare and start. A call out of order throws and is caught below.
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mFile.getAbsolutePath());
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException | RuntimeException e) {
            releaseRecorder();
            // The output file may already have been created, so it is removed together with the
            // recorder.
            mFile.delete();
            mFile = null;
            Toast.makeText(getContext(), "录音失败", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The clock starts only once recording has really begun.
        mStartTime = SystemClock.elapsedRealtime();
        return true;
    }

    /**
     * Stops the recorder; a kept note long enough goes to the listener, any other is deleted.
     */
    private void finishRecording(boolean keep) {
        // Cleared first, so a later UP, CANCEL or detach cannot finish the same take again.
        mRecording = false;
        changeState(STATE_NORMAL);
        // Example: a release 1,250 ms after start gives 1.25 seconds, while 400 ms gives 0.4,
        // which is below MIN_SECONDS and is dropped.
        float seconds = (SystemClock.elapsedRealtime() - mStartTime) / 1000f;
        boolean recorded = true;
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // stop() right after start() fails when no audio was captured yet.
            recorded = false;
        }
        releaseRecorder();
        File file = mFile;
        mFile = null;
        // Cancelled or failed takes are deleted without a message.
        if (!keep || !recorded) {
            file.delete();
            return;
        }
        if (seconds < MIN_SECONDS) {
            file.delete();
            Toast.makeText(getContext(), "录音时间过短", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mListener != null) {
            // The file is handed to the listener, and the button keeps no reference to it.
            mListener.onFinished(seconds, file.getAbsolutePath());
        }
    }

    private void releaseRecorder() {
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }
}
