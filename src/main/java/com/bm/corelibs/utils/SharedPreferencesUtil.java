/*
 * Wraps one named, app-private SharedPreferences file with typed getters and setters that catch
 * exceptions and report failure through their return value. Every setter writes through the single
 * Editor created in the constructor and commits synchronously, while clear and clearInfo each open
 * a fresh Editor.
 */
package com.bm.corelibs.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
    private SharedPreferences sp;
    /**
     * Created once and shared by both setters; each put is followed at once by commit, whose
     * boolean is what the setter returns.
     */
    private SharedPreferences.Editor editor;

    public SharedPreferencesUtil(Context context, String sharedName) {
        sp = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    public boolean setStringByKey(String Key, String values) {
        boolean isCommit = false;

        try {
            editor.putString(Key, values);

            isCommit = editor.commit();
        } catch (Exception e) {
            isCommit = false;
            e.printStackTrace();
        }

        return isCommit;
    }

    public String getStringByKey(String Key) {
        String value = null;

        try {
            // A missing key yields the empty string; null comes back only when reading throws.
            value = sp.getString(Key, "");
        } catch (Exception e) {
            value = null;
            e.printStackTrace();
        }

        return value;
    }

    public boolean setBooleanByKey(String Key, Boolean values) {
        boolean isCommit = false;

        try {
            editor.putBoolean(Key, values);

            isCommit = editor.commit();
        } catch (Exception e) {
            isCommit = false;
            e.printStackTrace();
        }

        return isCommit;
    }

    public Boolean getBooleanByKey(String Key) {
        Boolean value = null;

        try {
            // The primitive result is boxed, so the returned Boolean is false, not null, both for
            // a missing key and on an exception.
            value = sp.getBoolean(Key, false);
        } catch (Exception e) {
            value = false;
            e.printStackTrace();
        }

        return value;
    }

    public boolean getBooleanByKey(String Key, boolean blDefult) {
        boolean blResult = false;
        try {
            blResult = sp.getBoolean(Key, blDefult);
        } catch (Exception e) {
            blResult = false;
            e.printStackTrace();
        }
        return blResult;
    }

    public void clear() {
        sp.edit().clear().commit();
    }

    public void clearInfo(String name) {
        try {
            sp.edit().remove(name).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
