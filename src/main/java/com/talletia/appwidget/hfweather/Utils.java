/*
 * Loads named drawables, nine-patches and colors from a theme package through ApkResExplorer. When
 * the lookup returns null or throws, each helper falls back to a caller-supplied default, except
 * getBackgroundDrawable, which returns null. Exceptions are logged at info level and never
 * rethrown. The theme package name is stored in the "CalendarSetting" preferences under
 * "calendar_theme_package" by setThemePackageName. getThemePackageName reads it back and falls
 * back to the default_theme_package string resource.
 */
package com.talletia.appwidget.hfweather;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.NinePatch;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.talletia.theme.lib.ApkResExplorer;

public class Utils {
    private static final String TAG = "Theme.Utils";

    /**
     * Applies the theme drawable named drawname to the view's background, or the resource
     * defaultDrawableID when that drawable is null or the lookup throws.
     */
    public static void setBackgroundDrawable(View view, String themePackageName, String drawname, int defaultDrawableID) {
        Context context = view.getContext();
        try {
            ApkResExplorer resExplorer = ApkResExplorer.getInstance(context, themePackageName);
            Drawable bm = resExplorer.getDrawable(drawname);
            if (bm != null) {
                view.setBackgroundDrawable(bm);
            } else {
                view.setBackgroundResource(defaultDrawableID);
            }
        } catch (Exception ex) {
            Log.i(TAG, "setBackgroundDrawable exception drawname=" + drawname + ";" + ex);
            view.setBackgroundResource(defaultDrawableID);
        }
    }

    public static void setBackgroundDrawable(View view1, View view2, View view3, View view4, String themePackageName, String drawname, int defaultDrawableID) {
        // The Context comes from view1 alone; all four views are expected to belong to the same
        // context.
        Context context = view1.getContext();
        try {
            ApkResExplorer resExplorer = ApkResExplorer.getInstance(context, themePackageName);
            Drawable bm = resExplorer.getDrawable(drawname);
            // One Drawable instance is set on all four views. Otherwise all four get the same
            // default resource, so they always end up with matching backgrounds.
            if (bm != null) {
                view1.setBackgroundDrawable(bm);
                view2.setBackgroundDrawable(bm);
                view3.setBackgroundDrawable(bm);
                view4.setBackgroundDrawable(bm);
            } else {
                view1.setBackgroundResource(defaultDrawableID);
                view2.setBackgroundResource(defaultDrawableID);
                view3.setBackgroundResource(defaultDrawableID);
                view4.setBackgroundResource(defaultDrawableID);
            }
        } catch (Exception ex) {
            Log.i(TAG, "setBackgroundDrawable exception drawname=" + drawname + ";" + ex);
            view1.setBackgroundResource(defaultDrawableID);
            view2.setBackgroundResource(defaultDrawableID);
            view3.setBackgroundResource(defaultDrawableID);
            view4.setBackgroundResource(defaultDrawableID);
        }
    }

    /**
     * Returns null both when the drawable is absent and when the lookup throws, so callers must
     * handle null themselves.
     */
    public static Drawable getBackgroundDrawable(Context context, String themePackageName, String drawname) {
        Drawable bm = null;
        try {
            ApkResExplorer resExplorer = ApkResExplorer.getInstance(context, themePackageName);
            bm = resExplorer.getDrawable(drawname);
            return bm;
        } catch (Exception ex) {
            Log.i(TAG, "getBackgroundDrawable exception drawname=" + drawname);
            return bm;
        }
    }

    /**
     * Returns defaultNP when the theme has no nine-patch of that name or the lookup throws.
     * defaultNP may itself be null.
     */
    public static NinePatch getNinePatchDrawable(Context context, String themePackageName, String drawname, NinePatch defaultNP) {
        NinePatch bm = null;
        try {
            ApkResExplorer resExplorer = ApkResExplorer.getInstance(context, themePackageName);
            bm = resExplorer.getNinePatch(drawname);
            if (bm == null) {
                bm = defaultNP;
            }
        } catch (Exception ex) {
            Log.i(TAG, "getNinePatchDrawable exception drawname=" + drawname);
            bm = defaultNP;
        }
        return bm;
    }

    public static void setThemePackageName(Context context, String themeName) {
        SharedPreferences settingPref = context.getSharedPreferences("CalendarSetting", Context.MODE_PRIVATE);
        SharedPreferences.Editor settingPrefEditor = settingPref.edit();
        settingPrefEditor.putString("calendar_theme_package", themeName);
        // commit writes synchronously, so a following getThemePackageName reads the new value.
        settingPrefEditor.commit();
    }

    public static String getThemePackageName(Context context) {
        // The default is read from resources on every call, and is used only when the preference
        // key has never been written.
        String defaultPackage = context.getString(R.string.default_theme_package);
        SharedPreferences settingPref = context.getSharedPreferences("CalendarSetting", Context.MODE_PRIVATE);
        String themeName = settingPref.getString("calendar_theme_package", defaultPackage);
        return themeName;
    }

    public static int getColor(Context context, String themePackageName, String colorName, int colorValue) {
        try {
            ApkResExplorer resExplorer = ApkResExplorer.getInstance(context, themePackageName);
            // The colorValue parameter doubles as the fallback: it is overwritten only when
            // getColor returns normally, and whatever getColor returns is used.
            colorValue = resExplorer.getColor(colorName);
        } catch (Exception ex) {
            Log.i(TAG, "getcolor exception colorName=" + colorName);
        }
        return colorValue;
    }
}
