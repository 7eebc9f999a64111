/*
 * Serves as a general reply holder. It has an int result code plus fields that different calls
 * fill: two ids, paging counts, a time value and four untyped payloads. The Object payloads must
 * be cast or converted to a concrete type before use. Primitive fields default to 0 when never
 * set, so a missing result reads the same as a result of 0.
 */
package com.zalnetix.doctor.entity;

public class Response {

    private int result;
    private String doctor_id;
    /**
     * An int here, while ConsultRespone declares all_num as a String, so code moving between the
     * two must convert.
     */
    private int  all_num;
    private int pages;
    /**
     * A long holds values past the int limit of 2147483647. For example, a count of milliseconds
     * since 1970 is already far beyond that limit.
     */
    private long time;
    private Object info;
    private Object user_group;
    private Object user_list;
    private Object seek_1;
    private String hospital_id;

    public String getHospital_id() {
        return hospital_id;
    }

    public void setHospital_id(String hospital_id) {
        this.hospital_id = hospital_id;
    }

    public Object getUser_group() {
        return user_group;
    }

    public void setUser_group(Object user_group) {
        this.user_group = user_group;
    }

    public Object getUser_list() {
        return user_list;
    }

    public void setUser_list(Object user_list) {
        this.user_list = user_list;
    }

    public Object getSeek_1() {
        return seek_1;
    }

    public void setSeek_1(Object seek_1) {
        this.seek_1 = seek_1;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getDoctor_id() {
        return doctor_id;
    }

    public void setDoctor_id(String doctor_id) {
        this.doctor_id = doctor_id;
    }

    public int getAll_num() {
        return all_num;
    }

    public void setAll_num(int all_num) {
        this.all_num = all_num;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public Object getInfo() {
        return info;
    }

    public void setInfo(Object info) {
        this.info = info;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
