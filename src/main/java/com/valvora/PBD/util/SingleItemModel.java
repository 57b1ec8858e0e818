package com.valvora.PBD.util;

/** One book card in a bookstore section. */
public class SingleItemModel {

    private final String id;
    private final String name;
    private final String authorName;
    private final String content_code;
    private final String appended_url;
    private final String catName;
    private final String univName;
    private final String publisherName;
    private final String price;
    private final String discount_price;
    private final String total_amt;
    private final String discount_percent;
    private final String type;

    public SingleItemModel(String id, String name, String authorName, String content_code,
                           String appended_url, String catName, String univName,
                           String publisherName, String price, String discount_price,
                           String total_amt, String discount_percent, String type) {
        this.id = id;
        this.name = name;
        this.authorName = authorName;
        this.content_code = content_code;
        this.appended_url = appended_url;
        this.catName = catName;
        this.univName = univName;
        this.publisherName = publisherName;
        this.price = price;
        this.discount_price = discount_price;
        this.total_amt = total_amt;
        this.discount_percent = discount_percent;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getContent_code() {
        return content_code;
    }

    public String getAppended_url() {
        return appended_url;
    }

    public String getCatName() {
        return catName;
    }

    public String getUnivName() {
        return univName;
    }

    public String getPublisherName() {
        return publisherName;
    }

    public String getPrice() {
        return price;
    }

    public String getDiscount_price() {
        return discount_price;
    }

    public String getTotal_amt() {
        return total_amt;
    }

    public String getDiscount_percent() {
        return discount_percent;
    }

    public String getType() {
        return type;
    }
}
