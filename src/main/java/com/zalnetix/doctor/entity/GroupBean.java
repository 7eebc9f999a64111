/*
 * Holds a named group with an id and a list of UserListInfo; the three constructors let a caller
 * set the name alone with the id, or with the user list.
 */
package com.zalnetix.doctor.entity;

import java.util.List;

public class GroupBean {

    private String id;
    private String group_name;
    private List<UserListInfo> user_list;

    public GroupBean() {
    }

    /**
     * Leaves user_list null, so code reading getUser_list after this constructor must handle null.
     */
    public GroupBean(String group_name, String id) {
        this.group_name = group_name;
        this.id = id;
    }

    /**
     * Leaves id null; the list reference is stored as given, so later changes to that list show
     * through getUser_list.
     */
    public GroupBean(String group_name, List<UserListInfo> user_list) {
        this.group_name = group_name;
        this.user_list = user_list;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public List<UserListInfo> getUser_list() {
        return user_list;
    }

    public void setUser_list(List<UserListInfo> user_list) {
        this.user_list = user_list;
    }
}
