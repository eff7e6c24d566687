/*
 * A two-flag settings object that travels in the intent by Java serialization. Both flags default
 * to false, which is also what CaptureActivity uses when the extra is missing.
 */
package com.smart.core.zxing.bean;

import java.io.Serializable;

/**
 * How CaptureActivity reacts to a successful scan. Passed in the intent under "zxingConfig".
 */
public class ZxingConfig implements Serializable {

    /** Play a short beep when a code is read. */
    private boolean playBeep;
    /** Vibrate briefly when a code is read. */
    private boolean shake;

    public boolean isPlayBeep() {
        return playBeep;
    }

    public void setPlayBeep(boolean playBeep) {
        this.playBeep = playBeep;
    }

    public boolean isShake() {
        return shake;
    }

    public void setShake(boolean shake) {
        this.shake = shake;
    }
}
