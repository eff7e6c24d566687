/*
 * Holds process-wide state in one Application object reached through the static mInstance: the
 * signed-in user, the API token, the current audio, radio and day selections, a radio list cache
 * and the bound audio service. onCreate must run before any static accessor is used, because it
 * sets mInstance and then creates the activity list that addActivity and removeActivity use. It
 * also installs a default uncaught-exception handler. That handler shows a toast, schedules
 * SplashActivity through AlarmManager half a second later, finishes every tracked activity and
 * kills the process.
 */
package com.smart.jixian.app;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.smart.core.audioservice.BaseNewsAudioService;
import com.smart.core.cmsdata.model.v1_1.User;
import com.smart.core.glide.BoxingGlideLoader;
import com.smart.core.tools.ToastHelper;
import com.smart.jixian.activity.MainActivity;
import com.smart.jixian.activity.SplashActivity;
import com.smart.photo.boxing.BoxingMediaLoader;
import com.tencent.smtt.sdk.QbSdk;

import general.smart.uicompotent.radioservice.Audio;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {

	private User.UserInfo currentUser;
	private BaseNewsAudioService audioService = null;
	private List<Audio> radioCache = new ArrayList<>();

	/**
	 * Reads through mInstance, so calling it before onCreate has set that field throws
	 * NullPointerException. It returns null until setAudioService has been called.
	 */
	public static BaseNewsAudioService getAudioService() {
		return mInstance.audioService;
	}

	public static void setAudioService(BaseNewsAudioService audioService) {
		MyApplication.mInstance.audioService = audioService;
	}

	/**
	 * -1 means nothing is selected, and curRadio_id and curDay start from the same -1.
	 */
	public int curAudio_id = -1;

	private String apitoken = "";

	public static MyApplication mInstance;

	public static MyApplication getInstance() {
		return mInstance;
	}
	/**
	 * Activities registered by addActivity, in insertion order. The list is created in onCreate,
	 * so add or remove calls made before then fail.
	 */
	private List<Activity> oList;
	/**
	 * Both branches end in restartApp. When handleException has started the toast thread it
	 * returns true, and the one-second sleep gives the toast time to show before the process is
	 * killed. An interrupted sleep is ignored and the restart still happens.
	 */
	private Thread.UncaughtExceptionHandler handler = new Thread.UncaughtExceptionHandler() {
		public void uncaughtException(
				Thread thread,
				Throwable ex) {
			if (!handleException(ex)) {
				restartApp();
			} else {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
				restartApp();
			}
		}
	};

	public void addActivity(Activity oActivity) {
		// Duplicates are detected with equals, so registering the same activity twice keeps a
		// single entry.
		if (!oList.contains(oActivity)) {
			oList.add(oActivity);
		}
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	}

	public String getApitoken() {
		return apitoken;
	}

	public int getCurAudio_id() {
		return curAudio_id;
	}

	public int getCurDay() {
		return curDay;
	}

	public int getCurRadio_id() {
		return curRadio_id;
	}

	public User.UserInfo getCurrentUser() {
		return currentUser;
	}

	/**
	 * Never returns null. On NameNotFoundException it returns a new, empty PackageInfo whose
	 * versionCode is 0 and versionName is null, and getVersionCode and getVersionName pass those
	 * values on.
	 */
	public PackageInfo getPackageInfo() {
		PackageInfo pi = null;

		try {
			PackageManager pm = getPackageManager();
			pi = pm.getPackageInfo(getPackageName(),
					0);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace(System.err);
		}

		return pi == null ? new PackageInfo()
				: pi;
	}

	public List<Audio> getRadioCache() {
		return radioCache;
	}

	public int getVersionCode() {
		return getPackageInfo().versionCode;
	}

	public String getVersionName() {
		return getPackageInfo().versionName;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first, so init and anything after it that goes through getInstance already sees
		// this object.
		mInstance = this;
		BaseNewsAudioService.setResultActivityClass(MainActivity.class);
		init();
		oList = new ArrayList<>();
		Thread.setDefaultUncaughtExceptionHandler(handler);

		// 初始化腾讯X5浏览内核
		QbSdk.initX5Environment(
				getApplicationContext(),
				null);

	}

	public void removeALLActivity() {
		// Finishes every activity but leaves each one in oList. Only removeActivity also drops the
		// entry.
		for (Activity oActivity : oList) {
			oActivity.finish();
		}
	}

	public void removeActivity(Activity oActivity) {
		if (oList.contains(oActivity)) {
			oList.remove(oActivity);
			oActivity.finish();
		}
	}

	public void setApitoken(String apitoken) {
		this.apitoken = apitoken;
	}

	public void setCurAudio_id(int curAudio_id) {
		this.curAudio_id = curAudio_id;
	}

	public int curRadio_id = -1;
	public int curDay = -1;

	public void setCurDay(int curDay) {
		this.curDay = curDay;
	}

	public void setCurRadio_id(int curRadio_id) {
		this.curRadio_id = curRadio_id;
	}

	public void setCurrentUser(User.UserInfo currentUser) {
		this.currentUser = currentUser;
	}

	public void setRadioCache(List<Audio> radioCache) {
		this.radioCache = radioCache;
	}

	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}
		// The toast is shown from a new thread that prepares and runs its own Looper, so it gets a
		// message loop apart from the thread that crashed.
		new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				ToastHelper.showToastShort("很抱歉应用出现异常,即将重启");
				Looper.loop();
			}
		}.start();
		return true;
	}

	private void init() {
		BoxingGlideLoader boxingGlideLoader = new BoxingGlideLoader();
		BoxingMediaLoader.getInstance().init(boxingGlideLoader);
	}

	private void restartApp() {
		Intent intent = new Intent(this,
				SplashActivity.class);
		// The PendingIntent reopens SplashActivity. The alarm uses RTC at the current wall-clock
		// time plus 500 ms, so it does not wake a sleeping device.
		PendingIntent restartIntent = PendingIntent.getActivity(
				mInstance.getApplicationContext(),
				0,
				intent,
				Intent.FLAG_ACTIVITY_NEW_TASK);
		AlarmManager mgr = (AlarmManager) mInstance
				.getSystemService(Context.ALARM_SERVICE);
		mgr.set(AlarmManager.RTC,
				System.currentTimeMillis() + 500,
				restartIntent);
		// The alarm is registered with the system before the process dies, so it is what brings
		// the app back after killProcess ends this one.
		removeALLActivity();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
