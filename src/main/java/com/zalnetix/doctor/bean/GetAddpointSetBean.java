/*
 * Holds an integer result and two untyped payloads, doctor_info and visit_time, behind plain
 * accessors. Both payloads are declared as Object, so callers must cast or convert them to a
 * concrete type before reading their contents.
 */
package com.zalnetix.doctor.bean;

public class GetAddpointSetBean {

    private int result;
    private Object doctor_info;
    private Object visit_time;

    public Object getVisit_time() {
        return visit_time;
    }

    public void setVisit_time(Object visit_time) {
        this.visit_time = visit_time;
    }

    public Object getDoctor_info() {
        return doctor_info;
    }

    public void setDoctor_info(Object doctor_info) {
        this.doctor_info = doctor_info;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
