/*
 * Adds nothing to BookStoreUniversalSearchClickDO: its constructor passes all twelve catalogue
 * values, in the same order, straight to the parent, so every field and behaviour lives there.
 */
package com.valvora.PBD.bean;

/** A book of the publisher's catalogue (PublisherFragment). */
public class Dashboard_DO extends BookStoreUniversalSearchClickDO {

    public Dashboard_DO(String id, String name, String authorName, String content_code, String appended_url, String catName, String univName, String publisherName, String price, String discount_price, String total_amt, String discount_percent) {
        super(id, name, authorName, content_code, appended_url, catName, univName, publisherName, price, discount_price, total_amt, discount_percent);
    }
}
