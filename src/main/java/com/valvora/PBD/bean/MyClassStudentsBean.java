/*
 * Four read-only text values of one class, fixed by the constructor. The argument order is name,
 * departmentName, id, status; ReaderDB stores id as the table's unique class_id and rebuilds beans
 * in this same order.
 */
package com.valvora.PBD.bean;

/** A class of the student user. */
public class MyClassStudentsBean {
    private String name;
    private String departmentName;
    private String id;
    private String status;

    public MyClassStudentsBean(String name, String departmentName, String id, String status) {
        this.name = name;
        this.departmentName = departmentName;
        this.id = id;
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }
}
