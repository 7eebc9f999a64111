/*
 * Holds one article's title, author name, read count, time and body as plain fields with getters
 * and setters, without any checks.
 */
package com.zalnetix.doctor.entity;

public class ArticleDetail {

    private String title;
    private String doctor_name;
    /**
     * The read count is text, not a number, so it is shown as stored and must be parsed before any
     * arithmetic.
     */
    private String read_num;
    /**
     * A long, matching the millisecond argument of DateUtil's formatters.
     */
    private long time;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public void setDoctor_name(String doctor_name) {
        this.doctor_name = doctor_name;
    }

    public String getRead_num() {
        return read_num;
    }

    public void setRead_num(String read_num) {
        this.read_num = read_num;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
