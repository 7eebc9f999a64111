/*
 * Holds one cell of a weekday column in FormCellAdapter: text1 labels the header row, dayTime is
 * matched as a string against TimeInfoBean.dayTime, and checked set to 1 shows the cell's mark.
 */
package com.zalnetix.doctor.bean;

public class FormBean {

    private String text1;
    private int dayTime;
    private int checked;

    public String getText1() {
        return text1;
    }

    public void setText1(String text1) {
        this.text1 = text1;
    }

    public int getDayTime() {
        return dayTime;
    }

    public void setDayTime(int dayTime) {
        this.dayTime = dayTime;
    }

    public int getChecked() {
        return checked;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }
}
