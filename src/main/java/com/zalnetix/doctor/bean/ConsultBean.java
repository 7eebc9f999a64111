/*
 * Holds one consultation row: id, patient name, sex, age, department, title and the time it was
 * added. NotAnswerConsultAdapter reads these to fill its rows.
 */
package com.zalnetix.doctor.bean;

public class ConsultBean {

    private String id;
    private String name;
    private String sex;
    private String age;
    private String office;
    private String title;
    /**
     * A long that NotAnswerConsultAdapter formats with DateUtil.getDateToString.
     */
    private long addtime;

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

    public String getOffice() {
        return office;
    }

    public void setOffice(String office) {
        this.office = office;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getAddtime() {
        return addtime;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }
}
