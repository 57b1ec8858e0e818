package com.valvora.PBD.util;

import java.util.ArrayList;

/** One section of the bookstore's card list: a title, the section type and its items. */
public class SectionDataModel {

    private String headerTitle;
    private String type;
    private ArrayList<SingleItemModel> allItemsInSection;

    public SectionDataModel(String type) {
        this.type = type;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public String getType() {
        return type;
    }

    public ArrayList<SingleItemModel> getAllItemsInSection() {
        return allItemsInSection;
    }

    public void setAllItemsInSection(ArrayList<SingleItemModel> allItemsInSection) {
        this.allItemsInSection = allItemsInSection;
    }
}
