/*
 * A mutable record of one collection item, with a getter and setter per field, all null until set.
 * ReaderDB.addCollections copies each field into a column of collections_books, and
 * getCollections_sub later finds items there by collection id and user id.
 */
package com.valvora.PBD.bean;

/** A collection item of a library book, as stored by ReaderDB.addCollections. */
public class CollectionBean {
    /**
     * Stored as text, and getCollections_sub matches it against the decimal text of an int user
     * id, so it must be written in that form, e.g. "42", for the item to be found.
     */
    private String userId;
    /**
     * getCollections_sub looks items up by putting a book id in this column, so it must hold the
     * id of the book the item belongs to.
     */
    private String collectionId;
    private String bookID;
    private String fileType;
    private String bookName;
    private String subCode;
    /**
     * addCollections writes this to the file_url column; the thumbnail that getCollections_sub
     * reads back comes from imageThumbnailUrl (image_url) instead.
     */
    private String bookThumbnailUrl;
    private String bookDescription;
    private String imageThumbnailUrl;
    private String bookCatTypeName;
    private String contentId;

    public CollectionBean() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public String getBookID() {
        return bookID;
    }

    public void setBookID(String bookID) {
        this.bookID = bookID;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getSubCode() {
        return subCode;
    }

    public void setSubCode(String subCode) {
        this.subCode = subCode;
    }

    public String getBookThumbnailUrl() {
        return bookThumbnailUrl;
    }

    public void setBookThumbnailUrl(String bookThumbnailUrl) {
        this.bookThumbnailUrl = bookThumbnailUrl;
    }

    public String getBookDescription() {
        return bookDescription;
    }

    public void setBookDescription(String bookDescription) {
        this.bookDescription = bookDescription;
    }

    public String getImageThumbnailUrl() {
        return imageThumbnailUrl;
    }

    public void setImageThumbnailUrl(String imageThumbnailUrl) {
        this.imageThumbnailUrl = imageThumbnailUrl;
    }

    public String getBookCatTypeName() {
        return bookCatTypeName;
    }

    public void setBookCatTypeName(String bookCatTypeName) {
        this.bookCatTypeName = bookCatTypeName;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }
}
