/*
 * Each getter and setter forwards to AELUtil's boolean overloads with one fixed key, so these
 * flags share AELUtil's single preferences file. Reads go through getPreference, which also
 * accepts a stored string and parses it. Here first_time_login has only a getter and login_sync
 * only a setter.
 */
package com.valvora.PBD.util;

import android.content.Context;

/**
 * Boolean flags of the institution-join flow, kept in the app's preferences (see AELUtil).
 * Every flag is false until it is set.
 */
public class Common_Preference {

    /**
     * These strings are the stored key names. Changing one makes values already saved on devices
     * unreadable through it.
     */
    private static final String IS_USER_WAITING_FOR_APPROVAL = "is_user_waiting_for_approval";
    private static final String FIRST_MENU = "first_menu";
    private static final String FIRST_TIME_LOGIN = "first_time_login";
    private static final String JOIN_STATUS = "join_status";
    private static final String LOGIN_SYNC = "login_sync";

    public static boolean getis_user_waiting_for_approval(Context ctx) {
        // A stored Boolean is returned as is, and a stored "true" string parses to true. Any other
        // type, or no value at all, gives false.
        return AELUtil.getPreference(ctx, IS_USER_WAITING_FOR_APPROVAL, false);
    }

    public static void setis_user_waiting_for_approval(Context ctx, boolean value) {
        AELUtil.setPreference(ctx, IS_USER_WAITING_FOR_APPROVAL, value);
    }

    public static boolean getfirst_menu(Context ctx) {
        return AELUtil.getPreference(ctx, FIRST_MENU, false);
    }

    public static void setfirst_menu(Context ctx, boolean value) {
        AELUtil.setPreference(ctx, FIRST_MENU, value);
    }

    public static boolean getfirst_time_login(Context ctx) {
        return AELUtil.getPreference(ctx, FIRST_TIME_LOGIN, false);
    }

    public static boolean getjoin_status(Context ctx) {
        return AELUtil.getPreference(ctx, JOIN_STATUS, false);
    }

    public static void setjoin_status(Context ctx, boolean value) {
        AELUtil.setPreference(ctx, JOIN_STATUS, value);
    }

    public static void setlogin_sync(Context ctx, boolean value) {
        AELUtil.setPreference(ctx, LOGIN_SYNC, value);
    }
}
