/*
 * Carries nineteen text fields of one invitation, set one at a time through setters after the
 * no-argument constructor. There are no getters, so the values leave the object only by
 * reflection, as in the Gson write the class comment names. Each field name then becomes a JSON
 * key, so renaming a field changes the stored format, and older stored JSON, if read back with
 * Gson, would no longer fill that field.
 */
package com.valvora.PBD.bean;

/** A pending invitation; Gson writes its fields into the preference "invitation_Array". */
public class CategoryBean {
    /**
     * Every field starts null, and Gson by default leaves null fields out of its output, so a
     * field that was never set simply has no key in the JSON.
     */
    private String id;
    private String regNo;
    private String summary;
    private String profile_url;
    private String color_code_s;
    private String img;
    private String city_s;
    private String mobile;
    private String role;
    private String specialiation_s;
    private String instId;
    private String profile_percent_s;
    private String name;
    private String created_date;
    private String instName;
    private String professional_title_s;
    private String email;
    private String academic_s;
    private String experience_s;

    /**
     * Lets an instance be built empty and then filled field by field through the setters below.
     */
    public CategoryBean() {
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRegNo(String regNo) {
        this.regNo = regNo;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setProfile_url(String profile_url) {
        this.profile_url = profile_url;
    }

    public void setColor_code_s(String color_code_s) {
        this.color_code_s = color_code_s;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setCity_s(String city_s) {
        this.city_s = city_s;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setSpecialiation_s(String specialiation_s) {
        this.specialiation_s = specialiation_s;
    }

    public void setInstId(String instId) {
        this.instId = instId;
    }

    public void setProfile_percent_s(String profile_percent_s) {
        this.profile_percent_s = profile_percent_s;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public void setInstName(String instName) {
        this.instName = instName;
    }

    public void setProfessional_title_s(String professional_title_s) {
        this.professional_title_s = professional_title_s;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAcademic_s(String academic_s) {
        this.academic_s = academic_s;
    }

    public void setExperience_s(String experience_s) {
        this.experience_s = experience_s;
    }
}
