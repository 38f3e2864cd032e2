// Stand-in for the app-open ad wrapper: no app-open ad is loaded or shown.
package com.photo.frame.ads;

import android.app.Application;

public class MopubAppOpen {

    public MopubAppOpen(Application application) {
    }
}
