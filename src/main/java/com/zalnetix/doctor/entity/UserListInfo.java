/*
 * Groups four nested records into one list entry: user, plus, question and report info. Each is
 * reached through a plain getter and setter. None of the four types is imported, so Java resolves
 * them from this same package. Any of them is null until set, so a caller must check for null
 * before reading a nested value.
 */
package com.zalnetix.doctor.entity;

public class UserListInfo {

    private UserInfo user_info;
    private PlusInfo plus_info;
    private QuestionInfo question_info;
    private ReportInfo report_info;

    public PlusInfo getPlus_info() {
        return plus_info;
    }

    public void setPlus_info(PlusInfo plus_info) {
        this.plus_info = plus_info;
    }

    public QuestionInfo getQuestion_info() {
        return question_info;
    }

    public void setQuestion_info(QuestionInfo question_info) {
        this.question_info = question_info;
    }

    public ReportInfo getReport_info() {
        return report_info;
    }

    public void setReport_info(ReportInfo report_info) {
        this.report_info = report_info;
    }

    public UserInfo getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfo user_info) {
        this.user_info = user_info;
    }


}
