/*
 * Holds one paged reply. It carries an integer result code, a total count kept as text, a page
 * count and an untyped info payload, each behind a plain getter and setter. Callers must cast or
 * convert info to a concrete type before use.
 */
package com.zalnetix.doctor.bean;

public class ConsultRespone {

    private int result;
    /**
     * A String here, while Response keeps a field of the same name as an int, so the two types
     * need different handling for this count.
     */
    private String  all_num;
    private int pages;
    private Object info;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getAll_num() {
        return all_num;
    }

    public void setAll_num(String all_num) {
        this.all_num = all_num;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public Object getInfo() {
        return info;
    }

    public void setInfo(Object info) {
        this.info = info;
    }
}
