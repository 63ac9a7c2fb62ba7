/* Replacement for the photo library, under the obfuscated names the app calls: the result. */
package org.devio.takephoto.b;

public class j {
    private final h a;

    public j(h image) {
        a = image;
    }

    public h b() {
        return a;
    }
}
