/*
 * Holds one integer, passed, behind a plain getter and setter. It starts at 0 until set.
 */
package com.zalnetix.doctor.bean;

public class AppointItem {

    private int passed;

    public int getPassed() {
        return passed;
    }

    public void setPassed(int passed) {
        this.passed = passed;
    }
}
