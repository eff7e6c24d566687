/*
 * Shared constants for the app. They cover intent extra keys, preference keys, broadcast action
 * names, external-storage paths, Handler message codes, request field names and input length
 * limits. The package name and broadcast actions are built from APP_STR. The cache paths are
 * computed once, when the class is first loaded, from Environment.getExternalStorageDirectory.
 */
package com.smart.jixian.app;

import android.os.Environment;

public class SmartContent {

	public static final String PROTOCOL = "protocol";
	public static final String APP_STR = "jixian";
	/**
	 * Evaluates to com.smart.jixian, the same prefix used by the first group of broadcast actions
	 * below.
	 */
	public static final String APP_PAKAGE_NAME = "com.smart."
			+ APP_STR;

	public static final String SEND_STRINGS = "send_strings";
	/**
	 * Both this key and LAST_OPEN_TIME are the string last_open_time, so reading or writing either
	 * one reaches the same stored entry.
	 */
	public static final String LAST_COL_TIME = "last_open_time";
	public static final String LAST_OPEN_TIME = "last_open_time";
	public static final String NO_CACHE_SIZE = "0.0M";
	/**
	 * Four keys numbered 0 to 3. The life-search keys below repeat the numbering under their own
	 * prefix, so the two sets never share a key.
	 */
	public static final String SAVE_SEARCH0 = "search0";
	public static final String SAVE_SEARCH1 = "search1";
	public static final String SAVE_SEARCH2 = "search2";
	public static final String SAVE_SEARCH3 = "search3";
	public static final String SAVE_LIFE_SEARCH0 = "lifesearch0";
	public static final String SAVE_LIFE_SEARCH1 = "lifesearch1";
	public static final String SAVE_LIFE_SEARCH2 = "lifesearch2";
	public static final String SAVE_LIFE_SEARCH3 = "lifesearch3";
	public static final String SEND_FLOAT = "send_float";
	public static final String SEND_BOOLEAN = "send_boolean";
	public static final String SAVE_NEWS_SIZE = "news_size";
	/**
	 * MyPushMessageReceiver puts the notification's content id under this key when it opens a
	 * detail screen.
	 */
	public static final String SEND_INT = "send_int";
	public static final String SEND_STRING = "send_string";
	public static final String SEND_INT_STRING = "send_int_string";

	public static final String SEND_OBJECT = "send_object";

	// activity回调
	public static final String BC_BRO_GROGRAM_CHANGE = "com.smart."
			+ APP_STR + ".bc.bro_program_change";
	/**
	 * Actions up to BC_REFRSH_CURPLAY_PROGRAM start with com.smart.jixian, while
	 * BC_FRAGMENT_CHANGE and the broadcast actions after it start with com.smatrt.jixian. Senders
	 * and receivers must use these constants, because a string rebuilt by hand from
	 * APP_PAKAGE_NAME would not match the second group.
	 */
	public static final String BC_LIVE_GROGRAM_CHANGE = "com.smart."
			+ APP_STR + ".bc.live_program_change";
	public static final String BC_REFRSH_LIVE_DATE = "com.smart." + APP_STR
			+ ".bc.refresh_live_date";

	public static final String BC_REFRSH_CURPLAY_PROGRAM = "com.smart."
			+ APP_STR + ".bc.refresh_curplay_program";
	public static final String BC_FRAGMENT_CHANGE = "com.smatrt."
			+ APP_STR + ".bc.fragment_change";

	/**
	 * Unlike the actions around it, this is a bare string with no package prefix.
	 */
	public static final String BC_FRAGMENT_WILL_CHANGE = "bc_fragment_will_change";
	public static final String SEND_FRAGMENT_TYPE = "send_fragmenttype";
	// 播放器回调
	public static final String BC_HOMEPAGE_TURN_ON_VOD = "com.smatrt."
			+ APP_STR + ".bc.homepage_turn_on_vod";
	/**
	 * Like the other player actions, this joins com.smatrt., APP_STR and a .bc. suffix.
	 */
	public static final String BC_HOMEPAGE_TURN_ON = "com.smatrt."
			+ APP_STR + ".bc.homepage_turn_on";
	public static final String BC_PLAYER_FULL_SCREEN = "com.smatrt."
			+ APP_STR + ".bc.player_full_screen";
	public static final String BC_PLAYER_EXIT_FULL_SCREEN = "com.smatrt."
			+ APP_STR + ".bc.player_exit_full_screen";
	public static final String BC_NEWS_TURN_ON = "com.smatrt."
			+ APP_STR + ".bc.news_turn_on";
	public static final String BC_ON_BACK_PRESSED = "com.smatrt."
			+ APP_STR + ".bc.on_back_pressed";
	// 用户回调
	public static final String BC_USER_LOGIN_OK = "com.smatrt."
			+ APP_STR + ".bc.user_login";
	public static final String BC_USER_LOGIN_CANCEL = "com.smatrt."
			+ APP_STR + ".bc.user_cancel";
	public static final String BC_USER_HEADIMG_CHANGE = "com.smatrt."
			+ APP_STR + ".bc.user_headimg_change";
	public static final String BC_USER_NICKNAME_CHANGE = "com.smatrt."
			+ APP_STR + ".bc.user_nickname_change";
	public static final String BC_WEIXING_LOGIN = "com.smatrt."
			+ APP_STR + ".bc.wiexin_login";

	// 重载Fragment类型

	public static final int LOAD_DATA_TYPE_INIT = 0;
	/**
	 * Load types run from 0 to 2: INIT is 0, REFRESH is 1 and MORE is 2.
	 */
	public static final int LOAD_DATA_TYPE_REFRESH = 1;
	public static final int LOAD_DATA_TYPE_MORE = 2;

	public static final String FRAGMENT_TYEPE_SUBJECT_CONTENT = "fragment_subject_content";
	public static final String FRAGMENT_COMMENT = "fragment_comment";

	// 缓存

	public static final String APP_CACHE_PATH = Environment
			.getExternalStorageDirectory() + "/" + APP_STR;
	/**
	 * APP_CACHE_PATH is the external storage root joined with /jixian, and SRC_PATH adds /src to
	 * it. The collection folders nest one level deeper under COLLEC, so COLLEC_VIDEO_PATH ends in
	 * /jixian/collec/video. All of them are fixed at class load.
	 */
	public static final String SRC_PATH = APP_CACHE_PATH
			+ "/src";
	public static final String COLLEC = APP_CACHE_PATH
			+ "/collec";
	public static final String COLLEC_VIDEO_PATH = COLLEC
			+ "/video";
	/**
	 * The folder segment here is pictrue, while TYPE_PICTRUE's value is type_picture. Code that
	 * builds either string should go through these constants.
	 */
	public static final String COLLEC_PICTRUE_PATH = COLLEC
			+ "/pictrue";
	public static final String COLLEC_NEWS_PATH = COLLEC
			+ "/news";
	public static final String COLLEC_COL_PATH = COLLEC
			+ "/cols";
	public static final String IMAGELOADER_CACHE_PATH = APP_CACHE_PATH
			+ "/image_cache";

	// 传参

	public static final String SID = "sid";
	public static final String LMID = "lmid";
	public static final String ID = "id";
	public static final String TYPE_NEWS = "type_news";
	public static final String TYPE_COLS = "type_cols";
	public static final String TYPE_VIDEO = "type_video";
	public static final String TYPE_PICTRUE = "type_picture";
	/**
	 * The integer content types are 1 and 2. The value 1 equals the mtype that
	 * MyPushMessageReceiver routes to VodDetailActivity.
	 */
	public static final int TYPE_VOD = 1;
	public static final int TYPE_GOV = 2;

	/**
	 * The _new username and password keys are separate strings from username and password, so a
	 * value stored under one key is not read back through the other.
	 */
	public static final String SAVE_PLAY_NETWORK = "play_network";
	public static final String SAVE_AUTO_PLAY = "auto_play";
	public static final String SAVE_VERSION_CODE = "version_code";
	public static final String SAVE_USERNAME = "username";
	public static final String SAVE_PASSWORD = "password";
	public static final String SAVE_HARD_DECODING = "hard_decoding";
	public static final String SAVE_USERNAME_NEW = "username_new";
	public static final String SAVE_PASSWORD_NEW = "password_new";
	public static final String REMEMBER_PASSWORD = "remember_password";

	public static final String SEND_TITLE = "send_title";
	public static final long SEND_DELAY = 500;

	public static final int BDMAP_RESULT = 2;

	// themes_post

	public static final String POST_TOKEN = "apitoken";
	public static final String UID = "uid";
	public static final String POST_QUOT = "quoteid";
	public static final String POST_CONTENT = "content";

	/**
	 * Message codes run 101 to 111 with no gaps and do not overlap the 0 to 2 load types. A new
	 * code would take 112 to stay unique.
	 */
	public static final int MSG_INIT = 101;
	public static final int MSG_REFRESH = 102;
	public static final int MSG_MORE = 103;
	public static final int MSG_ERROR = 104;
	public static final int MSG_PLAYER_UPDATE_IFO = 105;
	public static final int MSG_PLAYER_SHOW_CONTROL_BAR = 106;
	public static final int MSG_PLAYER_HIDE_GESTRUE = 107;
	public static final int MSG_PLAYER_FIRST_LOAD = 108;
	public static final int MSG_TIME = 109;
	public static final int MSG_TIME_OK = 110;
	public static final int MSG_FINISH = 111;

	public static final String POST_PASSWORD = "pwd";
	public static final String POST_USERNAME = "username";
	public static final String POST_ICON = "icon";
	public static final String POST_EMAIL = "email";
	public static final String POST_TRUENAME = "truename";
	public static final String POST_SEX = "sex";
	public static final String POST_REFERCE = "question";
	public static final String POST_USERNAME_S = "username_s";
	public static final String POST_UID_S = "uid_s";

	/**
	 * The limits pair up as username 2 to 33, password 6 to 16 and nickname 2 to 10. Comments have
	 * only a minimum, 2.
	 */
	public final static int USERNAME_MIN_LENGTH = 2;
	public final static int USERNAME_MAX_LENGTH = 33;
	public final static int PASSWORD_MIN_LENGTH = 6;
	public final static int PASSWORD_MAX_LENGTH = 16;
	public final static int COMMENT_MIN_LENGTH = 2;
	public final static int NICKNAME_MIN_LENGTH = 2;
	public final static int NICKNAME_MAX_LENGTH = 10;

}
