/*
 * Holds a consultation's detail: the time added, title, problem description, patient name, sex and
 * age, and two further text fields. Each has a plain getter and setter with no checks.
 */
package com.zalnetix.doctor.bean;

public class ConsultDetailBean {

    /**
     * A long time value, unlike the String fields below.
     */
    private long addtime;
    private String title;
    private String problemDescription;
    private String bangzhu;
    private String name;
    private String sex;
    /**
     * Text rather than a number, so no range is checked.
     */
    private String age;
    private String loadimg;

    public long getAddtime() {
        return addtime;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProblemDescription() {
        return problemDescription;
    }

    public void setProblemDescription(String problemDescription) {
        this.problemDescription = problemDescription;
    }

    public String getBangzhu() {
        return bangzhu;
    }

    public void setBangzhu(String bangzhu) {
        this.bangzhu = bangzhu;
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

    public String getLoadimg() {
        return loadimg;
    }

    public void setLoadimg(String loadimg) {
        this.loadimg = loadimg;
    }
}
