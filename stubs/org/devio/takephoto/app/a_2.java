/* Replacement for the photo library, under the obfuscated names the app calls: the photo taker. */
package org.devio.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.devio.takephoto.b.j;
import org.devio.takephoto.b.k;

public interface a_2 {
    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onEnableCompress(org.devio.takephoto.a.a_2 config, boolean showCompressDialog);

    void setTakePhotoOptions(k options);

    void onPickFromCaptureWithCrop(Uri outPutUri, org.devio.takephoto.b.a_2 options);

    void onPickFromDocumentsWithCrop(Uri outPutUri, org.devio.takephoto.b.a_2 options);

    /** Hears how a photo ended. */
    interface a_3 {
        /** Success. */
        void a(j result);

        /** Failure, with its message. */
        void a(j result, String msg);

        /** Cancel. */
        void b();
    }
}
