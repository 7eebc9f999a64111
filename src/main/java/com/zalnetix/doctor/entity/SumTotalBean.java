/*
 * Holds a set of totals, mostly as strings, plus two long time values and an info message. Unlike
 * the int result in Response and ConsultRespone, result here is text. Code that tests it must
 * compare strings rather than numbers.
 */
package com.zalnetix.doctor.entity;

public class SumTotalBean {

    /**
     * Compare with equals rather than ==. The == operator tests whether two references are the
     * same object, and two strings with equal text can be different objects.
     */
    private String result;
    /**
     * The totals are strings, so sums or comparisons need parsing first. For example,
     * Integer.parseInt on "1,024" or on an empty string throws NumberFormatException.
     */
    private String sum_visit_total;
    private String yesterday_visit_total;
    private String answer_num;
    private String yy_sum;
    private String share_sum;
    private String yswz;
    private String yswz_visit;
    private String ce_tion;
    /**
     * The two time fields are longs and read 0 when unset. If a caller treats them as milliseconds
     * since the epoch, a 0 shows as the start of 1970.
     */
    private long open_time;
    private long lastLoginTime;
    private String info;

    public String getYswz_visit() {
        return yswz_visit;
    }

    public void setYswz_visit(String yswz_visit) {
        this.yswz_visit = yswz_visit;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getSum_visit_total() {
        return sum_visit_total;
    }

    public void setSum_visit_total(String sum_visit_total) {
        this.sum_visit_total = sum_visit_total;
    }

    public String getYesterday_visit_total() {
        return yesterday_visit_total;
    }

    public void setYesterday_visit_total(String yesterday_visit_total) {
        this.yesterday_visit_total = yesterday_visit_total;
    }

    public String getAnswer_num() {
        return answer_num;
    }

    public void setAnswer_num(String answer_num) {
        this.answer_num = answer_num;
    }

    public String getYy_sum() {
        return yy_sum;
    }

    public void setYy_sum(String yy_sum) {
        this.yy_sum = yy_sum;
    }

    public String getShare_sum() {
        return share_sum;
    }

    public void setShare_sum(String share_sum) {
        this.share_sum = share_sum;
    }

    public String getYswz() {
        return yswz;
    }

    public void setYswz(String yswz) {
        this.yswz = yswz;
    }

    public String getCe_tion() {
        return ce_tion;
    }

    public void setCe_tion(String ce_tion) {
        this.ce_tion = ce_tion;
    }

    public long getOpen_time() {
        return open_time;
    }

    public void setOpen_time(long open_time) {
        this.open_time = open_time;
    }

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }
}
