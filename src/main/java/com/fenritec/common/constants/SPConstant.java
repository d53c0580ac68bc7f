/*
 * Holds string keys for stored values: the user token, phone and password, grade selections and
 * positions, guess JSON and level, and the app version. The consent flags and "device_id" read in
 * BaseApplication are literals there and are not listed here.
 */
package com.fenritec.common.constants;

public class SPConstant {
    public static final String KEY_USER_TOKEN = "user_token";
    public static final String KEY_PEACH = "peach";
    public static final String KEY_GRADE = "grade";
    public static final String KEY_GRADE_ALL = "grade_all";
    public static final String KEY_GUESS_JSON = "guess_json";
    public static final String KEY_GUESS_LEVEL = "guess_level";
    public static final String KEY_GRADE_CHAI = "grade_chai";
    public static final String KEY_GRADE_POSITION_CHILD = "grade_position_child";
    public static final String KEY_GRADE_POSITION_PARENT = "grade_position_parent";
    public static final String KEY_USER_INFO_PHONE = "user_info_phone";
    public static final String KEY_USER_INFO_PWD = "user_info_pwd";

    public static final String KEY_APP_VERSION_CODE = "key_app_version_code";
    public static final String KEY_APP_VERSION_NAME = "key_app_version_name";
    public static final String SP_APP_VERSION = "sp_app_version";
}
