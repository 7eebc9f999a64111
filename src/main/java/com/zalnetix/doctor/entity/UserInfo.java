/*
 * Holds one user's id, name, mark and mark_id, sex, age, group name, phone and city, all as
 * Strings behind plain getters and setters.
 */
package com.zalnetix.doctor.entity;

import java.io.Serializable;

/**
 * Serializable, so a whole instance can go into an Intent extra or a Bundle; every field is a
 * String, which serializes without extra work.
 */
public class UserInfo implements Serializable {

    private String id;
    private String name;
    /**
     * mark and mark_id sit side by side, but no code here keeps them in step: setting one leaves
     * the other unchanged.
     */
    private String mark;
    private String mark_id;
    private String sex;
    private String age;
    /**
     * A plain name, not a link to a GroupBean, so renaming a group changes nothing stored here.
     */
    private String group_name;
    private String phone;
    private String city;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getMark_id() {
        return mark_id;
    }

    public void setMark_id(String mark_id) {
        this.mark_id = mark_id;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
