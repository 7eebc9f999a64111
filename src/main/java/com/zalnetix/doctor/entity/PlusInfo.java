/*
 * Pairs an id with a disease name through plain getters and setters; both fields stay null until
 * they are set.
 */
package com.zalnetix.doctor.entity;

public class PlusInfo {

    private String id;
    private String disease;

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
}
