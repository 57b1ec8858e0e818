/*
 * A group with a name, sub_code and sub_image plus a list of MyBookChildBean items. Every field
 * starts null, items included, so a caller must call setItems before adding anything through
 * getItems. The getter hands out the stored list itself, so changes made through it alter the
 * group.
 */
package com.valvora.PBD.bean;

import java.util.ArrayList;

public class MyBookGroupBean {
    private String name;
    private String sub_code;
    private String sub_image;
    private ArrayList<MyBookChildBean> items;

    public MyBookGroupBean() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSub_code() {
        return sub_code;
    }

    public void setSub_code(String sub_code) {
        this.sub_code = sub_code;
    }

    public String getSub_image() {
        return sub_image;
    }

    public void setSub_image(String sub_image) {
        this.sub_image = sub_image;
    }

    public ArrayList<MyBookChildBean> getItems() {
        return items;
    }

    public void setItems(ArrayList<MyBookChildBean> items) {
        this.items = items;
    }
}
