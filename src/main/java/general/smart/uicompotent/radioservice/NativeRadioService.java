/*
 * Abstract background audio player. It plays a list of Audio entries through a VideoView held in a
 * 1×1 overlay window, shows an ongoing custom notification with prev, play/pause, next and close
 * buttons, and reports state to a bound client through RadioBinder. onCreate sets up the player,
 * the notification and a broadcast receiver, in that order; the notification buttons send
 * broadcasts that the receiver turns into playPause or close. A client binds, passes a list with
 * setPlayList, then picks a track with playChange or by starting the service with
 * RADIO_SERVICE_SEND_INDEX. onPrepared then starts the track, and each completion opens the next
 * one. Many paths call mBinder directly, so they expect a bind to have happened.
 */
package general.smart.uicompotent.radioservice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.VideoView;

import com.smart.general.R;

import java.util.ArrayList;
import java.util.List;

public abstract class NativeRadioService extends Service implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener {
    private enum PlayWay {
        PREV, NEXT
    }

    private enum IconStatus {
        PLAY, PAUSE
    }

    /**
     * Action strings carried by the notification buttons' broadcasts and matched by InitReceiver.
     */
    public static final String RADIO_NOTIFICATION_BC_CLOSE = "radio_notification_bc_close";
    private static final String RADIO_NOTIFICATION_BC_NEXT = "radio_notification_bc_next";
    private static final String RADIO_NOTIFICATION_BC_PREV = "radio_notification_bc_prev";
    private static final String RADIO_NOTIFICATION_BC_PLAYER_PAUSE = "radio_notification_bc_pause_play";
    //pending intent的启动跳转类
    public static Class<?> mResultActivityClass;
    /**
     * One id is used for every notify and for the final cancel, so each update replaces the same
     * notification.
     */
    private static final int RADIO_NOTIFICATION_ID = 273;
    /**
     * Extras key that onStartCommand reads to choose the track to open.
     */
    public static final String RADIO_SERVICE_SEND_INDEX = "radio_service_send_index";

    private Notification mNotification = null;
    private NotificationManager mNotificationManager = null;
    private WindowManager mWindowManager = null;

    private VideoView mPlayer;
    /**
     * Set by onError. While true, OpenPlay and playPause reload the current track instead of
     * resuming it.
     */
    private boolean isError = false;

    private BroadcastReceiver mReceiver = null;

    private List<Audio> mAudioList = new ArrayList<>();
    /**
     * -1 means no track is loaded. setPlayList and a close while playing reset it, so the next
     * OpenPlay always reloads.
     */
    private int index = -1;

    private RadioBinder mBinder = null;
    /**
     * Decides what closing does: a bound client gets onClose, otherwise the subclass clears its
     * cache.
     */
    private boolean isBinding = false;

    private boolean isStartService = false;

    /**
     * Each button gets its own broadcast PendingIntent carrying the action that InitReceiver
     * registers for. Tapping the body opens mResultActivityClass over its parent stack, so
     * setResultActivityClass must be called before the service is created.
     */
    private void InitNotification() {
        RemoteViews mRemoteViews = new RemoteViews(getPackageName(), R.layout.radio_notification_layout);
        mRemoteViews.setTextViewText(R.id.radio_notification_title, "");
        //上一首 / 播放 / 下一首 按钮点击添加广播接收器
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(RADIO_NOTIFICATION_BC_PREV), PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews.setOnClickPendingIntent(R.id.radio_notification_prev, pendingIntent);

        pendingIntent = PendingIntent.getBroadcast(this, 1, new Intent(RADIO_NOTIFICATION_BC_PLAYER_PAUSE), PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews.setOnClickPendingIntent(R.id.radio_notification_pause_play, pendingIntent);

        pendingIntent = PendingIntent.getBroadcast(this, 2, new Intent(RADIO_NOTIFICATION_BC_NEXT), PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews.setOnClickPendingIntent(R.id.radio_notification_next, pendingIntent);

        pendingIntent = PendingIntent.getBroadcast(this, 3, new Intent(RADIO_NOTIFICATION_BC_CLOSE), PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews.setOnClickPendingIntent(R.id.radio_notification_close, pendingIntent);

        //点击Notification跳转至播放页面
        Intent resultIntent = new Intent(this, mResultActivityClass);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        TaskStackBuilder resultPendingIntent = TaskStackBuilder.create(this);
        resultPendingIntent.addParentStack(mResultActivityClass);
        resultPendingIntent.addNextIntent(resultIntent);

        pendingIntent = resultPendingIntent.getPendingIntent(1, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "radio")
                .setSmallIcon(R.drawable.ic_notification)
                .setOngoing(true)
                .setTicker("")
                .setContentIntent(pendingIntent)
                .setContent(mRemoteViews);
        // The notification is built only once. Later title and icon changes edit
        // mNotification.contentView and notify again under the same id.
        if (mNotification == null) mNotification = mBuilder.build();
        //与上面同样的逻辑原理
        if (mNotificationManager == null)
            mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(RADIO_NOTIFICATION_ID, mNotification);
    }

    /**
     * Hosts the VideoView in a 1×1 overlay window so it gets a surface without being seen. The
     * overlay type depends on API level, and a failed addView is only printed while the player is
     * still created and wired up.
     */
    private void InitPlayer() {
        if (mWindowManager == null)
            mWindowManager = (WindowManager) getApplication().getSystemService(Service.WINDOW_SERVICE);
        if (mPlayer == null) {
            WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                mLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            mLayoutParams.format = PixelFormat.RGBA_8888;
            // Not focusable, so the overlay does not take key input from the app in front.
            mLayoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            Point mSize = new Point(0, 0);
            mWindowManager.getDefaultDisplay().getSize(mSize);
            // Places the pixel at the right edge, centred vertically. On a 1080×1920 display, x is
            // 1079 and y is 959.
            mLayoutParams.x = mSize.x - 1;
            mLayoutParams.y = (mSize.y - 1) / 2;
            mLayoutParams.width = 1;
            mLayoutParams.height = 1;
            mPlayer = new VideoView(this);
            try {
                mWindowManager.addView(mPlayer, mLayoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mPlayer.setOnInfoListener(this);
            mPlayer.setOnCompletionListener(this);
            mPlayer.setOnPreparedListener(this);
            mPlayer.setOnErrorListener(this);
        }
    }

    /**
     * The receiver is registered once here and unregistered in onDestroy.
     */
    private void InitReceiver() {
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    // Close does the same steps as close(): stop if playing, tell the client it
                    // paused, then stop the service.
                    if (action.equals(RADIO_NOTIFICATION_BC_CLOSE)) {
                        if (isPlaying()) {
                            mPlayer.pause();
                            mPlayer.stopPlayback();
                            index = -1;
                            NotificationPlayPauseIconChange(IconStatus.PLAY);
                        }
                        mBinder.onPause();
                        stopSelf();
                        isStartService = false;
                        if (isBinding)
                            mBinder.onClose();
                        else
                            clearRadioServiceCache();
                    } else if (action.equals(RADIO_NOTIFICATION_BC_PLAYER_PAUSE)) {
                        playPause();
                    } else if (action.equals(RADIO_NOTIFICATION_BC_PREV)) {
                        // prev is not handled
                    } else if (action.equals(RADIO_NOTIFICATION_BC_NEXT)) {
                        // next is not handled
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(RADIO_NOTIFICATION_BC_CLOSE);
            intentFilter.addAction(RADIO_NOTIFICATION_BC_PLAYER_PAUSE);
            intentFilter.addAction(RADIO_NOTIFICATION_BC_PREV);
            intentFilter.addAction(RADIO_NOTIFICATION_BC_NEXT);
            registerReceiver(mReceiver, intentFilter);
        }
    }

    /**
     * The icon shows the button's next action: PLAY shows the play image while paused, PAUSE shows
     * the pause image while playing.
     */
    private void NotificationPlayPauseIconChange(IconStatus status) {
        if (status == IconStatus.PLAY)
            mNotification.contentView.setImageViewResource(R.id.radio_notification_pause_play, R.drawable.radio_notification_play);
        else
            mNotification.contentView.setImageViewResource(R.id.radio_notification_pause_play, R.drawable.radio_notification_pause);
        mNotificationManager.notify(RADIO_NOTIFICATION_ID, mNotification);
    }


    private void NotificationTitleChange(String title) {
        mNotification.contentView.setTextViewText(R.id.radio_notification_title, title);
        mNotificationManager.notify(RADIO_NOTIFICATION_ID, mNotification);
    }

    /**
     * A new index, or any index after an error, loads the URI, sends onPrepare, updates the title
     * and shows the play icon; playback then starts in onPrepared. The same index without an error
     * just resumes. The index must be valid for mAudioList.
     */
    private void OpenPlay(int index) {
        if (index != this.index || isError) {
            isError = false;
            this.index = index;
            mPlayer.setVideoURI(Uri.parse(mAudioList.get(this.index).getPath()));
            mBinder.onPrepare();
            //待audio prepare完后调用 onPrepared()方法
            NotificationTitleChange(mAudioList.get(this.index).getTitle());
            NotificationPlayPauseIconChange(IconStatus.PLAY);
        } else {
            mPlayer.start();
        }
    }

    /**
     * @param way NEXT or PREV
     */
    private void PlayPrevOrNext(PlayWay way) {
        // 当前播放的id
        int next = index;
        // There is no wrap-around. With 3 tracks at index 2, NEXT does nothing, and PREV at index
        // 0 or -1 does nothing. At index -1, NEXT opens track 0 when the list is not empty.
        boolean flag = true;
        if (way == PlayWay.NEXT) {
            // next
            if (index < mAudioList.size() - 1)
                next++;
            else
                flag = false;
        } else {
            // prev
            if (index <= 0)
                flag = false;
            else
                next--;
        }
        if (flag) {
            OpenPlay(next);
            if (mBinder != null) mBinder.onChangeAudio(next);
        }
    }

    /**
     * Only the first non-null class is kept, and later calls are ignored.
     */
    public static void setResultActivityClass(Class<?> resultActivityClass) {
        if (NativeRadioService.mResultActivityClass == null) mResultActivityClass = resultActivityClass;
    }

    /**
     * Called on close when no client is bound.
     */
    public abstract void clearRadioServiceCache();

    /**
     * Stops playback only if it is playing, then sends onPause and stops the service. A bound
     * client gets onClose; otherwise the subclass clears its cache.
     */
    public void close() {
        if (isPlaying()) {
            mPlayer.pause();
            mPlayer.stopPlayback();
            index = -1;
            NotificationPlayPauseIconChange(IconStatus.PLAY);
        }
        mBinder.onPause();
        stopSelf();
        isStartService = false;
        if (isBinding)
            mBinder.onClose();
        else
            clearRadioServiceCache();
    }

    /**
     * Both values are in milliseconds from the VideoView, and 0 when there is no player.
     */
    public int getCurrentPos() {
        return mPlayer != null ? mPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return mPlayer != null ? mPlayer.getDuration() : 0;
    }


    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each first bind gets a fresh binder. onRebind reuses the existing one.
        mBinder = new RadioBinder(this);
        isBinding = true;
        return mBinder;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // A finished track advances to the next one. After the last track, nothing more plays.
        PlayPrevOrNext(PlayWay.NEXT);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The player and notification must exist before the receiver, because its handlers use
        // mPlayer and mNotification.
        InitPlayer();
        InitNotification();
        InitReceiver();
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mReceiver);
        if (mPlayer != null) mPlayer.suspend();
        // The overlay is removed only if it is attached, since addView in InitPlayer may have
        // failed.
        if (mPlayer != null && mPlayer.getParent() != null) mWindowManager.removeView(mPlayer);
        mNotificationManager.cancel(RADIO_NOTIFICATION_ID);
        super.onDestroy();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mBinder.onError();
        isError = true;
        return true;
    }

    /**
     * @param what
     * <p>
     * MEDIA_INFO_BUFFERING_START 开始缓冲
     * MEDIA_INFO_BUFFERING_END 缓冲结束
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Buffering start pauses and shows the play icon; buffering end resumes and shows the
        // pause icon. onBuffer(true) is sent only if playback was running.
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                    NotificationPlayPauseIconChange(IconStatus.PLAY);
                    mBinder.onBuffer(true);
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                if (!mPlayer.isPlaying()) {
                    mPlayer.start();
                    NotificationPlayPauseIconChange(IconStatus.PAUSE);
                }
                mBinder.onBuffer(false);
                break;
        }
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // After prepare the player is not playing and isError is false, so playPause starts
        // playback, shows the pause icon and sends onStart. The next line then sends onStart
        // again.
        playPause();
        mBinder.onStart();
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        // Keeps the binder from the first bind and signals onStart to the returning client.
        if (mBinder == null) {
            mBinder = new RadioBinder(this);
        }
        mBinder.onStart();
        isBinding = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        isStartService = true;
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (!bundle.isEmpty()) {
                    int index = bundle.getInt(RADIO_SERVICE_SEND_INDEX);
                    // Out-of-range indexes are ignored. getInt returns 0 when the key is absent,
                    // so extras holding only other keys open track 0 if the list has one.
                    if (index >= 0 && index < mAudioList.size()) {
                        OpenPlay(index);
                    }
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Drops the client's callback so events stop reaching it. Returning true asks for onRebind
        // on the next bind.
        mBinder.setRadioPlayStatusCallBack(null);
        isBinding = false;
        return true;
    }


    public void playChange(int index) {
        OpenPlay(index);
    }

    public void playNext() {
        PlayPrevOrNext(PlayWay.NEXT);
    }

    /**
     * Toggles play and pause, keeping the notification icon and binder in step. After an error it
     * reloads the current index through OpenPlay.
     */
    public void playPause() {
        if (isPlaying()) {
            mPlayer.pause();
            NotificationPlayPauseIconChange(IconStatus.PLAY);
            mBinder.onPause();
        } else {
            if (!isError) {
                mPlayer.start();
                NotificationPlayPauseIconChange(IconStatus.PAUSE);
                mBinder.onStart();
            } else if (isError) {
                OpenPlay(index);
            }
        }
    }

    public void playPrev() {
        PlayPrevOrNext(PlayWay.PREV);
    }

    public void seekTo(int position) {
        if (mPlayer != null) mPlayer.seekTo(position);
    }

    /**
     * Copies the entries into the service's own list and resets index, so the next OpenPlay
     * reloads even a repeated index.
     */
    public void setPlayList(List<Audio> playList) {
        mAudioList.clear();
        mAudioList.addAll(playList);
        index = -1;
    }

    public void start() {
        if (mPlayer != null) mPlayer.start();
    }
}
