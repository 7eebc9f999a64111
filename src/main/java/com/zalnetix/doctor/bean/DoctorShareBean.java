/*
 * Holds one patient share: avatar path, disease, text, time added, and like and comment counts
 * kept as Strings. DoctorExpListAdapter shows these.
 */
package com.zalnetix.doctor.bean;

public class DoctorShareBean {

    /**
     * A path that DoctorExpListAdapter appends to API.getMainName() to build the avatar URL.
     */
    private String head;
    private String disease;
    private String content;
    private long addtime;
    /**
     * A String, so the adapter passes it to setText as text rather than as a resource id.
     */
    private String zan;
    private String pinglun;

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getDisease() {
        return disease;
    }

    public void setDisease(String disease) {
        this.disease = disease;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getAddtime() {
        return addtime;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }

    public String getZan() {
        return zan;
    }

    public void setZan(String zan) {
        this.zan = zan;
    }

    public String getPinglun() {
        return pinglun;
    }

    public void setPinglun(String pinglun) {
        this.pinglun = pinglun;
    }
}
