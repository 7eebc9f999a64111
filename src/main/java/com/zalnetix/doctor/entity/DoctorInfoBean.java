/*
 * Holds four string settings for a doctor: appointment, plus area, disease and patient
 * requirements. Each has a getter and setter with no validation, so a field stays null until set.
 */
package com.zalnetix.doctor.entity;

public class DoctorInfoBean {

    private String appointment;
    private String area_require;
    private String disease_require;
    private String patient_require;

    public String getAppointment() {
        return appointment;
    }

    public void setAppointment(String appointment) {
        this.appointment = appointment;
    }

    public String getArea_require() {
        return area_require;
    }

    public void setArea_require(String area_require) {
        this.area_require = area_require;
    }

    public String getDisease_require() {
        return disease_require;
    }

    public void setDisease_require(String disease_require) {
        this.disease_require = disease_require;
    }

    public String getPatient_require() {
        return patient_require;
    }

    public void setPatient_require(String patient_require) {
        this.patient_require = patient_require;
    }
}
