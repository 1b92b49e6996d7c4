package com.talletia.theme.lib;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the theme library that no registry serves: looks resources up by name in the
 * installed theme package.
 */
public class ApkResExplorer {
    private final Resources mResources;
    private final String mPackageName;

    private ApkResExplorer(Resources resources, String packageName) {
        mResources = resources;
        mPackageName = packageName;
    }

    public static ApkResExplorer getInstance(Context context, String packageName)
            throws PackageManager.NameNotFoundException {
        return new ApkResExplorer(context.createPackageContext(packageName, 0).getResources(), packageName);
    }

    /** Null when the package has no drawable of that name. */
    public Drawable getDrawable(String name) {
        int id = mResources.getIdentifier(name, "drawable", mPackageName);
        return id == 0 ? null : mResources.getDrawable(id, null);
    }

    /** Null when the package has no nine-patch of that name. */
    public NinePatch getNinePatch(String name) {
        int id = mResources.getIdentifier(name, "drawable", mPackageName);
        Bitmap bitmap = id == 0 ? null : BitmapFactory.decodeResource(mResources, id);
        byte[] chunk = bitmap == null ? null : bitmap.getNinePatchChunk();
        return NinePatch.isNinePatchChunk(chunk) ? new NinePatch(bitmap, chunk, name) : null;
    }

    /** Throws Resources.NotFoundException when the package has no colour of that name. */
    public int getColor(String name) {
        return mResources.getColor(mResources.getIdentifier(name, "color", mPackageName), null);
    }
}
