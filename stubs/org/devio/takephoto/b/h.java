/* Replacement for the photo library, under the obfuscated names the app calls: the image. */
package org.devio.takephoto.b;

public class h {
    private final String a;

    public h(String path) {
        a = path;
    }

    public String b() {
        return a;
    }
}
