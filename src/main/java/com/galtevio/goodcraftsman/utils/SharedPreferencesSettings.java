/*
 * Wraps one Android SharedPreferences file opened in private mode, with typed read and write
 * overloads and a catalogue of key names and device-type codes that callers pass in. The file is
 * chosen once in a constructor. Every getter reads from that preferences object, and every setter
 * goes through a single editor created at the same time. Each write commits synchronously, so the
 * value is stored when the setter returns, and its boolean reports whether the commit succeeded.
 * Callers must read a key with the same type they wrote it with.
 */
package com.galtevio.goodcraftsman.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesSettings {

    /**
     * Android returns the same preferences object for the same file name within a process, so
     * every instance opened on one file sees the others' committed values.
     */
    private SharedPreferences mPreferences;

    /**
     * One editor is reused by every setter and by clear(). Because each call commits at once, no
     * change is left pending between calls.
     */
    private android.content.SharedPreferences.Editor mEditor;

    /**
     * These four codes are distinct small ints, so any one of them fits in a single int entry.
     */
    public final static int CONNECT_XE_DEVICE = 0x01;
    public final static int CONNECT_Q2_DEVICE = 0x02;
    public final static int CONNECT_BS02_DEVICE = 0x03;
    public final static int CONNECT_BS01_DEVICE = 0x04;

    public final static String PREFERENCE_KEY_LIGHTUP_ONOFF = "lightup_onoff";
    public final static String PREFERENCE_KEY_CHANGE_MAP_MODE = "change_mode";
    public final static String PREFERENCE_KEY_STOPWATHCH = "stopwatch";
    public final static String PREFERENCE_KEY_TABLELAP = "tablelap";
    public final static String PREFERENCE_KEY_FIRST_STEP = "first_step";
    public final static String PREFERENCE_KEY_TIME = "time";
    public final static String PREFERENCE_KEY_DISTANCE = "distance";
    public final static String PREFERENCE_KEY_CALORIE = "calorie";
    /**
     * Unlike the final keys around it, this one is not final. Any reassignment at runtime changes
     * which stored entry later calls read or write.
     */
    public static String PREFERENCE_KEY_STEPS = "steps";
    public final static String PREFERENCE_KEY_BATTERY = "battery";
    public final static String PREFERENCE_KEY_SETTING_DEVICE = "setting_device";
    public final static String PREFERENCE_KEY_NAME = "emergenct_name";
    public final static String PREFERENCE_KEY_PHONE = "emergenct_phone";
    public final static String PREFERENCE_KEY_VCARD_PHONE = "vcard_phone";
    public final static String PREFERENCE_KEY_VCARD_EMAIL = "vcard_email";
    public final static String PREFERENCE_KEY_VCARD_NAME = "vcard_name";
    public final static String PREFERENCE_KEY_EVALUATE_REQUEST_DIALOG_ISSHOWN = "isShown";
    public final static String PREFERENCE_KEY_EVALUATE_LAST_TIME = "lastTime";
    public final static String PREFERENCE_KEY_NFC_START_MODEL = "nfc_start_model";
    public final static String PREFERENCE_KEY_SLEEP_CHANGE = "sleep_change";
    public final static String PREFERENCE_KEY_MAP_MODE = "map_mode";
    public final static String PREFERENCE_KEY_IS_STEP_ON = "step_on";
    public final static String PREFERENCE_KEY_IS_FIRST_EXIT_STEP = "is_first_exit_step";
    public final static String PREFERENCE_KEY_IS_NOTICFYCAITON_OPEN = "is_noticfication_open";
    /**
     * The one-argument constructor reads this at construction time. It is not final, so changing
     * it affects only instances created afterwards. Every key from here to the end of the list is
     * likewise non-final.
     */
    public static String PREFERENCE_DATA_NAME = "MyPrefsFile";
    public static String PREFERENCE_KEY_NICK_NAME = "nick_name";
    public static String PREFERENCE_KEY_GENDER = "gender";
    public static String PREFERENCE_KEY_AGE = "age";
    public static String PREFERENCE_KEY_CONSTELLATION = "constellation";
    public static String PREFERENCE_KEY_BLOOD_TYPE = "blood_type";
    public static String PREFERENCE_KEY_HEIGHT = "height";
    public static String PREFERENCE_KEY_WEIGHT = "weight";
    public static String PREFERENCE_KEY_JOB_TYPE = "job_type";
    public static String PREFERENCE_KEY_MARITAL_STATUS = "maritalStatus";
    public static String PREFERENCE_KEY_HOBBY = "hobby";
    public static String PREFERENCE_KEY_ID = "id";
    public static String PREFERENCE_KEY_TEL = "tel";
    public static String PREFERENCE_KEY_ICON_NAME = "icon_name";
    public static String PREFERENCE_IS_STEP = "is_step";
    public static String PREFERENCE_KEY_SPORT_DEFAULT = "sport_value";
    public static String PREFERENCE_KEY_SLEEP_DEFAULT = "sleep_value";
    public static String PREFERENCE_KEY_OPTIONS_DEFAULT = "options_value";
    public static String PREFERENCE_KEY_REMBERPASSWORD_DEFAULT = "rember_password";
    public static String PREFERENCE_KEY_IS_OFFLINEMODE_DEFAULT = "is_offline_mode";
    public static String PREFERENCE_KEY_CALL_FROM_DEFAULT = "main";

    public static String PREFERENCE_USER_DEFUALT_VALUE = "未填写";
    public static String PREFERENCE_KEY_APK_DOWNLOAD_ID = "download_id";
    public static String PREFERENCE_KEY_APK_PATH = "download_path";
    public static String PREFERENCE_KEY_HAD_AGREE_LOCATION = "had_agree_location";
    public static String PREFERENCE_KEY_HOME_TODAY_TIME = "home_today_time";
    public static String PREFERENCE_KEY_HOME_SPORT_HAD_UPDATE_PERCENT = "home_sport_had_update_percent";
    public static String PREFERENCE_KEY_HOME_SLEEP_HAD_UPDATE_PERCENT = "home_sleep_had_update_percent";

    public static String PREFERENCE_KEY_PRIVACY = "security_and_privacy";
    public static String PREFERENCE_KEY_PRIVACY_MY_INFO="security_and_privacy_MY_INFO";
    public static String PREFERENCE_KEY_PRIVACY_RUN_SETTING="security_and_privacy_run_setting";


    public static String PREFERENCE_KEY_LAST_OS_UPDATE_TIME = "last_os_update_time";
    public static String PREFERENCE_KEY_LAST_OS_UPDATE_VERSION = "last_os_update_version";
    public static String PREFERENCE_KEY_LAST_BLE_UPDATE_TIME = "last_ble_update_time";
    public static String PREFERENCE_KEY_LAST_BLE_UPDATE_VERSION = "last_ble_update_version";

    public static String PREFERENCE_KEY_LAST_BS02_OS_UPDATE_TIME = "last_BS02_os_update_time";
    public static String PREFERENCE_KEY_LAST_BS02_OS_UPDATE_VERSION = "last_BS02_os_update_version";
    public static String PREFERENCE_KEY_LAST_BS02_BLE_UPDATE_TIME = "last_BS02_ble_update_time";
    public static String PREFERENCE_KEY_LAST_BS02_BLE_UPDATE_VERSION = "last_BS02_ble_update_version";

    public static String PREFERENCE_KEY_LAST_APP_UPDATE_TIME = "last_app_update_time";
    public static String PREFERENCE_KEY_LAST_APP_UPDATE_VERSION = "last_app_update_version";

    public static String PREFERENCE_KEY_LAST_SYNC_ALL_TIME = "last_sync_all_time";


    //来电提醒
    public static String PREFERENCE_KEY_INCOMING_CALL_WARNING_ENABLE = "incoming_call_enable";
    public static String PREFERENCE_KEY_INCOMING_CALL_WARNING_WHEN_SLEEP_ENABLE = "incoming_call_when_sleep_enable";
    public static String PREFERENCE_KEY_INCOMING_CALL_START_TIME = "incoming_call_start_time";
    public static String PREFERENCE_KEY_INCOMING_CALL_END_TIME = "incoming_call_end_time";
    public static String PREFERENCE_KEY_LAST_SLEEP_STATE = "last_sleep_state";
    public static String PREFERENCE_KEY_LAST_GOTO_SLEEP_END = "last_goto_sleep_end";
    public static String PREFERENCE_KEY_SYNC_IO_WAY = "sync_io_way";
    public static String PREFERENCE_KEY_CONNECT_DEVICE_TYPE = "connect_device_type";//设置当前连接的设备类型 1:XE 2:Q2

    public static String PREFERENCE_KEY_FRIEND_REFRESH_TIME = "FRIEND_REFRESH_TIME";

    //消息提醒
    public static String PREFERENCE_KEY_INCOMING_MSG_WARNING_ENABLE = "incoming_msg_enable";
    public static String PREFERENCE_KEY_INCOMING_MSG_WARNING_WHEN_SLEEP_ENABLE = "incoming_msg_when_sleep_enable";
    public static String PREFERENCE_KEY_INCOMING_MSG_START_TIME = "incoming_msg_start_time";
    public static String PREFERENCE_KEY_INCOMING_MSG_END_TIME = "incoming_msg_end_time";

    //屏幕显示
    public static String PREFERENCE_KEY_SCREEN_SHOW_TYPE = "screen_show_type";

    //防丢报警
    public static String PREFERENCE_KEY_LOST_DEVICE_WARNING_ENABLE = "lost_device_enable";

    //防丢报警(QT2)
    public static String PREFERENCE_KEY_LOST_DEVICE_WARNING_ENABLE_QT2 = "lost_device_enable_qt2";
    public static String PREFERENCE_KEY_LOST_DEVICE_WARNING_ENABLE_DAY = "lost_device_enable_day";

    public static String PREFERENCE_KEY_LOST_DEVICE_WARNING_ENABLE_DAY_TIME = "lost_device_close_day_time";

    public static String PREFERENCE_KEY_LOST_DEVICE_WARNING_ENABLE_DAY_QT2 = "lost_device_enable_day_qt2";

    /**
     * The current-user key is stored apart from the six numbered user-slot keys that follow, so
     * reading one never touches the others.
     */
    public static String PREFERENCE_KEY_CUR_USER_ID = "cur_userid_value";
    public static String PREFERENCE_KEY_USER1_DEFAULT = "user1_value";
    public static String PREFERENCE_KEY_USER2_DEFAULT = "user2_value";
    public static String PREFERENCE_KEY_USER3_DEFAULT = "user3_value";
    public static String PREFERENCE_KEY_USER4_DEFAULT = "user4_value";
    public static String PREFERENCE_KEY_USER5_DEFAULT = "user5_value";
    public static String PREFERENCE_KEY_USER6_DEFAULT = "user6_value";
    public static String PREFERENCE_KEY_TYPE = "show_type";
    public static String PREFERENCE_KEY_LEVEL = "level";
    public static String PREFERENCE_KEY_LOST_PHONE_WARNING_ENABLE_QT1 = "lost_phone_enable_qt1";
    public static String PREFERENCE_KEY_LOST_PHONE_WARNING_ENABLE_QT2 = "lost_phone_enable_qt2";

    //防丢报警
    public static String PREFERENCE_KEY_LOST_PHONE_WARNING_WHEN_SLEEP_ENABLE = "lost_phone_when_sleep_enable";
    public static String PREFERENCE_KEY_LOST_PHONE_START_TIME = "lost_phone_start_time";
    public static String PREFERENCE_KEY_LOST_PHONE_END_TIME = "lost_phone_end_time";

    public static String PREFERENCE_KEY_SINGLE_TREND_OPTION = "single_trend_otpion";
    public static String PREFERENCE_KEY_DOUBLE_TREND_OPTION1 = "double_trend_option1";
    public static String PREFERENCE_KEY_DOUBLE_TREND_OPTION2 = "double_trend_option2";

    public static String PREFERENCE_KEY_MESSAGE_PUSH_NOTIFY_RECEIVE_ENABLE = "message_push_notify_receive_enable";
    public static String PREFERENCE_KEY_MESSAGE_PUSH_NOTIFY_RECEIVE_MODE = "message_push_notify_receive_mode";
    public static String PREFERENCE_KEY_MESSAGE_PUSH_NOTIFY_RECEIVE_FREQUENCY = "message_push_notify_receive_frequency";
    public static String PREFERENCE_KEY_MESSAGE_PUSH_NOTIFY_RECEIVE_INCOMING_CALL_UNRECEIVE = "message_push_notify_receive_incoming_call_unreceive";
    public static String PREFERENCE_KEY_MESSAGE_PUSH_NOTIFY_RECEIVE_LINE = "message_push_notify_receive_line";
    public static String PREFERENCE_KEY_MESSAGE_PUSH_NOTIFY_RECEIVE_WECHAT = "message_push_notify_receive_wechat";
    public static String PREFERENCE_KEY_MESSAGE_PUSH_NOTIFY_RECEIVE_FACEBOOK = "message_push_notify_receive_facebook";
    public static String PREFERENCE_KEY_MESSAGE_PUSH_NOTIFY_RECEIVE_QQ = "message_push_notify_receive_qq";
    public static String PREFERENCE_KEY_MESSAGE_PUSH_NOTIFY_RECEIVE_SMS = "message_push_notify_receive_sms";

    public static String PREFERENCE_KEY_OLD_USER_BIND_DEVICE_WARNING = "old_user_bind_device_warning";
    public static String PREFERENCE_KEY_LOGIN_TIME = "login_time";

    public static String PREFERENCE_KEY_HOME_DATE_SETTING="home_data_settings";
    /**
     * Opens the named file; two instances given the same name share stored values. The editor is
     * taken here, so the instance can write immediately after construction.
     */
    public SharedPreferencesSettings(Context context, String preferenceDataName) {
        mPreferences = context.getSharedPreferences(preferenceDataName,
                Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();
    }

    /**
     * Uses the current value of PREFERENCE_DATA_NAME. This reaches the same file as the
     * two-argument constructor given that same name.
     */
    public SharedPreferencesSettings(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCE_DATA_NAME,
                Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();
    }

    /**
     * Returns defValue when the key is absent. If the key exists but was stored with another type,
     * SharedPreferences throws ClassCastException rather than converting.
     */
    public String getPreferenceValue(String preferenceKey, String defValue) {
        return mPreferences.getString(preferenceKey, defValue);
    }

    /**
     * The overload is picked by the static type of the default. Passing 0 calls this int version
     * and 0L the long one, so a value written as int and read with 0L throws ClassCastException.
     */
    public int getPreferenceValue(String preferenceKey, int defValue) {
        return mPreferences.getInt(preferenceKey, defValue);
    }

    /**
     * A plain literal such as 1.5 is a double and matches no overload here, so callers must write
     * 1.5f to reach this float version.
     */
    public float getPreferenceValue(String preferenceKey, float defValue) {
        return mPreferences.getFloat(preferenceKey, defValue);
    }

    public long getPreferenceValue(String preferenceKey, long defValue) {
        return mPreferences.getLong(preferenceKey, defValue);
    }

    public boolean getPreferenceValue(String preferenceKey, boolean defValue) {
        return mPreferences.getBoolean(preferenceKey, defValue);
    }

    /**
     * commit() writes on the calling thread and blocks until storage finishes, returning false if
     * the write failed. A null value removes the key, as putString does.
     */
    public boolean setPreferenceValue(String preferenceKey, String value) {
        return mEditor.putString(preferenceKey, value).commit();

    }

    public boolean setPreferenceValue(String preferenceKey, int value) {
        return mEditor.putInt(preferenceKey, value).commit();
    }

    public boolean setPreferenceValue(String preferenceKey, boolean value) {
        return mEditor.putBoolean(preferenceKey, value).commit();
    }

    public boolean setPreferenceValue(String preferenceKey, float value) {
        return mEditor.putFloat(preferenceKey, value).commit();
    }

    /**
     * A millisecond value such as 1,700,000,000,000 exceeds the int range. It must be written with
     * this overload and read back with a long default such as 0L.
     */
    public boolean setPreferenceValue(String preferenceKey, long value) {
        return mEditor.putLong(preferenceKey, value).commit();
    }

    /**
     * Removes every key in this instance's file, not only those named in this class, and commits
     * at once. Other instances open on the same file then see it empty.
     */
    public boolean clear() {
        return mEditor.clear().commit();
    }

}
