/*
 * Keeps the signed-in user's session values as strings in one private SharedPreferences file. Each
 * setter opens the file, writes one key and applies the change. Each getter reads that key back
 * and returns an empty string when the key is absent. The static preferences and editor fields are
 * overwritten by every call and shared by all callers, and clearSession removes every stored key
 * at once.
 */
package com.quataza.Utility.Session;

import android.content.Context;
import android.content.SharedPreferences;

public class Session {
    /**
     * Reassigned on each get or set call. clearSession reuses it when it is already non-null, and
     * every call opens the same file name, so it always refers to this one file.
     */
    static SharedPreferences sharedpreferences;
    /**
     * Every key below lives in this single file, which is why clearing it logs out all values
     * together.
     */
    private static final String MyPREFERENCES = "sessionHandling";
    /**
     * These strings are the stored keys. Changing one leaves values written under the old key
     * unreadable through the new one.
     */
    private static final String access_token = "access_token";
    private static final String uid = "uid";
    private static final String pass_code = "pass_code";
    private static final String device_id = "d_id";
    private static final String user_name = "user_name";
    private static final String image = "user_image";
    private static final String emal = "email";
    private static final String mobile = "mobile";

    /**
     * Shared across calls; each setter replaces it with a fresh editor before writing, so edits
     * from earlier calls are not carried over.
     */
    private static SharedPreferences.Editor editor;

    /**
     * apply() updates the in-memory values at once and writes to disk in the background, so a
     * getter called right after already sees the new pass code.
     */
    public static void setPassCode(Context context, String passCode) {
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        editor.putString(pass_code, passCode);
        editor.apply();
    }

    /**
     * Returns an empty string rather than null when nothing is stored, so callers check for
     * emptiness to detect a missing value.
     */
    public static String getPassCode(Context context) {
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        return sharedpreferences.getString(pass_code, "");
    }

    /**
     * Stored under the key string "d_id", not under the field name.
     */
    public static void setDevice_id(Context context, String deviceId) {
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        editor.putString(device_id, deviceId);
        editor.apply();
    }

    public static String getDevice_id(Context context) {
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        return sharedpreferences.getString(device_id, "");
    }

    public static void setAccess_token(Context context, String accToken) {
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        editor.putString(access_token, accToken);
        editor.apply();
    }

    public static String getAccess_token(Context context) {
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        return sharedpreferences.getString(access_token, "");
    }

    public static void setUserName(Context context, String user) {
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        editor.putString(user_name, user);
        editor.apply();
    }

    public static String getUserName(Context context) {
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        return sharedpreferences.getString(user_name, "");
    }

    public static void setUserProfileImage(Context context, String userImage) {
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        editor.putString(image, userImage);
        editor.apply();
    }

    public static String getUserProfileImage(Context context) {
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        return sharedpreferences.getString(image, "");
    }

    public static void setUid(Context context, String userId) {
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        editor.putString(uid, userId);
        editor.apply();
    }

    public static String getUid(Context context) {
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        return sharedpreferences.getString(uid, "");
    }

    /**
     * The field emal holds the key string "email".
     */
    public static void setEmail(Context context, String email) {
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        editor.putString(emal, email);
        editor.apply();
    }

    public static String getEmail(Context context) {
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        return sharedpreferences.getString(emal, "");
    }

    public static void setMobile(Context context, String mobileNumber) {
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        editor.putString(mobile, mobileNumber);
        editor.apply();
    }

    public static String getMobile(Context context) {
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        return sharedpreferences.getString(mobile, "");
    }
    /*********CLEAR SESSION DATA*******/
    public static void clearSession(Context context){
        // Opens the file only when no earlier call in this process has already set the shared
        // field.
        if (sharedpreferences == null) {
            sharedpreferences = context.getSharedPreferences(MyPREFERENCES,
                    Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor edit = sharedpreferences.edit();
        edit.clear();
        // The boolean success result of commit() is not checked.
        edit.commit();
    }
}
