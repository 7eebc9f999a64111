/*
 * Gathers shared string keys and integer codes. These cover stored login state and switches, user
 * fields, a preferences file name, a broadcast action, a logout key, WebSocket message types, and
 * request codes for activity results.
 */
package com.zalnetix.doctor.constants;

public class Constant {
    /********************************************************************
     * 状态与开关
     ********************************************************************/
    // 登录，用于判断登录状态
    public static final String ISLOGIN = "islogin";
    // 信息推送是否开启
    public static final String PUSH_SWITCH = "push";
    // 预约设置开关
    public static final String ADDPOINTSET_SWITCH = "addpoint";
    // 咨询设置开关
    public static final String CONSULT_SWITCH = "consult";
    // 推送信息是否读取
    public static final String MSG_ISOK = "msgisok";
    // 头像
    public static final String HEAD = "head";
    // WebSocket 消息类型
    public static final String WS_PING = "ping";
    /**
     * The three WebSocket type strings are lowercase words. WSChatBean's type field is a plain
     * String, so it accepts these or any other text without checking.
     */
    public static final String WS_SAY = "say";
    public static final String WS_LOGIN = "login";

    /********************************************************************
     * User
     ********************************************************************/
    // 用户名
    public static final String USERNAME = "username";
    // 性别
    public static final String SEX = "sex";
    // 医院id
    public static final String HOSPITALID = "hospitalId";
    // 医生id
    public static final String DOCTORID = "doctorId";
    /**
     * Key for the login name, stored separately from the USERNAME key.
     */
    public static final String LOGIN_NAME = "login_name";

    /********************************************************************
     * SharedPreferences
     ********************************************************************/
    public static final String SHAREDPREFERENCES_NAME = "wendaifu_doctor";

    /********************************************************************
     * 接收更新消息
     ********************************************************************/
    public static final String RECEIVE_NEW_MESSAGE = "com.wendaifu.doctor.RECEIVE_NEW_MESSAGE";

    /********************************************************************
     * 退出登录
     ********************************************************************/
    public static final String LOGOUT = "logout";

    /********************************************************************
     * Activity 请求码
     ********************************************************************/

    public static final int PHOTO_HEAD = 200;
    /**
     * Several request codes share values: 201 for PHOTO_ID and PHOTO_PICK, 202 for PHOTO_PICK_CROP
     * and PHOTO_OCCUPATION, and 203 for PHOTO_POSITION and PHOTO_CUT. A Java switch cannot give
     * each pair its own case, because duplicate case labels do not compile. A result handler
     * therefore receives one code for both names of a pair.
     */
    public static final int PHOTO_ID = 201;
    public static final int PHOTO_PICK = 201;
    public static final int PHOTO_PICK2 = 204;
    public static final int PHOTO_PICK_CROP = 202;
    public static final int PHOTO_OCCUPATION = 202;
    public static final int PHOTO_POSITION = 203;
    public static final int PHOTO_CUT = 203;
}
