package com.smart.photo.boxing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.smart.photo.boxing.model.config.BoxingConfig;
import com.smart.photo.boxing.model.entity.BaseMedia;

import java.util.ArrayList;

/**
 * Entry to the picker: {@code Boxing.of(config).withIntent(context, BoxingActivity.class, selected)
 * .start(activity, requestCode)} opens it, and in onActivityResult {@code Boxing.getResult(data)}
 * gives back what was picked.
 */
public class Boxing {

    public static final String EXTRA_CONFIG = "com.smart.photo.boxing.config";
    public static final String EXTRA_SELECTED_MEDIA = "com.smart.photo.boxing.selected_media";
    public static final String EXTRA_RESULT = "com.smart.photo.boxing.result";

    private final BoxingConfig mConfig;
    private Intent mIntent;

    private Boxing(BoxingConfig config) {
        this.mConfig = config;
    }

    public static Boxing of(BoxingConfig config) {
        return new Boxing(config);
    }

    /**
     * Targets the picker screen cls with nothing preselected.
     */
    public Boxing withIntent(Context context, Class<?> cls) {
        return withIntent(context, cls, null);
    }

    /**
     * Targets the picker screen cls; the medias in selected start out ticked, so the result is the
     * whole new selection rather than an addition to it.
     */
    public Boxing withIntent(Context context, Class<?> cls, @Nullable ArrayList<? extends BaseMedia> selected) {
        mIntent = new Intent(context, cls);
        mIntent.putExtra(EXTRA_CONFIG, mConfig);
        if (selected != null && !selected.isEmpty()) {
            mIntent.putExtra(EXTRA_SELECTED_MEDIA, new ArrayList<BaseMedia>(selected));
        }
        return this;
    }

    /**
     * The picker answers with Activity.RESULT_OK and the picked medias, or RESULT_CANCELED.
     */
    public void start(Activity activity, int requestCode) {
        if (mIntent == null) {
            throw new IllegalStateException("withIntent must be called before start");
        }
        activity.startActivityForResult(mIntent, requestCode);
    }

    /**
     * The medias the picker returned, in the order they were ticked; empty when the result holds
     * none, null when there is no result intent.
     */
    @Nullable
    @SuppressWarnings("unchecked")
    public static ArrayList<BaseMedia> getResult(@Nullable Intent data) {
        if (data == null) {
            return null;
        }
        ArrayList<BaseMedia> result = (ArrayList<BaseMedia>) data.getSerializableExtra(EXTRA_RESULT);
        return result != null ? result : new ArrayList<BaseMedia>();
    }
}
