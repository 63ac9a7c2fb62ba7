/* Replacement for the photo library, under the obfuscated names the app calls: the permission rules. */
package org.devio.takephoto.c;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import java.lang.reflect.Method;

import org.devio.takephoto.b.e;

public class b_2 {
    private static final int REQUEST_CODE = 2000;

    public enum b_3 {
        GRANTED, DENIED, WAIT
    }

    /** The capture calls need the camera: asks for it where it is not granted yet, and then waits. */
    public static b_3 a(e context, Method method) {
        Activity activity = context.a();
        if (!method.getName().startsWith("onPickFromCapture")
                || activity.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return b_3.GRANTED;
        }
        activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CODE);
        return b_3.WAIT;
    }

    /** Reads a permission result; one for another request leaves the call waiting. */
    public static b_3 a(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return b_3.WAIT;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        return granted ? b_3.GRANTED : b_3.DENIED;
    }

    /** Runs the waiting call once granted, or fails it when refused. */
    public static void a(Activity activity, b_3 status, org.devio.takephoto.b.b_2 invokeParam, org.devio.takephoto.app.a_2.a_3 listener) {
        if (status == b_3.DENIED) {
            listener.a(null, "Camera permission refused");
        } else if (status == b_3.GRANTED) {
            try {
                invokeParam.b().invoke(invokeParam.a, invokeParam.c);
            } catch (Exception e) {
                listener.a(null, e.toString());
            }
        }
    }
}
