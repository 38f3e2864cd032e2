/*
 * A Robolectric shadow that replaces the native asset listing on SDK 34 and up. It takes the
 * inherited listing from ShadowArscAssetManager10 and keeps only each name's first path segment,
 * so callers see folder names instead of nested file paths.
 */
package com.evrabex.photo;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;

import java.io.IOException;
import java.util.LinkedHashSet;

/**
 * The host's asset listing as a device gives it: AssetManager.list(folder) names the folder's
 * direct entries (files and subfolders). Robolectric's own listing also returns the paths of the
 * files in the subfolders ("pack1/heart.png"), so these are cut back to their first part.
 */
@Implements(value = AssetManager.class, minSdk = 34, isInAndroidSdk = false)
public class HostAssets extends ShadowArscAssetManager14 {
    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        // The LinkedHashSet collapses the repeats this cut creates, so "pack1/a.png" and
        // "pack1/b.png" become a single "pack1", while the listing's order is kept.
        LinkedHashSet<String> names = new LinkedHashSet<>();
        for (String name : ShadowArscAssetManager10.nativeList(ptr, path)) {
            names.add(name.split("/")[0]);
        }
        return names.toArray(new String[0]);
    }
}
