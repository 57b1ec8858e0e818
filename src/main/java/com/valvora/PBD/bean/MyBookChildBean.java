/*
 * A mutable name-and-image pair, both null until set, used as the element type of a
 * MyBookGroupBean's item list.
 */
package com.valvora.PBD.bean;

public class MyBookChildBean {
    private String name;
    private String image;

    public MyBookChildBean() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
