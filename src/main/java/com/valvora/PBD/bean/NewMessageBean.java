/*
 * A mutable holder of sender name, message text and title, each starting as an empty string. The
 * setters store whatever they are given, null included, so the non-null rule holds only while
 * callers pass non-null text.
 */
package com.valvora.PBD.bean;

/** An inbox message; the search filter needs every field non-null. */
public class NewMessageBean {
    private String mSenderName = "";
    private String mPush_msg = "";
    private String title = "";

    public NewMessageBean() {
    }

    public String getmSenderName() {
        return mSenderName;
    }

    public void setmSenderName(String mSenderName) {
        this.mSenderName = mSenderName;
    }

    public String getmPush_msg() {
        return mPush_msg;
    }

    public void setmPush_msg(String mPush_msg) {
        this.mPush_msg = mPush_msg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
