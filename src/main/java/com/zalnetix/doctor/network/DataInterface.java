/*
 * Builds each server endpoint address by prefixing the base returned by API.getMainName() and
 * hands the request to one shared HttpHelper. Callers get the single instance from getInstance().
 * They pass form fields as a map, or a prebuilt RequestParams for registration, or a File for
 * upload. They receive the outcome asynchronously through their OnResponseListener. Every call is
 * a POST, and nothing here checks or parses the reply, so the listener gets the raw body string or
 * a failure code and message.
 */
package com.zalnetix.doctor.network;

import com.zalnetix.doctor.constants.API;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.util.Map;

public class DataInterface {
    /**
     * The only helper, so every endpoint shares its HttpUtils and its 8-second timeout.
     */
    private HttpHelper mHttpHelper;
    /**
     * Holds the single instance; it stays null until the first getInstance() call.
     */
    private static DataInterface mDataInterface;
    /**
     * Static, but assigned only in the private constructor. Every request method needs an
     * instance, so the base is always set before any URL is built. It is read once, so a later
     * change to API.getMainName() is not picked up.
     */
    private static String MAIN_NAME;

    private DataInterface(){
        mHttpHelper = new HttpHelper();
        MAIN_NAME = API.getMainName();
    }
    /**
     * The first call builds the instance and reads the base address. Every later call returns that
     * same object.
     */
    public static DataInterface getInstance(){
        if (mDataInterface == null)
            mDataInterface =  new DataInterface();
        return mDataInterface;
    }

    /*******************************************登录注册*********************************************/
    //登陆
    public void login(Map<String, String> paramsMap, OnResponseListener onResponseListener) {
        // The base is joined by plain concatenation with no separator check. A base ending in "/"
        // would therefore produce "//doctorApp/login".
        String url = MAIN_NAME+"/doctorApp/login";
        // The map must not be null, because HttpHelper iterates its keys; pass an empty map when
        // there are no fields. The call returns at once, and the result arrives later through the
        // listener.
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }
    //获取验证码
    public void getPhoneCode(Map<String, String> paramsMap, OnResponseListener onResponseListener) {
        String url = MAIN_NAME+"/doctorApp/getPhoneCode";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }
    //注册
    public void register(RequestParams params, OnResponseListener onResponseListener) {
        // This uses the RequestParams overload, so the caller's params go out unchanged and may
        // hold parts other than plain strings.
        String url = MAIN_NAME+"/doctorApp/registered";
        // Start, success and failure are reported by the same rules as the map-based calls.
        mHttpHelper.post(url, params, onResponseListener);
    }
    //忘记密码
    public void forgetPwd(Map<String, String> paramsMap, OnResponseListener onResponseListener){
        String url = MAIN_NAME+"/doctorApp/backPassword";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }
    //修改密码
    public void setPssword(Map<String, String> paramsMap, OnResponseListener onResponseListener){
        String url = MAIN_NAME+"/doctorApp/passwordedit";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }
    /*************************************后台推送*********************************************/
    //消息列表
    public void getMsgList(Map<String, String> paramsMap, OnResponseListener onResponseListener){
        String url = MAIN_NAME+"/doctorApp/systemMsgList";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }
    //条款
    public void ServiceTerms(Map<String, String> paramsMap, OnResponseListener onResponseListener){
        // Like every call here, this is sent as POST, whether it fetches or changes data.
        String url = MAIN_NAME+"/doctorApp/terms_service";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }
    /*************************************加号服务*********************************************/
    //加号预约记录列表
    public void appointList(Map<String, String> paramsMap, OnResponseListener onResponseListener){
        String url = MAIN_NAME+"/doctorApp/handlePlus";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }
    //预约记录详情
    public void appointDetail(Map<String, String> paramsMap, OnResponseListener onResponseListener){
        String url = MAIN_NAME+"/doctorApp/plusDetail";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }
    //取消预约
    public void appointCancel(Map<String, String> paramsMap, OnResponseListener onResponseListener){
        String url = MAIN_NAME+"/doctorApp/cancelPlus";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }
    /*************************************患者首页*******************************************/
    //患者列表
    public void patientList(Map<String, String> paramsMap, OnResponseListener onResponseListener){
        // This method adds no fields of its own. Whatever the endpoint needs, such as ids or
        // paging, must already be in the caller's map.
        String url = MAIN_NAME+"/doctorApp/patient_list";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }
    //会话列表
    public void consultPatient(Map<String, String> paramsMap, OnResponseListener onResponseListener){
        String url = MAIN_NAME+"/doctorApp/consultList";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }
    //编辑患者信息
    public void editMark(Map<String, String> paramsMap, OnResponseListener onResponseListener){
        String url = MAIN_NAME+"/doctorApp/patient_edit_mark";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }
    //添加标签
    public void addMark(Map<String, String> paramsMap, OnResponseListener onResponseListener){
        String url = MAIN_NAME+"/doctorApp/patient_add_mark";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }
    //添加患者
    public void addPatient(Map<String, String> paramsMap, OnResponseListener onResponseListener){
        String url = MAIN_NAME+"/doctorApp/patient_add";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }
    /**************************************咨询服务********************************************/
    //会话详情
    public void consultDetail(Map<String, String> paramsMap, OnResponseListener onResponseListener){
        String url = MAIN_NAME+"/doctorApp/consultDetail";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }
    //咨询设置保存
    public void consultSetting(Map<String, String> paramsMap, OnResponseListener onResponseListener){
        String url = MAIN_NAME+"/doctorApp/edit_consult";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }
    //获取咨询设置
    public void getConsult(Map<String, String> paramsMap, OnResponseListener onResponseListener){
        String url = MAIN_NAME+"/doctorApp/get_consult";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }
    /*************************************加号设置*********************************************/
    //加号设置保存
    public void addpointSetting(Map<String, String> paramsMap, OnResponseListener onResponseListener){
        String url = MAIN_NAME+"/doctorApp/edit_plus";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }
    //获取加号设置
    public void getAddpointSet(Map<String, String> paramsMap, OnResponseListener onResponseListener){
        String url = MAIN_NAME+"/doctorApp/get_plus";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }
    /*************************************报告管理*********************************************/
    //报告详情
    public void patienttReport(Map<String, String> paramsMap, OnResponseListener onResponseListener){
        String url = MAIN_NAME+"/doctorApp/report_detail";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }
    /*************************************患者信息****************************************/
    //患者信息
    public void patientDetail(Map<String, String> paramsMap, OnResponseListener onResponseListener){
        String url = MAIN_NAME+"/doctorApp/patient_detail";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }
    /**************************************医生信息******************************************/
    //数据统计
    public void sumTotal(Map<String, String> paramsMap, OnResponseListener onResponseListener){
        String url = MAIN_NAME+"/doctorApp/data_statistics";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }
    //医生信息
    public void doctorInfo(Map<String, String> paramsMap, OnResponseListener onResponseListener){
        String url = MAIN_NAME+"/doctorApp/doctor_info";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }
    //医生个人文章
    public void doctorArticle(Map<String, String> paramsMap, OnResponseListener onResponseListener){
        String url = MAIN_NAME+"/doctorApp/doctor_article";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }
    //医生个人分享和最新文章
    public void doctorShare(Map<String, String> paramsMap, OnResponseListener onResponseListener){
        String url = MAIN_NAME+"/doctorApp/share_list";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }
    //医生文章详情
    public void articleDetail(Map<String, String> paramsMap, OnResponseListener onResponseListener){
        String url = MAIN_NAME+"/doctorApp/doctor_article_detail";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }
    /**************************************设置******************************************/
    //修改设置
    public void doctorSetting(Map<String, String> paramsMap, OnResponseListener onResponseListener){
        // Only the fields present in the map are sent, so the request carries no field the caller
        // left out.
        String url = MAIN_NAME+"/doctorApp/edit_info";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }

    /**
     * 患者分组
     */
    public void groupList(Map<String, String> paramsMap, OnResponseListener onResponseListener){
        // The group methods below differ only in their path. Each forwards the caller's map
        // unchanged, and which fields an endpoint expects is decided by the caller.
        String url = MAIN_NAME+"/doctorApp/doctor_get_group";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }
    public void addGroup(Map<String, String> paramsMap, OnResponseListener onResponseListener){
        String url = MAIN_NAME+"/doctorApp/doctor_add_group";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }
    public void deleteGroup(Map<String, String> paramsMap, OnResponseListener onResponseListener){
        String url = MAIN_NAME+"/doctorApp/doctor_delete_group";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }
    public void changeGroup(Map<String, String> paramsMap, OnResponseListener onResponseListener){
        // Any ordering data must already be encoded as string values in the map, because
        // HttpHelper sends every entry as a string form field.
        String url = MAIN_NAME+"/doctorApp/change_group_order";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }
    public void editGroup(Map<String, String> paramsMap, OnResponseListener onResponseListener){
        String url = MAIN_NAME+"/doctorApp/doctor_edit_group";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }
    public void switchGroup(Map<String, String> paramsMap, OnResponseListener onResponseListener){
        String url = MAIN_NAME+"/doctorApp/patient_change_group";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }
    /**
     * 图片上传
     */
    //单个文件上传
    public void consultImageUploads(File file, OnResponseListener onResponseListener){
        // The upload helper sends the file under the body field "case". No other fields can be
        // added through this method.
        String url = MAIN_NAME+"/doctorApp/uploads";
        mHttpHelper.upload(url, file, onResponseListener);
    }
    //上传会话数据
    public void mImageUploads(Map<String, String> paramsMap, OnResponseListener onResponseListener) {
        String url = MAIN_NAME+"/doctorApp/question_ask";
        // Only the map's string fields are posted; no file is attached on this path.
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }
    /**
     * 检查更新接口
     */
    public void getVersion(Map<String, String> paramsMap, OnResponseListener onResponseListener) {
        // The reply body reaches the listener untouched, so any comparison of version values is
        // left to the caller.
        String url = MAIN_NAME+"/doctorApp/get_latest_version";
        mHttpHelper.post(url, paramsMap, onResponseListener);
    }
}
