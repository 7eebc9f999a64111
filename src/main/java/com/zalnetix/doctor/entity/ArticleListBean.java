/*
 * Holds one row of an article list, with id, domain, title, time and read count behind plain
 * getters and setters and no logic.
 */
package com.zalnetix.doctor.entity;

public class ArticleListBean {

    private String id;
    private String domain;
    private String title;
    /**
     * As in ArticleDetail, time is a long and read_num a String, so a list row and its detail
     * store these two values alike.
     */
    private long time;
    private String read_num;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getRead_num() {
        return read_num;
    }

    public void setRead_num(String read_num) {
        this.read_num = read_num;
    }
}
