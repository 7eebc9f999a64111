/*
 * Holds an appointment's patient details (name, sex, age, region, phone, ID numbers, disease,
 * description, last hospital and content). Each is a String with a plain getter and setter, with
 * no checks or conversion.
 */
package com.zalnetix.doctor.bean;

public class AppointDetailBean {

    private String real_name;
    private String sex;
    /**
     * Stored as text, like every field here, so no numeric range is enforced.
     */
    private String age;
    private String province;
    private String city;
    private String phone;
    /**
     * Card and medicare numbers stay Strings, so leading zeros are kept.
     */
    private String card_id;
    private String medicare_id;
    private String disease;
    private String describe;
    private String lasthospital;
    private String content;

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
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

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCard_id() {
        return card_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public String getMedicare_id() {
        return medicare_id;
    }

    public void setMedicare_id(String medicare_id) {
        this.medicare_id = medicare_id;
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

    public String getLasthospital() {
        return lasthospital;
    }

    public void setLasthospital(String lasthospital) {
        this.lasthospital = lasthospital;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
