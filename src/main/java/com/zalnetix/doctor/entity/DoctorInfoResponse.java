/*
 * Models a doctor profile reply as one object. It holds the doctor's details, a set of activity
 * counts, an article list, a comment list and a string ticket. DoctorInfo and Statistics are inner
 * classes, not static nested ones, so each instance belongs to an enclosing DoctorInfoResponse.
 * Code that builds one by hand must write outer.new DoctorInfo() rather than new DoctorInfo().
 * Every field starts as null or 0 and keeps that value until its setter runs.
 */
package com.zalnetix.doctor.entity;

import com.zalnetix.doctor.bean.DoctorShareBean;

import java.util.List;

public class DoctorInfoResponse {

    private DoctorInfo doctor_info;
    private Statistics statistics;
    /**
     * ArticleListBean has no import, so Java resolves it from this same entity package.
     */
    private List<ArticleListBean> article_list;
    /**
     * Comment entries reuse DoctorShareBean, imported from the bean package, rather than a type
     * declared in this package.
     */
    private List<DoctorShareBean> comment_list;
    /**
     * Kept as raw text; this class does not parse or check it.
     */
    private String doctor_wxqrticket;

    public DoctorInfo getDoctor_info() {
        return doctor_info;
    }

    public void setDoctor_info(DoctorInfo doctor_info) {
        this.doctor_info = doctor_info;
    }

    public Statistics getStatistics() {
        return statistics;
    }

    public void setStatistics(Statistics statistics) {
        this.statistics = statistics;
    }

    public List<ArticleListBean> getArticle_list() {
        return article_list;
    }

    public void setArticle_list(List<ArticleListBean> article_list) {
        this.article_list = article_list;
    }

    public List<DoctorShareBean> getComment_list() {
        return comment_list;
    }

    public void setComment_list(List<DoctorShareBean> comment_list) {
        this.comment_list = comment_list;
    }

    public String getDoctor_wxqrticket() {
        return doctor_wxqrticket;
    }

    public void setDoctor_wxqrticket(String doctor_wxqrticket) {
        this.doctor_wxqrticket = doctor_wxqrticket;
    }

    /**
     * Holds the doctor's descriptive fields, almost all as strings. Because it is an inner class,
     * each instance keeps a hidden reference to the DoctorInfoResponse that created it.
     */
    public class DoctorInfo {
        private String did;
        private String doctor_name;
        private String position;
        private String hospital_name;
        private String office_name;
        private String introduce;
        private String genius;
        private String disease_range;
        private String out_info;
        private String my_card;
        private String appointment;
        private String head;
        /**
         * The only numeric field in DoctorInfo. When it is never set it reads 0, which cannot be
         * told apart from an explicit 0.
         */
        private int type;

        public String getHead() {
            return head;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getDid() {
            return did;
        }

        public void setDid(String did) {
            this.did = did;
        }

        public String getDoctor_name() {
            return doctor_name;
        }

        public void setDoctor_name(String doctor_name) {
            this.doctor_name = doctor_name;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getHospital_name() {
            return hospital_name;
        }

        public void setHospital_name(String hospital_name) {
            this.hospital_name = hospital_name;
        }

        public String getOffice_name() {
            return office_name;
        }

        public void setOffice_name(String office_name) {
            this.office_name = office_name;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public String getGenius() {
            return genius;
        }

        public void setGenius(String genius) {
            this.genius = genius;
        }

        public String getDisease_range() {
            return disease_range;
        }

        public void setDisease_range(String disease_range) {
            this.disease_range = disease_range;
        }

        public String getOut_info() {
            return out_info;
        }

        public void setOut_info(String out_info) {
            this.out_info = out_info;
        }

        public String getMy_card() {
            return my_card;
        }

        public void setMy_card(String my_card) {
            this.my_card = my_card;
        }

        public String getAppointment() {
            return appointment;
        }

        public void setAppointment(String appointment) {
            this.appointment = appointment;
        }
    }

    /**
     * Most counts here are strings, so arithmetic needs parsing first. For example,
     * Integer.parseInt on a value of "12" returns 12, but on an empty string it throws
     * NumberFormatException.
     */
    public class Statistics {
        private String consult_num;
        private String yy_sum;
        private String report_sum;
        private String article_sum;
        /**
         * The one count stored as an int. It reads 0 when unset, so a missing value and a true
         * zero look the same.
         */
        private int bangzhu;

        public String getConsult_num() {
            return consult_num;
        }

        public void setConsult_num(String consult_num) {
            this.consult_num = consult_num;
        }

        public String getYy_sum() {
            return yy_sum;
        }

        public void setYy_sum(String yy_sum) {
            this.yy_sum = yy_sum;
        }

        public String getReport_sum() {
            return report_sum;
        }

        public void setReport_sum(String report_sum) {
            this.report_sum = report_sum;
        }

        public String getArticle_sum() {
            return article_sum;
        }

        public void setArticle_sum(String article_sum) {
            this.article_sum = article_sum;
        }

        public int getBangzhu() {
            return bangzhu;
        }

        public void setBangzhu(int bangzhu) {
            this.bangzhu = bangzhu;
        }

    }

}
