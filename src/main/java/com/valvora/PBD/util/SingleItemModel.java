package com.valvora.PBD.util;

import com.valvora.PBD.bean.BookStoreUniversalSearchClickDO;

/** One book card in a bookstore section, with the type of its section. */
public class SingleItemModel extends BookStoreUniversalSearchClickDO {

    private final String type;

    public SingleItemModel(String id, String name, String authorName, String content_code,
                           String appended_url, String catName, String univName,
                           String publisherName, String price, String discount_price,
                           String total_amt, String discount_percent, String type) {
        super(id, name, authorName, content_code, appended_url, catName, univName, publisherName,
                price, discount_price, total_amt, discount_percent);
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
