/*
 * A radio service subclass whose cache-clearing hook, final so subclasses keep it, drops the
 * application-wide audio service reference by setting it to null.
 */
package com.smart.core.audioservice;

import com.smart.jixian.app.MyApplication;

import general.smart.uicompotent.radioservice.NativeRadioService;

public class BaseNewsAudioService extends NativeRadioService {
    private static final String serviceName = "com.smart.jixian.testAudioService.BaseNewsAudioService";

    @Override
    public final void clearRadioServiceCache() {
        // clear audio service object cache
        MyApplication.setAudioService(null);
    }
}
