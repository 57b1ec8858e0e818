/*
 * Every public method reaches the database through the static db(ctx), which keeps one shared
 * SQLiteOpenHelper, so callers need only a Context and never open or close anything. Writes arrive
 * as beans or long argument lists and are flattened into ContentValues. Reads walk a Cursor
 * ordered by _id and rebuild beans, usually appending to a list the caller passes. Deletes by
 * table name go through checkTable, which accepts only the fifteen known tables. The profile
 * insert, the per-user delete and the logout wipe each run in one transaction, so an exception
 * partway through rolls back everything that call wrote or deleted.
 */
package com.valvora.PBD.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valvora.PBD.bean.BookBean;
import com.valvora.PBD.bean.CollectionBean;
import com.valvora.PBD.bean.LibraryBean;
import com.valvora.PBD.bean.MyClassFacultyBean;
import com.valvora.PBD.bean.MyClassStudentsBean;
import com.valvora.PBD.bean.ProfileBean;
import com.valvora.PBD.util.AELUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's local SQLite store: the user's profile with its sections, library books and their
 * collections, "my class" data, download records and the other per-user tables wiped at logout.
 */
public class ReaderDB {

    /**
     * The file name under the app's database directory; every user's data lives in this one file.
     */
    public static final String DATABASE_NAME = "reader.db";
    /**
     * Raising this makes onUpgrade drop and recreate every table on the next open, which discards
     * all stored data.
     */
    public static final int DATABASE_VERSION = 1;

    public static final String TABLE_PROFILE = "profile";
    public static final String TABLE_ACADEMIC = "profile_academic";
    public static final String TABLE_SKILL = "profile_skill";
    public static final String TABLE_EXPERIENCE = "profile_experience";
    public static final String TABLE_AWARD = "profile_award";
    public static final String TABLE_USER_BOOKS = "user_books";
    public static final String TABLE_COLLECTIONS = "collections_books";
    public static final String TABLE_FACULTY = "my_class_faculty";
    public static final String TABLE_STUDENTS = "my_class_students";
    public static final String TABLE_FACULTY_STUDENTS = "my_class_faculty_students";
    public static final String TABLE_DOWNLOAD_INFO = "download_info";
    public static final String TABLE_EMERGENCY_CONTACT = "emergency_contact";
    public static final String TABLE_INBOX = "inbox_messages";
    public static final String TABLE_SENT = "sent_messages";
    public static final String TABLE_MANAGEMENT = "management_data";

    /**
     * Child tables keyed by the same user_id as the profile row; DeleteTable clears them together
     * with the profile so no section outlives its profile.
     */
    private static final String[] PROFILE_SECTIONS = {TABLE_ACADEMIC, TABLE_SKILL, TABLE_EXPERIENCE, TABLE_AWARD};

    /** Tables holding per-user records that only logout and sync wipe: one generic shape. */
    private static final String[] RECORD_TABLES = {TABLE_FACULTY_STUDENTS, TABLE_DOWNLOAD_INFO,
            TABLE_EMERGENCY_CONTACT, TABLE_INBOX, TABLE_SENT, TABLE_MANAGEMENT};

    /**
     * The whitelist for checkTable and the full set for logout and upgrade. A new table must be
     * added here as well as in onCreate, or logout won't clear it, onUpgrade won't drop it and
     * checkTable will reject its name.
     */
    private static final List<String> ALL_TABLES = Arrays.asList(TABLE_PROFILE, TABLE_ACADEMIC,
            TABLE_SKILL, TABLE_EXPERIENCE, TABLE_AWARD, TABLE_USER_BOOKS, TABLE_COLLECTIONS,
            TABLE_FACULTY, TABLE_STUDENTS, TABLE_FACULTY_STUDENTS, TABLE_DOWNLOAD_INFO,
            TABLE_EMERGENCY_CONTACT, TABLE_INBOX, TABLE_SENT, TABLE_MANAGEMENT);

    /**
     * Cached across calls and guarded by the class lock that db(ctx) takes; it is replaced when a
     * different application context arrives.
     */
    private static Helper helper;

    /**
     * The instance methods use no instance state, so a new ReaderDB() is only a handle to the
     * shared static helper and creating many of them costs nothing.
     */
    public ReaderDB() {
    }

    /**
     * Creates the schema on first open and rebuilds it on a version change. It keeps the
     * application context so db can tell whether the cached helper belongs to the current
     * application.
     */
    private static class Helper extends SQLiteOpenHelper {
        final Context appContext;

        Helper(Context appContext) {
            // A null cursor factory gives the platform's default cursors.
            super(appContext, DATABASE_NAME, null, DATABASE_VERSION);
            this.appContext = appContext;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Every profile value is a TEXT column, dates and numbers such as mobile_no included,
            // so values are stored and returned exactly as given. There is no unique key on
            // user_id, so several rows per user can exist.
            db.execSQL("CREATE TABLE " + TABLE_PROFILE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " user_id TEXT, email TEXT, username TEXT, first_name TEXT, last_name TEXT,"
                    + " mobile_no TEXT, dob TEXT, gender TEXT, permanent_address TEXT,"
                    + " father_name TEXT, father_profession TEXT, department TEXT,"
                    + " professional_title TEXT, summary TEXT, language TEXT, city TEXT,"
                    + " secondary_email TEXT, aadhar_no TEXT, relationship TEXT, religion TEXT,"
                    + " hobbies TEXT, father_email TEXT, father_mobile TEXT,"
                    + " father_communication_address TEXT, contact_email TEXT,"
                    + " contact_secondary_email TEXT, contact_mobile_no TEXT,"
                    + " contact_secondary_mobile_no TEXT, contact_address TEXT, specialization TEXT)");
            // The section tables share user_id and item_id. item_id holds the entry's own id from
            // the bean, while the autoincrement _id only fixes the read order.
            db.execSQL("CREATE TABLE " + TABLE_ACADEMIC + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " user_id TEXT, item_id TEXT, type TEXT, from_year TEXT, to_year TEXT,"
                    + " percentage TEXT, percentage_type TEXT, university TEXT, stream TEXT,"
                    + " description TEXT, location TEXT)");
            db.execSQL("CREATE TABLE " + TABLE_SKILL + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " user_id TEXT, item_id TEXT, course_name TEXT, inst_name TEXT,"
                    + " from_year TEXT, to_year TEXT, grade TEXT, description TEXT, location TEXT)");
            db.execSQL("CREATE TABLE " + TABLE_EXPERIENCE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " user_id TEXT, item_id TEXT, title TEXT, company TEXT, location TEXT,"
                    + " from_year TEXT, to_year TEXT, from_month TEXT, to_month TEXT,"
                    + " currently_working TEXT, description TEXT)");
            db.execSQL("CREATE TABLE " + TABLE_AWARD + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " user_id TEXT, item_id TEXT, award_name TEXT, grade TEXT, inst_name TEXT,"
                    + " from_year TEXT, to_year TEXT, percentage TEXT, description TEXT, location TEXT)");
            // book_cat_count is the only INTEGER column; every other book value is text.
            db.execSQL("CREATE TABLE " + TABLE_USER_BOOKS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " user_id TEXT, book_id TEXT, book_type TEXT, title TEXT, thumbnail_url TEXT,"
                    + " author TEXT, description TEXT, library_type TEXT, subject_code TEXT,"
                    + " class_name TEXT, import_quest TEXT, book_differ TEXT,"
                    + " book_cat_count INTEGER, expiry_status TEXT)");
            // file_url receives the bean's bookThumbnailUrl and image_url its imageThumbnailUrl,
            // as addCollections maps them.
            db.execSQL("CREATE TABLE " + TABLE_COLLECTIONS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " user_id TEXT, collection_id TEXT, book_id TEXT, file_type TEXT,"
                    + " book_name TEXT, sub_code TEXT, file_url TEXT, description TEXT,"
                    + " image_url TEXT, cat_type_name TEXT, content_id TEXT)");
            // This table has no user_id column, so its rows are not per user and only whole-table
            // deletes remove them.
            db.execSQL("CREATE TABLE " + TABLE_FACULTY + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " class_id TEXT, class_name TEXT, subject_id TEXT, stream TEXT, sem TEXT,"
                    + " subject_code TEXT, subject_name TEXT, student_count TEXT,"
                    + " message_count TEXT, book_count TEXT, dept_name TEXT)");
            // One row per class: a repeated fetch replaces the row of the same class id.
            db.execSQL("CREATE TABLE " + TABLE_STUDENTS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " class_id TEXT UNIQUE, name TEXT, department_name TEXT, status TEXT)");
            // Each of the six record tables gets the same shape: one data text column per user and
            // item.
            for (String table : RECORD_TABLES) {
                db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " user_id TEXT, item_id TEXT, data TEXT)");
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Drops by ALL_TABLES rather than by what onCreate made, so the two must match. IF
            // EXISTS lets a table that the old schema lacked pass without error.
            for (String table : ALL_TABLES) {
                db.execSQL("DROP TABLE IF EXISTS " + table);
            }
            onCreate(db);
        }
    }

    /** One open helper per application; a new application (as in a new test) gets a new one. */
    private static synchronized SQLiteDatabase db(Context ctx) {
        // Holding the application context rather than an activity keeps the helper from pinning an
        // activity in memory. The fallback covers a context whose getApplicationContext returns
        // null.
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        // Compared by identity, not by equals, so only the very same application object reuses the
        // cached helper.
        if (helper == null || helper.appContext != app) {
            helper = new Helper(app);
        }
        // getWritableDatabase runs onCreate or onUpgrade on first open, and SQLiteOpenHelper keeps
        // the open database, so later calls reuse it.
        return helper.getWritableDatabase();
    }

    /** Table names can't be SQL parameters, so only the store's own tables are accepted. */
    private static String checkTable(String table) {
        // An exact, case-sensitive match: "profile" passes, while "Profile" or a name with a
        // trailing space throws before any SQL runs.
        if (!ALL_TABLES.contains(table)) {
            throw new IllegalArgumentException("Unknown table " + table);
        }
        return table;
    }

    private static String s(Cursor c, String column) {
        // getColumnIndexOrThrow makes a renamed or missing column fail with
        // IllegalArgumentException instead of reading index -1. A NULL cell comes back as null.
        return c.getString(c.getColumnIndexOrThrow(column));
    }

    // ---- deleting ----

    /** Deletes every row of the named table. */
    public void deleteTable(Context ctx, String table) {
        // There is no user filter, so every user's rows go. An unknown name throws before anything
        // is deleted.
        db(ctx).delete(checkTable(table), null, null);
    }

    /** Deletes the named table's rows of one user; for "profile" also its sections. */
    public void DeleteTable(Context ctx, String table, String userId) {
        SQLiteDatabase db = db(ctx);
        String[] args = {userId};
        // One transaction, so the named table's rows and the profile sections vanish together. If
        // anything throws, endTransaction runs without setTransactionSuccessful and rolls all of
        // it back.
        db.beginTransaction();
        try {
            // checkTable runs inside the try, so an unknown name throws after beginTransaction and
            // the finally block still ends the transaction. Only tables with a user_id column fit
            // here; my_class_faculty and my_class_students have none, so SQLite rejects the
            // statement for them.
            db.delete(checkTable(table), "user_id = ?", args);
            // Sections follow only for the profile table; deleting any other table by user leaves
            // the profile sections alone.
            if (TABLE_PROFILE.equals(table)) {
                for (String section : PROFILE_SECTIONS) {
                    db.delete(section, "user_id = ?", args);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Logout: every table of the store is emptied. */
    public void Delete_On_Logout_Valvora(Context ctx) {
        // Empties the tables in place rather than dropping them, so the schema survives and the
        // next login starts with empty tables. One transaction makes the wipe all-or-nothing.
        SQLiteDatabase db = db(ctx);
        db.beginTransaction();
        try {
            for (String table : ALL_TABLES) {
                db.delete(table, null, null);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * This and the single-table clearers below delete every row of one fixed table, with no user
     * filter and outside any transaction.
     */
    public static void deletedownloaddata(Context ctx) {
        db(ctx).delete(TABLE_DOWNLOAD_INFO, null, null);
    }

    public static void deleteemergencycontact(Context ctx) {
        db(ctx).delete(TABLE_EMERGENCY_CONTACT, null, null);
    }

    public static void deleteMyClassFaculty(Context ctx) {
        db(ctx).delete(TABLE_FACULTY, null, null);
    }

    public static void deleteMyClassStudents(Context ctx) {
        db(ctx).delete(TABLE_STUDENTS, null, null);
    }

    public static void deleteMyClassFacultyStudents(Context ctx) {
        db(ctx).delete(TABLE_FACULTY_STUDENTS, null, null);
    }

    public static void deleteInboxMessages(Context ctx) {
        db(ctx).delete(TABLE_INBOX, null, null);
    }

    public static void deleteSentMessage(Context ctx) {
        db(ctx).delete(TABLE_SENT, null, null);
    }

    public static void deleteManagementData(Context ctx) {
        db(ctx).delete(TABLE_MANAGEMENT, null, null);
    }

    // ---- profile ----

    /**
     * Stores one profile row of the user and its four section lists (academic, skill, experience,
     * award). The trailing contact group repeats some values as the service sends them.
     */
    public void insertProfile(Context ctx, String userId, String email, String username,
                              String firstName, String lastName, String mobileNo, String dob,
                              String gender, String permanentAddress, String fatherName,
                              String fatherProfession, String department, String professionalTitle,
                              String summary, String language, ArrayList<ProfileBean> academic,
                              ArrayList<ProfileBean> skill, ArrayList<ProfileBean> experience,
                              ArrayList<ProfileBean> award, String city, String secondaryEmail,
                              String aadharNo, String relationship, String religion, String hobbies,
                              String fatherEmail, String fatherMobile,
                              String fatherCommunicationAddress, String contactEmail,
                              String contactSecondaryEmail, String contactMobileNo,
                              String contactSecondaryMobileNo, String contactAddress,
                              String specialization) {
        // Each value lands in the profile row as given, and a null becomes SQL NULL.
        ContentValues cv = new ContentValues();
        cv.put("user_id", userId);
        cv.put("email", email);
        cv.put("username", username);
        cv.put("first_name", firstName);
        cv.put("last_name", lastName);
        cv.put("mobile_no", mobileNo);
        cv.put("dob", dob);
        cv.put("gender", gender);
        cv.put("permanent_address", permanentAddress);
        cv.put("father_name", fatherName);
        cv.put("father_profession", fatherProfession);
        cv.put("department", department);
        cv.put("professional_title", professionalTitle);
        cv.put("summary", summary);
        cv.put("language", language);
        cv.put("city", city);
        cv.put("secondary_email", secondaryEmail);
        cv.put("aadhar_no", aadharNo);
        cv.put("relationship", relationship);
        cv.put("religion", religion);
        cv.put("hobbies", hobbies);
        cv.put("father_email", fatherEmail);
        cv.put("father_mobile", fatherMobile);
        cv.put("father_communication_address", fatherCommunicationAddress);
        cv.put("contact_email", contactEmail);
        cv.put("contact_secondary_email", contactSecondaryEmail);
        cv.put("contact_mobile_no", contactMobileNo);
        cv.put("contact_secondary_mobile_no", contactSecondaryMobileNo);
        cv.put("contact_address", contactAddress);
        cv.put("specialization", specialization);

        SQLiteDatabase db = db(ctx);
        // An exception anywhere in the block rolls back the profile row and any sections already
        // inserted, so a half-written profile never stays.
        db.beginTransaction();
        try {
            // Appends a new row on each call and removes no earlier profile of the same user.
            // Calling DeleteTable with "profile" first keeps one profile per user; otherwise
            // newProfileDetails returns every row that remains.
            db.insert(TABLE_PROFILE, null, cv);
            // A null list skips that section and an empty list inserts nothing. A null entry
            // inside a list throws and rolls back the whole profile.
            if (academic != null) {
                for (ProfileBean b : academic) {
                    // section() seeds user_id, item_id, location and description, the four columns
                    // every section shares. cv is rebuilt for each entry, so no value carries over
                    // from the previous one.
                    cv = section(userId, b.getAca_id(), "location", b.getAca_location(),
                            "description", b.getAca_description());
                    cv.put("type", b.getAca_type());
                    cv.put("from_year", b.getAca_from_year());
                    cv.put("to_year", b.getAca_to_year());
                    cv.put("percentage", b.getAca_percentage());
                    cv.put("percentage_type", b.getAca_percentage_type());
                    cv.put("university", b.getAca_university());
                    cv.put("stream", b.getAca_stream());
                    db.insert(TABLE_ACADEMIC, null, cv);
                }
            }
            if (skill != null) {
                for (ProfileBean b : skill) {
                    cv = section(userId, b.getSkill_id(), "location", b.getSkill_location(),
                            "description", b.getSkill_description());
                    cv.put("course_name", b.getSkill_course_name());
                    cv.put("inst_name", b.getSkill_inst_name());
                    cv.put("from_year", b.getSkill_from_year());
                    cv.put("to_year", b.getSkill_to_year());
                    cv.put("grade", b.getSkill_grade());
                    db.insert(TABLE_SKILL, null, cv);
                }
            }
            if (experience != null) {
                for (ProfileBean b : experience) {
                    cv = section(userId, b.getExp_id(), "location", b.getExp_location(),
                            "description", b.getExp_description());
                    cv.put("title", b.getExp_title());
                    cv.put("company", b.getExp_company());
                    cv.put("from_year", b.getExp_from_year());
                    cv.put("to_year", b.getExp_to_year());
                    cv.put("from_month", b.getExp_from_month());
                    cv.put("to_month", b.getExp_to_month());
                    cv.put("currently_working", b.getExp_currently_working());
                    db.insert(TABLE_EXPERIENCE, null, cv);
                }
            }
            if (award != null) {
                for (ProfileBean b : award) {
                    cv = section(userId, b.getAward_id(), "location", b.getAward_location(),
                            "description", b.getAward_description());
                    cv.put("award_name", b.getAward_name());
                    cv.put("grade", b.getAward_grade());
                    cv.put("inst_name", b.getAward_inst_name());
                    cv.put("from_year", b.getAward_from_year());
                    cv.put("to_year", b.getAward_to_year());
                    cv.put("percentage", b.getAward_percentage());
                    db.insert(TABLE_AWARD, null, cv);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Builds the part of a section row that all four tables share. k1 and k2 are column names, so
     * callers pass the literals "location" and "description".
     */
    private static ContentValues section(String userId, String itemId, String k1, String v1,
                                         String k2, String v2) {
        ContentValues cv = new ContentValues();
        cv.put("user_id", userId);
        cv.put("item_id", itemId);
        cv.put(k1, v1);
        cv.put(k2, v2);
        return cv;
    }

    /** The stored profile rows of the user, each carrying its four section lists. */
    public ArrayList<ProfileBean> newProfileDetails(Context ctx, String userId) {
        SQLiteDatabase db = db(ctx);
        ArrayList<ProfileBean> list = new ArrayList<>();
        String[] args = {userId};
        // Ordering by _id returns rows in insertion order.
        Cursor c = db.query(TABLE_PROFILE, null, "user_id = ?", args, null, null, "_id");
        try {
            while (c.moveToNext()) {
                ProfileBean p = new ProfileBean();
                p.setFirst_name(s(c, "first_name"));
                p.setDob(s(c, "dob"));
                p.setGender(s(c, "gender"));
                p.setPermanent_address(s(c, "permanent_address"));
                p.setFather_name(s(c, "father_name"));
                p.setFather_profession(s(c, "father_profession"));
                p.setProfessional_title(s(c, "professional_title"));
                p.setSummary(s(c, "summary"));
                p.setLanguage_known(s(c, "language"));
                p.setCity(s(c, "city"));
                p.setSecondary_email(s(c, "secondary_email"));
                list.add(p);
            }
        } finally {
            c.close();
        }
        // With no profile row there are no section queries, and the empty list is returned as is.
        if (list.isEmpty()) {
            return list;
        }

        // Each section is read once for the user, not once per profile row.
        ArrayList<ProfileBean> academic = new ArrayList<>();
        c = db.query(TABLE_ACADEMIC, null, "user_id = ?", args, null, null, "_id");
        try {
            while (c.moveToNext()) {
                ProfileBean b = new ProfileBean();
                b.setAca_id(s(c, "item_id"));
                b.setAca_type(s(c, "type"));
                b.setAca_from_year(s(c, "from_year"));
                b.setAca_to_year(s(c, "to_year"));
                b.setAca_percentage(s(c, "percentage"));
                b.setAca_percentage_type(s(c, "percentage_type"));
                b.setAca_university(s(c, "university"));
                b.setAca_stream(s(c, "stream"));
                b.setAca_description(s(c, "description"));
                b.setAca_location(s(c, "location"));
                academic.add(b);
            }
        } finally {
            c.close();
        }
        ArrayList<ProfileBean> skill = new ArrayList<>();
        c = db.query(TABLE_SKILL, null, "user_id = ?", args, null, null, "_id");
        try {
            while (c.moveToNext()) {
                ProfileBean b = new ProfileBean();
                b.setSkill_id(s(c, "item_id"));
                b.setSkill_course_name(s(c, "course_name"));
                b.setSkill_inst_name(s(c, "inst_name"));
                b.setSkill_from_year(s(c, "from_year"));
                b.setSkill_to_year(s(c, "to_year"));
                b.setSkill_grade(s(c, "grade"));
                b.setSkill_description(s(c, "description"));
                b.setSkill_location(s(c, "location"));
                skill.add(b);
            }
        } finally {
            c.close();
        }
        ArrayList<ProfileBean> experience = new ArrayList<>();
        c = db.query(TABLE_EXPERIENCE, null, "user_id = ?", args, null, null, "_id");
        try {
            while (c.moveToNext()) {
                ProfileBean b = new ProfileBean();
                b.setExp_id(s(c, "item_id"));
                b.setExp_title(s(c, "title"));
                b.setExp_company(s(c, "company"));
                b.setExp_location(s(c, "location"));
                b.setExp_from_year(s(c, "from_year"));
                b.setExp_to_year(s(c, "to_year"));
                b.setExp_from_month(s(c, "from_month"));
                b.setExp_to_month(s(c, "to_month"));
                b.setExp_currently_working(s(c, "currently_working"));
                b.setExp_description(s(c, "description"));
                experience.add(b);
            }
        } finally {
            c.close();
        }
        ArrayList<ProfileBean> award = new ArrayList<>();
        c = db.query(TABLE_AWARD, null, "user_id = ?", args, null, null, "_id");
        try {
            while (c.moveToNext()) {
                ProfileBean b = new ProfileBean();
                b.setAward_id(s(c, "item_id"));
                b.setAward_name(s(c, "award_name"));
                b.setAward_grade(s(c, "grade"));
                b.setAward_inst_name(s(c, "inst_name"));
                b.setAward_from_year(s(c, "from_year"));
                b.setAward_to_year(s(c, "to_year"));
                b.setAward_percentage(s(c, "percentage"));
                b.setAward_description(s(c, "description"));
                b.setAward_location(s(c, "location"));
                award.add(b);
            }
        } finally {
            c.close();
        }
        // Every profile bean gets the same four list objects. With two inserts of two academic
        // entries each and no delete between them, both profile beans share one list of four
        // academic entries.
        for (ProfileBean p : list) {
            p.setAcademic_list(academic);
            p.setSkill_list(skill);
            p.setExperience_list(experience);
            p.setAward_list(award);
        }
        return list;
    }

    // ---- library books and collections ----

    public static void addBookToLibrary(Context ctx, BookBean book) {
        // Always inserts a new row, so adding the same book twice gives two rows and two library
        // entries.
        ContentValues cv = new ContentValues();
        cv.put("user_id", book.getUserId());
        cv.put("book_id", book.getBookId());
        cv.put("book_type", book.getBookType());
        cv.put("title", book.getBookTitle());
        cv.put("thumbnail_url", book.getBookThumbnailUrl());
        cv.put("author", book.getBookAuthor());
        cv.put("description", book.getBookDescription());
        cv.put("library_type", book.getBookLibraryType());
        cv.put("subject_code", book.getSubjectCode());
        cv.put("class_name", book.getClass_name());
        cv.put("import_quest", book.getImportQuest());
        cv.put("book_differ", book.getBook_differ());
        cv.put("book_cat_count", book.getBook_cat_count());
        cv.put("expiry_status", book.getExpiryStatus());
        db(ctx).insert(TABLE_USER_BOOKS, null, cv);
    }

    public static void addCollections(Context ctx, CollectionBean item) {
        ContentValues cv = new ContentValues();
        cv.put("user_id", item.getUserId());
        cv.put("collection_id", item.getCollectionId());
        cv.put("book_id", item.getBookID());
        cv.put("file_type", item.getFileType());
        cv.put("book_name", item.getBookName());
        cv.put("sub_code", item.getSubCode());
        // The bean's bookThumbnailUrl goes into file_url; getCollections_sub reads image_url, not
        // file_url, as the thumbnail.
        cv.put("file_url", item.getBookThumbnailUrl());
        cv.put("description", item.getBookDescription());
        cv.put("image_url", item.getImageThumbnailUrl());
        cv.put("cat_type_name", item.getBookCatTypeName());
        cv.put("content_id", item.getContentId());
        db(ctx).insert(TABLE_COLLECTIONS, null, cv);
    }

    /** The logged-in user's books as LibraryBeans (title in bookName), added to the given list. */
    public static ArrayList<Object> getLibraryBooks(Context ctx, ArrayList<Object> list) {
        // A null list is replaced by a new one. A non-null list is appended to and returned, so a
        // caller that reuses a list must clear it first to avoid duplicates.
        if (list == null) {
            list = new ArrayList<>();
        }
        // The "UserId" preference, read with 0 as the fallback argument, is turned into text by
        // String.valueOf to match the TEXT user_id column.
        String userId = String.valueOf(AELUtil.getPreference(ctx, "UserId", 0));
        Cursor c = db(ctx).query(TABLE_USER_BOOKS, null, "user_id = ?", new String[]{userId},
                null, null, "_id");
        try {
            while (c.moveToNext()) {
                LibraryBean b = new LibraryBean();
                b.setBookid(s(c, "book_id"));
                b.setBookName(s(c, "title"));
                b.setBookAuthor(s(c, "author"));
                b.setSubjectCode(s(c, "subject_code"));
                b.setImageThumbnailUrl(s(c, "thumbnail_url"));
                // The book id doubles as collection_id, the key getCollections_sub uses to find
                // this book's items.
                b.setCollection_id(s(c, "book_id"));
                list.add(b);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * The books of the subject code as publisher groups, added to the given list: bookName is the
     * publisher (the book's author, or its title when that is empty); a book's collections are
     * keyed by its id, so collection_id is the book id.
     */
    public static ArrayList<Object> getPublisher(Context ctx, ArrayList<Object> list, String subjectCode) {
        if (list == null) {
            list = new ArrayList<>();
        }
        // NULLIF turns an empty author into NULL and COALESCE then falls back to the title. Author
        // "" with title "Physics" gives publisher "Physics", author "Press One" gives "Press One",
        // and a NULL author also gives the title. Unlike getLibraryBooks there is no user filter,
        // so books of every stored user with this subject code come back.
        Cursor c = db(ctx).rawQuery("SELECT book_id, title, author, subject_code, thumbnail_url,"
                + " COALESCE(NULLIF(author, ''), title) AS publisher FROM " + TABLE_USER_BOOKS
                + " WHERE subject_code = ? ORDER BY _id", new String[]{subjectCode});
        try {
            while (c.moveToNext()) {
                LibraryBean b = new LibraryBean();
                b.setBookid(s(c, "book_id"));
                b.setBookName(s(c, "publisher"));
                b.setBookAuthor(s(c, "author"));
                b.setSubjectCode(s(c, "subject_code"));
                b.setImageThumbnailUrl(s(c, "thumbnail_url"));
                b.setCollection_id(s(c, "book_id"));
                list.add(b);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * The collection items of one book for the user, in a NEW list (callers pass the list they
     * are iterating or appending to; it is left untouched). Item name in book_name.
     */
    public static ArrayList<Object> getCollections_sub(Context ctx, ArrayList<Object> unused,
                                                       String bookId, int userId) {
        ArrayList<Object> list = new ArrayList<>();
        // Matches collection_id to the book id and user_id to the decimal text of userId, so 42
        // becomes "42". A stored id written with leading zeros or spaces would not match.
        Cursor c = db(ctx).query(TABLE_COLLECTIONS, null, "collection_id = ? AND user_id = ?",
                new String[]{bookId, String.valueOf(userId)}, null, null, "_id");
        try {
            while (c.moveToNext()) {
                LibraryBean b = new LibraryBean();
                b.setBookid(s(c, "book_id"));
                // The item name goes into both name fields, so code reading either getBook_name or
                // getBookName sees it.
                b.setBook_name(s(c, "book_name"));
                b.setBookName(s(c, "book_name"));
                b.setSubjectCode(s(c, "sub_code"));
                b.setImageThumbnailUrl(s(c, "image_url"));
                b.setCollection_id(s(c, "collection_id"));
                list.add(b);
            }
        } finally {
            c.close();
        }
        return list;
    }

    // ---- my class ----

    /** Stores one class of the student user; a class already stored is replaced. */
    public static void addMyClassStudentsData(Context ctx, MyClassStudentsBean bean) {
        ContentValues cv = new ContentValues();
        // The bean's id goes into class_id, the UNIQUE column, whose conflict triggers the
        // replacement.
        cv.put("class_id", bean.getId());
        cv.put("name", bean.getName());
        cv.put("department_name", bean.getDepartmentName());
        cv.put("status", bean.getStatus());
        // CONFLICT_REPLACE deletes the old row and inserts a new one. The replaced class therefore
        // gets a new, higher _id and moves to the end of the read order in getMyClassStudentsData.
        db(ctx).insertWithOnConflict(TABLE_STUDENTS, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static ArrayList<MyClassStudentsBean> getMyClassStudentsData(Context ctx,
                                                                       ArrayList<MyClassStudentsBean> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        // There is no filter, so every stored class comes back in _id order. A non-null list is
        // appended to, so a reused list needs clearing first.
        Cursor c = db(ctx).query(TABLE_STUDENTS, null, null, null, null, null, "_id");
        try {
            while (c.moveToNext()) {
                // The constructor order is name, department, id and status, so class_id goes
                // third.
                list.add(new MyClassStudentsBean(s(c, "name"), s(c, "department_name"),
                        s(c, "class_id"), s(c, "status")));
            }
        } finally {
            c.close();
        }
        return list;
    }

    public static ArrayList<MyClassFacultyBean> getMyClassFacultyData(Context ctx,
                                                                     ArrayList<MyClassFacultyBean> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        // There is no filter, since the table has no user column; rows come back in _id order and
        // are appended to the given list.
        Cursor c = db(ctx).query(TABLE_FACULTY, null, null, null, null, null, "_id");
        try {
            while (c.moveToNext()) {
                // Columns are passed in MyClassFacultyBean's constructor order. Because every
                // value is a String, a mismatch would swap values without any error.
                list.add(new MyClassFacultyBean(s(c, "class_id"), s(c, "class_name"),
                        s(c, "subject_id"), s(c, "stream"), s(c, "sem"), s(c, "subject_code"),
                        s(c, "subject_name"), s(c, "student_count"), s(c, "message_count"),
                        s(c, "book_count"), s(c, "dept_name")));
            }
        } finally {
            c.close();
        }
        return list;
    }
}
