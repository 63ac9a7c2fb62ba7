/* Stand-in for the engine's copy of OkHttp 3: hands on to com.squareup.okhttp3:okhttp. */
package org.cocos2dx.okhttp3;

public class OkHttpClient {
    private final okhttp3.OkHttpClient real = new okhttp3.OkHttpClient();

    public Call newCall(Request request) {
        return () -> new Response(real.newCall(request.real).execute());
    }
}
