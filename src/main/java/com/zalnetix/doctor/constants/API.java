/*
 * Collects the base addresses and endpoint paths that the app calls. Each endpoint constant is a
 * relative path starting with a slash, meant to be appended to the base address that getMainName
 * returns. WS_CHAT is a complete WebSocket address that stands on its own and is not joined to
 * that base. getMainName reads Config.TEST and a system property on every call. Changing either at
 * runtime therefore switches the host for later requests, but not for addresses already built.
 */
package com.zalnetix.doctor.constants;

public class API {

	/**
	 * Production base address. getMainName returns it when the override property is absent and
	 * Config.TEST is false.
	 */
	public static final String API_MAIN = "https://doctorapp.main.example";
	/**
	 * Test base address. getMainName returns it when the override property is absent and
	 * Config.TEST is true.
	 */
	public static final String API_TEST = "http://doctorapp.test.example";
	// 登录
	public static final String LOGIN = "/doctorApp/login";

	/**
	 * Complete address including the port. It does not pass through getMainName, so switching
	 * Config.TEST or setting the override property leaves the chat connection on this same host.
	 */
	public static final String WS_CHAT = "ws://chat.service.example:7272/";

	// 系统消息列表
	public static final String MSG_LIST = "/doctorApp/systemMsgList";

	// 修改密码
	public static final String PASSWORD = "/doctorApp/passwordedit";

	// 注册
	public static final String REGISTER = "/doctorApp/registered";

	// 获取验证码
	public static final String GET_CODE = "/doctorApp/getPhoneCode";

	// 忘记密码
	public static final String FORGET_PWD = "/doctorApp/backPassword";

	// 获取版本信息
	public static final String GET_VERSION = "/doctorApp/get_latest_version";

	// 数据统计
	public static final String SUM_TOTAL = "/doctorApp/data_statistics";

	// 患者管理-分组列表
	public static final String GROUP_LIST = "/doctorApp/doctor_get_group";

	// 添加分组
	public static final String ADD_GROUP = "/doctorApp/doctor_add_group";

	// 修改分组
	public static final String EDIT_GROUP = "/doctorApp/doctor_edit_group";

	// 删除分组
	public static final String DELETE_GROUP = "/doctorApp/doctor_delete_group";

	// 切换分组
	public static final String CHANGE_GROUP = "/doctorApp/change_group_order";

	// 患者管理-患者列表
	public static final String PATIENT_LIST = "/doctorApp/patient_list";

	// 添加患者
	public static final String ADD_PATIENT = "/doctorApp/patient_add";

	// 医生信息
	public static final String DOCTOR_INFO = "/doctorApp/doctor_info";

	// 修改医生信息
	public static final String DOCTOR_INFO_SETTING = "/doctorApp/edit_info";

	// 预约设置
	public static final String ADDPOINT_SETTING = "/doctorApp/edit_plus";

	// 预约设置详情
	public static final String GET_ADDPOINT_SETTING = "/doctorApp/get_plus";

	// 预约列表
	public static final String APPOINT_LIST = "/doctorApp/handlePlus";

	// 预约详情
	public static final String APPOINT_DETAIL = "/doctorApp/plusDetail";

	// 预约取消
	public static final String APPOINT_CANCEL = "/doctorApp/cancelPlus";

	// 分组切换
	public static final String SWITCH_GROUP = "/doctorApp/patient_change_group";

	// 向组内添加标签
	public static final String ADD_MARK = "/doctorApp/patient_add_mark";

	// 编辑标签
	public static final String EDIT_MARK = "/doctorApp/patient_edit_mark";

	// 修改咨询设置
	public static final String CONSULT_SETTING = "/doctorApp/edit_consult";

	// 获取设置详情
	public static final String GET_ONSULT_SETTING = "/doctorApp/get_consult";

	// 爱问-智能获取咨询回复分组
	public static final String DOC_RE_GROUP = "/doctorApp/question_ask";

	// 爱问-智能获取图片分组
	public static final String PIC_GROUP = "/doctorApp/uploads";

	// 患者详情
	public static final String PATIENT_DETAIL = "/doctorApp/patient_detail";

	// 爱问-获取患者跟踪情况
	public static final String PATIENT_REPORT = "/doctorApp/report_detail";

	// 服务协议
	public static final String SERVICE_TERMS = "/doctorApp/terms_service";

	// 医生文章详情
	public static final String ARTICLE_DETAIL = "/doctorApp/doctor_article_detail";

	// 医生文章列表
	public static final String DOCTOR_ART = "/doctorApp/doctor_article";

	// 分享列表
	public static final String DOCTOR_SHARE = "/doctorApp/share_list";

	// 咨询列表、咨询详情
	public static final String CONSULT_PATIENT = "/doctorApp/consultList";
	public static final String CONSULT_DETAIL = "/doctorApp/consultDetail";

	/**
	 * Resolves the base address in two steps. A JVM system property named doctorapp.api wins
	 * whenever it is set. Otherwise Config.TEST selects API_TEST when true and API_MAIN when
	 * false. With no property and TEST at its declared false, the result is API_MAIN, and a caller
	 * then appends a path such as LOGIN to it.
	 */
	public static String getMainName() {
		return System.getProperty("doctorapp.api", Config.TEST ? API_TEST : API_MAIN);
	}
}
