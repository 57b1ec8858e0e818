/*
 * Five read-only text values of one topic: id, name, level, institution id and status, fixed by
 * the constructor and exposed only through getters. Level is kept as text, so any ordering or
 * nesting by level needs the caller to parse it.
 */
package com.valvora.PBD.bean;

/** One topic of a course's table of contents. */
public class PrincipalDataBean {
    private String tocId;
    private String tocName;
    private String level;
    private String instId;
    private String status;

    public PrincipalDataBean(String tocId, String tocName, String level, String instId, String status) {
        this.tocId = tocId;
        this.tocName = tocName;
        this.level = level;
        this.instId = instId;
        this.status = status;
    }

    public String getTocId() {
        return tocId;
    }

    public String getTocName() {
        return tocName;
    }

    public String getLevel() {
        return level;
    }

    public String getInstId() {
        return instId;
    }

    public String getStatus() {
        return status;
    }
}
