/*
 * Holds one appointment record as plain fields with getters and setters, and nothing checks or
 * converts the values on the way in or out.
 */
package com.zalnetix.doctor.entity;

public class AppointListBean {

    private String id;
    private String disease;
    private String describe;
    private String real_name;
    /**
     * order_status, sex and day_time are ints, so an unset value reads as 0 rather than null,
     * while age is kept as text.
     */
    private int order_status;
    private int sex;
    private String age;
    /**
     * A long, the type DateUtil's formatters take as milliseconds since the epoch; no unit is
     * enforced here, and an unset value reads as 0.
     */
    private long order_time;
    private int day_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDisease() {
        return disease;
    }

    public void setDisease(String disease) {
        this.disease = disease;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public long getOrder_time() {
        return order_time;
    }

    public void setOrder_time(long order_time) {
        this.order_time = order_time;
    }

    public int getDay_time() {
        return day_time;
    }

    public void setDay_time(int day_time) {
        this.day_time = day_time;
    }
}
