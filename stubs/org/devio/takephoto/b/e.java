/* Replacement for the photo library, under the obfuscated names the app calls: the context wrap. */
package org.devio.takephoto.b;

import android.app.Activity;

public class e {
    private final Activity a;

    private e(Activity activity) {
        a = activity;
    }

    public static e a(Activity activity) {
        return new e(activity);
    }

    public Activity a() {
        return a;
    }
}
