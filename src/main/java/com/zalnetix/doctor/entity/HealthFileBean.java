/*
 * Holds one health-file entry with its id, type, title, disease, add time and status as plain
 * fields, with getters and setters and no checks.
 */
package com.zalnetix.doctor.entity;

public class HealthFileBean {

    private String id;
    /**
     * type is an int and status a String, so an unset type reads as 0 while an unset status reads
     * as null.
     */
    private int type;
    private String title;
    private String disease;
    /**
     * A long in the millisecond form that DateUtil formats; an unset value of 0 formats as the
     * start of the epoch.
     */
    private long addtime;
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDisease() {
        return disease;
    }

    public void setDisease(String disease) {
        this.disease = disease;
    }

    public long getAddtime() {
        return addtime;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
