/* Replacement for the photo library, under the obfuscated names the app calls: the proxy that asks before each call. */
package org.devio.takephoto.c;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class c implements InvocationHandler {
    private final a_2 listener;
    private Object target;

    private c(a_2 listener) {
        this.listener = listener;
    }

    public static c a(a_2 listener) {
        return new c(listener);
    }

    public Object a(Object target) {
        this.target = target;
        return Proxy.newProxyInstance(target.getClass().getClassLoader(), target.getClass().getInterfaces(), this);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (listener.a(new org.devio.takephoto.b.b_2(target, method, args)) == b_2.b_3.WAIT) {
            return null;
        }
        return method.invoke(target, args);
    }
}
