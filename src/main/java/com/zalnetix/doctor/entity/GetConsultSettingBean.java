/*
 * Holds two strings, consulting_set and disease_range, behind plain accessors with no checks. Both
 * stay null until set.
 */
package com.zalnetix.doctor.entity;

public class GetConsultSettingBean {

    private String consulting_set;
    private String disease_range;

    public String getDisease_range() {
        return disease_range;
    }

    public void setDisease_range(String disease_range) {
        this.disease_range = disease_range;
    }

    public String getConsulting_set() {
        return consulting_set;
    }

    public void setConsulting_set(String consulting_set) {
        this.consulting_set = consulting_set;
    }
}
