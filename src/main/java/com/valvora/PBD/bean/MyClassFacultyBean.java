/*
 * Holds eleven text values of one class, set only through the constructor and read through
 * getters, with nothing to change them afterwards. ReaderDB.getMyClassFacultyData builds one bean
 * per row of my_class_faculty and passes the columns in constructor order, so the parameter order
 * must stay in step with that call. The counts student_count, message_count and book_count are
 * kept as strings, so a caller wanting numbers must parse them and handle null or non-numeric
 * text.
 */
package com.valvora.PBD.bean;

/** A class taught by the faculty user. */
public class MyClassFacultyBean {
    private String classId;
    private String className;
    private String subjectId;
    private String stream;
    private String sem;
    private String subject_code;
    private String subject_name;
    private String student_count;
    private String message_count;
    private String book_count;
    private String deptName;

    /**
     * Any argument may be null, since ReaderDB reads these values from nullable TEXT columns, and
     * no check is made here.
     */
    public MyClassFacultyBean(String classId, String className, String subjectId, String stream, String sem, String subject_code, String subject_name, String student_count, String message_count, String book_count, String deptName) {
        this.classId = classId;
        this.className = className;
        this.subjectId = subjectId;
        this.stream = stream;
        this.sem = sem;
        this.subject_code = subject_code;
        this.subject_name = subject_name;
        this.student_count = student_count;
        this.message_count = message_count;
        this.book_count = book_count;
        this.deptName = deptName;
    }

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getStream() {
        return stream;
    }

    public String getSem() {
        return sem;
    }

    public String getSubject_code() {
        return subject_code;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public String getStudent_count() {
        return student_count;
    }

    public String getMessage_count() {
        return message_count;
    }

    public String getBook_count() {
        return book_count;
    }

    public String getDeptName() {
        return deptName;
    }
}
