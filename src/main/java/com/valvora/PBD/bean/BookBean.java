/*
 * Mutable holder for one library book: thirteen string fields and one int, each with a getter and
 * a setter. After the no-argument constructor every string is null and the count is 0.
 */
package com.valvora.PBD.bean;

/** A book of the user's library, as stored by ReaderDB.addBookToLibrary. */
public class BookBean {
    private String userId;
    private String bookId;
    private String bookType;
    private String bookTitle;
    private String bookThumbnailUrl;
    private String bookAuthor;
    private String bookDescription;
    private String bookLibraryType;
    private String subjectCode;
    private String class_name;
    private String importQuest;
    private String book_differ;
    /**
     * A primitive int, so an unset count reads 0, never null, unlike every other field here.
     */
    private int book_cat_count;
    private String expiryStatus;

    /**
     * Callers set each field they need; nothing is filled in or defaulted here.
     */
    public BookBean() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        // Setters store the value exactly as given, null included, with no trimming or checks.
        this.userId = userId;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookType() {
        return bookType;
    }

    public void setBookType(String bookType) {
        this.bookType = bookType;
    }

    public String getBookTitle() {
        return bookTitle;
    }

    public void setBookTitle(String bookTitle) {
        this.bookTitle = bookTitle;
    }

    public String getBookThumbnailUrl() {
        return bookThumbnailUrl;
    }

    public void setBookThumbnailUrl(String bookThumbnailUrl) {
        this.bookThumbnailUrl = bookThumbnailUrl;
    }

    public String getBookAuthor() {
        return bookAuthor;
    }

    public void setBookAuthor(String bookAuthor) {
        this.bookAuthor = bookAuthor;
    }

    public String getBookDescription() {
        return bookDescription;
    }

    public void setBookDescription(String bookDescription) {
        this.bookDescription = bookDescription;
    }

    public String getBookLibraryType() {
        return bookLibraryType;
    }

    public void setBookLibraryType(String bookLibraryType) {
        this.bookLibraryType = bookLibraryType;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getImportQuest() {
        return importQuest;
    }

    public void setImportQuest(String importQuest) {
        this.importQuest = importQuest;
    }

    public String getBook_differ() {
        return book_differ;
    }

    public void setBook_differ(String book_differ) {
        this.book_differ = book_differ;
    }

    public int getBook_cat_count() {
        return book_cat_count;
    }

    public void setBook_cat_count(int book_cat_count) {
        this.book_cat_count = book_cat_count;
    }

    public String getExpiryStatus() {
        return expiryStatus;
    }

    public void setExpiryStatus(String expiryStatus) {
        this.expiryStatus = expiryStatus;
    }
}
