// Stand-in for the Google Mobile Ads AdSize: only SMART_BANNER and its height in pixels.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public final class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }

    // A smart banner is 90dp high on screens taller than 720dp and 50dp otherwise.
    public int getHeightInPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float screenHeightDp = metrics.heightPixels / metrics.density;
        // Up to 400dp this gives 50dp; Google Mobile Ads gives 32dp.
        int heightDp = screenHeightDp > 720 ? 90 : 50;
        return Math.round(heightDp * metrics.density);
    }
}
