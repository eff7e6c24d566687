/*
 * Binder handed to bound clients. It exposes the service through getService and forwards each
 * playback event from NativeRadioService to at most one RadioPlayStatusCallBack. Every forwarder
 * checks for a callback first, so events sent when none is set are silently dropped.
 */
package general.smart.uicompotent.radioservice;

import android.os.Binder;

public class RadioBinder extends Binder {

    /**
     * Events a client can receive. The service calls onBuffer, onChangeAudio, onClose, onError,
     * onPause, onPrepare and onStart.
     */
    public interface RadioPlayStatusCallBack {
        void onBuffer(boolean isBuffer);

        void onChangeAudio(int index);

        void onClose();

        void onComplete();

        void onError();

        void onPause();

        void onPrepare();

        void onStart();
    }

    private NativeRadioService mNativeRadioService = null;

    private RadioPlayStatusCallBack mRadioPlayStatusCallBack = null;

    /**
     * Keeps the service that created this binder for clients to reach through getService.
     */
    public RadioBinder(NativeRadioService service) {
        mNativeRadioService = service;
    }

    public NativeRadioService getService() {
        return mNativeRadioService;
    }

    public void onBuffer(boolean isBuffer) {
        if (mRadioPlayStatusCallBack != null) {
            mRadioPlayStatusCallBack.onBuffer(isBuffer);
        }
    }

    public void onChangeAudio(int index) {
        if (mRadioPlayStatusCallBack != null) {
            mRadioPlayStatusCallBack.onChangeAudio(index);
        }
    }

    public void onClose() {
        if (mRadioPlayStatusCallBack != null) {
            mRadioPlayStatusCallBack.onClose();
        }
    }

    public void onComplete() {
        if (mRadioPlayStatusCallBack != null) {
            mRadioPlayStatusCallBack.onComplete();
        }
    }

    public void onError() {
        if (mRadioPlayStatusCallBack != null) {
            mRadioPlayStatusCallBack.onError();
        }
    }

    public void onPause() {
        if (mRadioPlayStatusCallBack != null) {
            mRadioPlayStatusCallBack.onPause();
        }
    }

    public void onPrepare() {
        if (mRadioPlayStatusCallBack != null) {
            mRadioPlayStatusCallBack.onPrepare();
        }
    }

    public void onStart() {
        if (mRadioPlayStatusCallBack != null) {
            mRadioPlayStatusCallBack.onStart();
        }
    }

    /**
     * Replaces any earlier callback. Passing null stops forwarding, which the service's onUnbind
     * does.
     */
    public void setRadioPlayStatusCallBack(RadioPlayStatusCallBack callBack) {
        mRadioPlayStatusCallBack = callBack;
    }
}
