/*
 * A mutable holder of sender name, message text and title, each starting as an empty string. The
 * setters store whatever they are given, null included, so the non-null rule holds only while
 * callers pass non-null text.
 */
package com.valvora.PBD.bean;

/** A sent message; the search filter needs every field non-null. */
public class SentMessageFragmentBean {
    private String fname = "";
    private String push_msg = "";
    private String title = "";

    public SentMessageFragmentBean() {
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getPush_msg() {
        return push_msg;
    }

    public void setPush_msg(String push_msg) {
        this.push_msg = push_msg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
