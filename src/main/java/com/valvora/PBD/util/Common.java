/*
 * Static fields carry state between screens for the life of the process and start again from these
 * initial values when a new process starts. Any code can read or write them directly, and no
 * access is synchronized. The two helpers check connectivity and read a text file.
 */
package com.valvora.PBD.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valvora.PBD.bean.MyClassFacultyBean;
import com.valvora.PBD.bean.MyClassStudentsBean;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Process-wide state shared between screens (not persisted), and small helpers.
 */
public class Common {

    // Navigation and sync flags
    public static String store_select = "";
    public static boolean personal_login = false;
    public static boolean assess_intent = false;
    public static boolean bottombar_check = false;
    public static boolean mess_sync = false;
    public static boolean books_sync = false;
    public static boolean welcome_kit_sync = false;
    public static boolean is_login_sync_needed = false;
    public static boolean is_profile_sync_completed = false;
    public static boolean is_connect_reload = false;
    public static boolean isconnectionchecked = false;
    public static boolean ishomechecked = false;
    public static boolean ismessagechecked = false;
    /**
     * LoginActivity clears this when it shows its toast, so one failed sign-in is reported once.
     */
    public static boolean wrong_password = false;
    /** 0 none pending, 1-3 a redirect after login, 10 set on back press. */
    public static int is_login_redirect = 0;
    public static String join_tab = "";
    public static String inst_join_popup_check = "";
    public static String perform_click = "";
    public static String check_swipe_status = "";
    public static String zero_pay = "";
    public static String education_value = "";

    // Current user
    public static String user_id = "0";
    public static String roleID = "";
    /** The course whose planned topics PlannedTopics shows; set before it opens. */
    public static String courseid = "";

    // Class lists of the signed-in faculty member or student
    public static ArrayList<MyClassFacultyBean> fac_classlist = new ArrayList<>();
    /**
     * These lists are shared and mutable. Code that fills them should clear them first, or the
     * entries of an earlier user or class add up.
     */
    public static ArrayList<MyClassStudentsBean> stud_classlist = new ArrayList<>();

    // Book download state
    public static ArrayList<String> arrayListDownloadedBooks = new ArrayList<>();
    public static boolean downloading = false;
    public static boolean progressing = false;
    /**
     * An int counter, not a flag.
     */
    public static int DownloadComplete = 0;

    /** True when a network connection is available. */
    public static boolean isOnline(Context context) {
        if (context == null) {
            return false;
        }
        // A side effect: every call with a non-null context also stores the application context in
        // ConnectivityReceiver.appContext.
        ConnectivityReceiver.appContext = context.getApplicationContext();
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no network. isConnected is false while a
        // network is still connecting.
        return info != null && info.isConnected();
    }

    /** Reads a whole text file (UTF-8). */
    public static String readFile(String path) throws IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = new BufferedReader(
                new InputStreamReader(new FileInputStream(path), "UTF-8"));
        try {
            char[] buf = new char[4096];
            int n;
            while ((n = reader.read(buf)) != -1) {
                sb.append(buf, 0, n);
            }
        } finally {
            // Closing in finally releases the file even when a read throws partway.
            reader.close();
        }
        return sb.toString();
    }
}
