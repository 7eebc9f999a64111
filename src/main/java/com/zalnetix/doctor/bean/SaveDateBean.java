/*
 * Holds five strings and one int behind plain getters and setters with no checks or logic, so a
 * new instance has null strings and st00 at 0.
 */
package com.zalnetix.doctor.bean;

public class SaveDateBean {

    private String st;
    private String st0;
    /**
     * The only primitive field, so it can never be null and reads as 0 until set, unlike the
     * String fields beside it.
     */
    private int st00;
    private String st1;
    private String st2;
    private String st3;

    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public String getSt0() {
        return st0;
    }

    public void setSt0(String st0) {
        this.st0 = st0;
    }

    public int getSt00() {
        return st00;
    }

    public void setSt00(int st00) {
        this.st00 = st00;
    }

    public String getSt1() {
        return st1;
    }

    public void setSt1(String st1) {
        this.st1 = st1;
    }

    public String getSt2() {
        return st2;
    }

    public void setSt2(String st2) {
        this.st2 = st2;
    }

    public String getSt3() {
        return st3;
    }

    public void setSt3(String st3) {
        this.st3 = st3;
    }
}
