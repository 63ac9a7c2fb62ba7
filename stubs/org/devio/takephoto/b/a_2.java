/* Replacement for the photo library, under the obfuscated names the app calls: the crop options. */
package org.devio.takephoto.b;

import java.io.Serializable;

public class a_2 implements Serializable {
    public int a;
    public int b;
    /** Crop with the library's own cropper instead of the system's. */
    public boolean c;

    public static class a_3 {
        private final a_2 options = new a_2();

        public a_3 a(int aspectX) {
            options.a = aspectX;
            return this;
        }

        public a_3 b(int aspectY) {
            options.b = aspectY;
            return this;
        }

        public a_3 a(boolean withOwnCrop) {
            options.c = withOwnCrop;
            return this;
        }

        public a_2 a() {
            return options;
        }
    }
}
