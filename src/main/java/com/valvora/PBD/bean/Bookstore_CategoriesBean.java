/*
 * Holds the id, title and type of one category. The constructor sets them once, and with no
 * setters they are only read back through the getters.
 */
package com.valvora.PBD.bean;

/** A category of the store's category strip. */
public class Bookstore_CategoriesBean {
    private String id;
    private String title;
    private String type;

    public Bookstore_CategoriesBean(String id, String title, String type) {
        this.id = id;
        this.title = title;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
