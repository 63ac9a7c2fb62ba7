/* Replacement for the photo library, under the obfuscated names the app calls: a call that may wait for a permission. */
package org.devio.takephoto.b;

import java.lang.reflect.Method;

public class b_2 {
    public final Object a;
    private final Method b;
    public final Object[] c;

    public b_2(Object target, Method method, Object[] args) {
        a = target;
        b = method;
        c = args;
    }

    public Method b() {
        return b;
    }
}
