package com.zalnetix.doctor.entity;

public class PhoneCodeResponse {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
