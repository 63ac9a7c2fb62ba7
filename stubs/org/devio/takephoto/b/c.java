/* Replacement for the photo library, under the obfuscated names the app calls: the compress sizes. */
package org.devio.takephoto.b;

import java.io.Serializable;

public class c implements Serializable {
    /** Size in bytes. */
    public int a;
    public int b;
    public int c;

    public static class a_2 {
        private final c options = new c();

        public a_2 a(int maxSize) {
            options.a = maxSize;
            return this;
        }

        public a_2 b(int maxHeight) {
            options.b = maxHeight;
            return this;
        }

        public a_2 c(int maxWidth) {
            options.c = maxWidth;
            return this;
        }

        public c a() {
            return options;
        }
    }
}
