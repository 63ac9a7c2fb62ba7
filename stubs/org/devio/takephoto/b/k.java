/* Replacement for the photo library, under the obfuscated names the app calls: the taker's options. */
package org.devio.takephoto.b;

public class k {
    /** Pick with the library's own gallery. */
    public boolean a;
    /** Turn the image upright. */
    public boolean b;

    public static class a_2 {
        private final k options = new k();

        public a_2 a(boolean withOwnGallery) {
            options.a = withOwnGallery;
            return this;
        }

        public a_2 b(boolean correctImage) {
            options.b = correctImage;
            return this;
        }

        public k a() {
            return options;
        }
    }
}
