/*
 * One class serves two roles: a whole profile, which uses the personal header fields and the four
 * lists, and a single list entry, which uses only one prefix group (aca_, exp_, skill_ or award_).
 * ReaderDB.insertProfile copies each entry's prefix fields into its section table, and
 * newProfileDetails rebuilds entries the same way and attaches the four lists to each profile
 * bean. Every text field starts null and every list starts empty, so an entry also carries four
 * empty lists of its own. Each field has a getter and setter pair, and nothing checks or converts
 * the values.
 */
package com.valvora.PBD.bean;

import java.util.ArrayList;

/** The user's profile (header fields and its academic, skill, experience and award lists), or one entry of such a list. */
public class ProfileBean {
    /**
     * first_name through secondary_email are the header values that newProfileDetails restores
     * from the profile table. insertProfile stores more, such as last name, email, mobile number
     * and the contact group, but this class has no fields for them, so those values stay in the
     * database and never reach a bean built here.
     */
    private String first_name;
    private String dob;
    private String gender;
    private String permanent_address;
    private String father_name;
    private String father_profession;
    private String professional_title;
    private String summary;
    /**
     * Written and read through the profile table's language column, so the differing names must be
     * kept in step in both ReaderDB methods.
     */
    private String language_known;
    private String city;
    private String secondary_email;
    /**
     * The aca_ group maps to profile_academic. aca_id goes to item_id, the entry's own id as the
     * caller supplies it, which is separate from the table's autoincrement _id that only fixes the
     * read order.
     */
    private String aca_id;
    private String aca_type;
    private String aca_from_year;
    private String aca_to_year;
    /**
     * Percentage and percentage type are free text; nothing checks that the first is numeric or
     * that the two agree.
     */
    private String aca_percentage;
    private String aca_percentage_type;
    private String aca_stream;
    private String aca_university;
    private String aca_description;
    private String aca_location;
    /**
     * The exp_ group maps to profile_experience, with year and month kept in separate text fields,
     * so a caller needing a date must combine and parse them itself.
     */
    private String exp_id;
    private String exp_title;
    private String exp_company;
    private String exp_location;
    private String exp_from_year;
    private String exp_to_year;
    private String exp_from_month;
    private String exp_to_month;
    /**
     * Text rather than a boolean, stored and returned unchanged, so callers compare strings
     * instead of testing a flag.
     */
    private String exp_currently_working;
    private String exp_description;
    /**
     * The skill_ group maps to profile_skill. The prefix is dropped for the column names, so
     * skill_grade is stored as grade and skill_inst_name as inst_name.
     */
    private String skill_id;
    private String skill_course_name;
    private String skill_inst_name;
    private String skill_from_year;
    private String skill_to_year;
    private String skill_grade;
    private String skill_description;
    private String skill_location;
    /**
     * The award_ group maps to profile_award. award_name keeps its full name as a column, while
     * grade, inst_name, percentage and the rest drop the prefix.
     */
    private String award_id;
    private String award_name;
    private String award_grade;
    private String award_inst_name;
    private String award_from_year;
    private String award_to_year;
    private String award_percentage;
    private String award_description;
    private String award_location;
    /**
     * The lists start empty, not null, so a new bean can be iterated at once. Setters can still
     * store null, and insertProfile likewise skips a null list argument.
     */
    private ArrayList<ProfileBean> academic_list = new ArrayList<>();
    private ArrayList<ProfileBean> skill_list = new ArrayList<>();
    private ArrayList<ProfileBean> experience_list = new ArrayList<>();
    private ArrayList<ProfileBean> award_list = new ArrayList<>();

    /**
     * Leaves all text fields null; the ReaderDB readers set only the fields of the role they
     * build.
     */
    public ProfileBean() {
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPermanent_address() {
        return permanent_address;
    }

    public void setPermanent_address(String permanent_address) {
        this.permanent_address = permanent_address;
    }

    public String getFather_name() {
        return father_name;
    }

    public void setFather_name(String father_name) {
        this.father_name = father_name;
    }

    public String getFather_profession() {
        return father_profession;
    }

    public void setFather_profession(String father_profession) {
        this.father_profession = father_profession;
    }

    public String getProfessional_title() {
        return professional_title;
    }

    public void setProfessional_title(String professional_title) {
        this.professional_title = professional_title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getLanguage_known() {
        return language_known;
    }

    public void setLanguage_known(String language_known) {
        this.language_known = language_known;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSecondary_email() {
        return secondary_email;
    }

    public void setSecondary_email(String secondary_email) {
        this.secondary_email = secondary_email;
    }

    public String getAca_id() {
        return aca_id;
    }

    public void setAca_id(String aca_id) {
        this.aca_id = aca_id;
    }

    public String getAca_type() {
        return aca_type;
    }

    public void setAca_type(String aca_type) {
        this.aca_type = aca_type;
    }

    public String getAca_from_year() {
        return aca_from_year;
    }

    public void setAca_from_year(String aca_from_year) {
        this.aca_from_year = aca_from_year;
    }

    public String getAca_to_year() {
        return aca_to_year;
    }

    public void setAca_to_year(String aca_to_year) {
        this.aca_to_year = aca_to_year;
    }

    public String getAca_percentage() {
        return aca_percentage;
    }

    public void setAca_percentage(String aca_percentage) {
        this.aca_percentage = aca_percentage;
    }

    public String getAca_percentage_type() {
        return aca_percentage_type;
    }

    public void setAca_percentage_type(String aca_percentage_type) {
        this.aca_percentage_type = aca_percentage_type;
    }

    public String getAca_stream() {
        return aca_stream;
    }

    public void setAca_stream(String aca_stream) {
        this.aca_stream = aca_stream;
    }

    public String getAca_university() {
        return aca_university;
    }

    public void setAca_university(String aca_university) {
        this.aca_university = aca_university;
    }

    public String getAca_description() {
        return aca_description;
    }

    public void setAca_description(String aca_description) {
        this.aca_description = aca_description;
    }

    public String getAca_location() {
        return aca_location;
    }

    public void setAca_location(String aca_location) {
        this.aca_location = aca_location;
    }

    public String getExp_id() {
        return exp_id;
    }

    public void setExp_id(String exp_id) {
        this.exp_id = exp_id;
    }

    public String getExp_title() {
        return exp_title;
    }

    public void setExp_title(String exp_title) {
        this.exp_title = exp_title;
    }

    public String getExp_company() {
        return exp_company;
    }

    public void setExp_company(String exp_company) {
        this.exp_company = exp_company;
    }

    public String getExp_location() {
        return exp_location;
    }

    public void setExp_location(String exp_location) {
        this.exp_location = exp_location;
    }

    public String getExp_from_year() {
        return exp_from_year;
    }

    public void setExp_from_year(String exp_from_year) {
        this.exp_from_year = exp_from_year;
    }

    public String getExp_to_year() {
        return exp_to_year;
    }

    public void setExp_to_year(String exp_to_year) {
        this.exp_to_year = exp_to_year;
    }

    public String getExp_from_month() {
        return exp_from_month;
    }

    public void setExp_from_month(String exp_from_month) {
        this.exp_from_month = exp_from_month;
    }

    public String getExp_to_month() {
        return exp_to_month;
    }

    public void setExp_to_month(String exp_to_month) {
        this.exp_to_month = exp_to_month;
    }

    public String getExp_currently_working() {
        return exp_currently_working;
    }

    public void setExp_currently_working(String exp_currently_working) {
        this.exp_currently_working = exp_currently_working;
    }

    public String getExp_description() {
        return exp_description;
    }

    public void setExp_description(String exp_description) {
        this.exp_description = exp_description;
    }

    public String getSkill_id() {
        return skill_id;
    }

    public void setSkill_id(String skill_id) {
        this.skill_id = skill_id;
    }

    public String getSkill_course_name() {
        return skill_course_name;
    }

    public void setSkill_course_name(String skill_course_name) {
        this.skill_course_name = skill_course_name;
    }

    public String getSkill_inst_name() {
        return skill_inst_name;
    }

    public void setSkill_inst_name(String skill_inst_name) {
        this.skill_inst_name = skill_inst_name;
    }

    public String getSkill_from_year() {
        return skill_from_year;
    }

    public void setSkill_from_year(String skill_from_year) {
        this.skill_from_year = skill_from_year;
    }

    public String getSkill_to_year() {
        return skill_to_year;
    }

    public void setSkill_to_year(String skill_to_year) {
        this.skill_to_year = skill_to_year;
    }

    public String getSkill_grade() {
        return skill_grade;
    }

    public void setSkill_grade(String skill_grade) {
        this.skill_grade = skill_grade;
    }

    public String getSkill_description() {
        return skill_description;
    }

    public void setSkill_description(String skill_description) {
        this.skill_description = skill_description;
    }

    public String getSkill_location() {
        return skill_location;
    }

    public void setSkill_location(String skill_location) {
        this.skill_location = skill_location;
    }

    public String getAward_id() {
        return award_id;
    }

    public void setAward_id(String award_id) {
        this.award_id = award_id;
    }

    public String getAward_name() {
        return award_name;
    }

    public void setAward_name(String award_name) {
        this.award_name = award_name;
    }

    public String getAward_grade() {
        return award_grade;
    }

    public void setAward_grade(String award_grade) {
        this.award_grade = award_grade;
    }

    public String getAward_inst_name() {
        return award_inst_name;
    }

    public void setAward_inst_name(String award_inst_name) {
        this.award_inst_name = award_inst_name;
    }

    public String getAward_from_year() {
        return award_from_year;
    }

    public void setAward_from_year(String award_from_year) {
        this.award_from_year = award_from_year;
    }

    public String getAward_to_year() {
        return award_to_year;
    }

    public void setAward_to_year(String award_to_year) {
        this.award_to_year = award_to_year;
    }

    public String getAward_percentage() {
        return award_percentage;
    }

    public void setAward_percentage(String award_percentage) {
        this.award_percentage = award_percentage;
    }

    public String getAward_description() {
        return award_description;
    }

    public void setAward_description(String award_description) {
        this.award_description = award_description;
    }

    public String getAward_location() {
        return award_location;
    }

    public void setAward_location(String award_location) {
        this.award_location = award_location;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to it changes this bean's contents.
     */
    public ArrayList<ProfileBean> getAcademic_list() {
        return academic_list;
    }

    /**
     * Keeps the given list object itself. newProfileDetails passes one list object per section to
     * every profile row, so with two rows for one user a change made through one row's list shows
     * in the other row too.
     */
    public void setAcademic_list(ArrayList<ProfileBean> academic_list) {
        this.academic_list = academic_list;
    }

    public ArrayList<ProfileBean> getSkill_list() {
        return skill_list;
    }

    public void setSkill_list(ArrayList<ProfileBean> skill_list) {
        this.skill_list = skill_list;
    }

    public ArrayList<ProfileBean> getExperience_list() {
        return experience_list;
    }

    public void setExperience_list(ArrayList<ProfileBean> experience_list) {
        this.experience_list = experience_list;
    }

    public ArrayList<ProfileBean> getAward_list() {
        return award_list;
    }

    public void setAward_list(ArrayList<ProfileBean> award_list) {
        this.award_list = award_list;
    }
}
