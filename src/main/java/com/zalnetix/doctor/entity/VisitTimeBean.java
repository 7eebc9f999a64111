/*
 * Holds one visit slot as a day number, a day time and a status, all Strings, with plain getters
 * and setters.
 */
package com.zalnetix.doctor.entity;

public class VisitTimeBean {

    private String day_num;
    private String day_time;
    /**
     * Text here, unlike TimeInfoBean's int status, so any numeric test needs parsing first.
     */
    private String status;

    public String getDay_num() {
        return day_num;
    }

    public void setDay_num(String day_num) {
        this.day_num = day_num;
    }

    public String getDay_time() {
        return day_time;
    }

    public void setDay_time(String day_time) {
        this.day_time = day_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
