/*
 * A mutable holder with a getter and setter per field, all null until set. Each ReaderDB reader
 * fills a different subset depending on the table it reads.
 */
package com.valvora.PBD.bean;

/** A row read back from ReaderDB: a library book (bookName, bookAuthor) or a collection item (book_name). */
public class LibraryBean {
    private String bookid;
    /**
     * From getLibraryBooks this is the book title, from getPublisher the publisher name, and from
     * getCollections_sub the item name, which is also copied into book_name.
     */
    private String bookName;
    private String bookAuthor;
    private String subjectCode;
    private String imageThumbnailUrl;
    /**
     * getLibraryBooks and getPublisher copy the book id here; getCollections_sub copies the row's
     * collection_id, which it matched against a book id.
     */
    private String collection_id;
    private String book_name;

    public LibraryBean() {
    }

    public String getBookid() {
        return bookid;
    }

    public void setBookid(String bookid) {
        this.bookid = bookid;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookAuthor() {
        return bookAuthor;
    }

    public void setBookAuthor(String bookAuthor) {
        this.bookAuthor = bookAuthor;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public String getImageThumbnailUrl() {
        return imageThumbnailUrl;
    }

    public void setImageThumbnailUrl(String imageThumbnailUrl) {
        this.imageThumbnailUrl = imageThumbnailUrl;
    }

    public String getCollection_id() {
        return collection_id;
    }

    public void setCollection_id(String collection_id) {
        this.collection_id = collection_id;
    }

    public String getBook_name() {
        return book_name;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }
}
