/*
 * Holds twelve strings that are set once by the constructor, in the order of its parameters, and
 * read through getters. The fields are private and have no setters, so the values stay as
 * constructed. DashboardAdapter.bind reads name, authorName, appended_url, price and total_amt.
 */
package com.valvora.PBD.bean;

/** A book card of the store: a section's (MoreClickInBookStore), and the base of the catalogue's and the sections' cards. */
public class BookStoreUniversalSearchClickDO {
    private String id;
    private String name;
    private String authorName;
    private String content_code;
    /**
     * Cover URL for Picasso; an empty one leaves the placeholder.
     */
    private String appended_url;
    private String catName;
    private String univName;
    private String publisherName;
    private String price;
    private String discount_price;
    /**
     * Prices are strings that DashboardAdapter compares with "0" as text: price "100" with total
     * "80" shows "Rs.80", total "0" or empty shows "Rs.100", both "0" shows "FREE", and "0.00" is
     * not treated as zero.
     */
    private String total_amt;
    private String discount_percent;

    /**
     * Twelve string parameters in a row: swapping two, such as price and discount_price, still
     * compiles and silently shows the wrong value.
     */
    public BookStoreUniversalSearchClickDO(String id, String name, String authorName, String content_code, String appended_url, String catName, String univName, String publisherName, String price, String discount_price, String total_amt, String discount_percent) {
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
}
