/*
 * Holds sixteen values of one member, all set by the constructor. Only img, name, id,
 * professional_title and checked can be read back. setChecked is the only mutator, so the ticked
 * state is the one value that changes after construction.
 */
package com.valvora.PBD.bean;

/** A member found by the members search; checked marks a member ticked in the list. */
public class SearchStudentsMessageBean {
    // The first and fifth constructor arguments are always "" from the callers.
    private String first;
    private String setting_profile_s;
    private String regNo;
    private String img;
    private String fifth;
    private String mobile;
    private String name;
    private String categoriesId;
    private String id;
    private String created_date;
    private String instName;
    private String email;
    private boolean checked;
    private String professional_title;
    private String profileUrl;
    private String color_code;

    /**
     * Arguments are assigned in declaration order. With sixteen positional parameters, fifteen of
     * them String, a swapped pair still compiles, so callers must keep this exact order.
     */
    public SearchStudentsMessageBean(String first, String setting_profile_s, String regNo, String img,
                                     String fifth, String mobile, String name, String categoriesId,
                                     String id, String created_date, String instName, String email,
                                     boolean checked, String professional_title, String profileUrl,
                                     String color_code) {
        this.first = first;
        this.setting_profile_s = setting_profile_s;
        this.regNo = regNo;
        this.img = img;
        this.fifth = fifth;
        this.mobile = mobile;
        this.name = name;
        this.categoriesId = categoriesId;
        this.id = id;
        this.created_date = created_date;
        this.instName = instName;
        this.email = email;
        this.checked = checked;
        this.professional_title = professional_title;
        this.profileUrl = profileUrl;
        this.color_code = color_code;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getProfessional_title() {
        return professional_title;
    }
}
