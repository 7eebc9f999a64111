/*
 * Holds one reply to a consultation: its text, a picture string that ConsultAnswerAdapter splits
 * on the pipe character, and the time it was added.
 */
package com.zalnetix.doctor.bean;

public class ConsultSeekBean {

    private String reply;
    /**
     * Empty or null means no pictures, and the adapter then hides its picture view.
     */
    private String picture;
    private long addtime;

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public long getAddtime() {
        return addtime;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }
}
