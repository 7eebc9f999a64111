/*
 * Holds the province, city and county lists. Each is a single String rather than a collection, so
 * splitting or parsing it into separate entries must happen outside this class.
 */
package com.zalnetix.doctor.entity;

public class ProviceCityBean {

    private String cityList;
    private String countyList;
    private String provinceList;

    public String getCityList() {
        return cityList;
    }

    public void setCityList(String cityList) {
        this.cityList = cityList;
    }

    public String getCountyList() {
        return countyList;
    }

    public void setCountyList(String countyList) {
        this.countyList = countyList;
    }

    public String getProvinceList() {
        return provinceList;
    }

    public void setProvinceList(String provinceList) {
        this.provinceList = provinceList;
    }
}
