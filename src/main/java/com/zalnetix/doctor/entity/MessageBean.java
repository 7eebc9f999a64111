/*
 * Holds a message's title, content, time and read status as plain fields with getters and setters
 * and no logic.
 */
package com.zalnetix.doctor.entity;

public class MessageBean {

    private String title;
    private String content;
    /**
     * A long, so DateUtil's formatters can render it directly as epoch milliseconds.
     */
    private long time;
    /** 1 = read (gray row), otherwise unread (red row). */
    private int status;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    /**
     * No range check: any int is stored, and the default 0 of a new instance is not 1.
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
