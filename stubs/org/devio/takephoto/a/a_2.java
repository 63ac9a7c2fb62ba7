/* Replacement for the photo library, under the obfuscated names the app calls: the compress config. */
package org.devio.takephoto.a;

import java.io.Serializable;

import org.devio.takephoto.b.c;

public class a_2 implements Serializable {
    public final c a;
    /** Keep the raw file beside the compressed one. */
    public boolean b;

    private a_2(c options) {
        a = options;
    }

    public static a_2 a(c options) {
        return new a_2(options);
    }

    public void a(boolean keepRaw) {
        b = keepRaw;
    }
}
