package com.zalnetix.doctor.bean;

/**
 * One clinic slot of MyFormView. Keeps identity equals: callers remove the very element.
 */
public class TimeInfoBean {

    private String week;
    private String dayTime;
    private int status;

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getDayTime() {
        return dayTime;
    }

    public void setDayTime(String dayTime) {
        this.dayTime = dayTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
