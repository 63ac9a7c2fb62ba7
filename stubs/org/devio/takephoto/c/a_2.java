/* Replacement for the photo library, under the obfuscated names the app calls: asked before each call of the taker. */
package org.devio.takephoto.c;

public interface a_2 {
    b_2.b_3 a(org.devio.takephoto.b.b_2 invokeParam);
}
