/* Stand-in for the engine's copy of OkHttp 3: hands on to com.squareup.okhttp3:okhttp. */
package org.cocos2dx.okhttp3;

public final class MediaType {
    final okhttp3.MediaType real;

    MediaType(okhttp3.MediaType real) {
        this.real = real;
    }

    public static MediaType parse(String string) {
        return new MediaType(okhttp3.MediaType.parse(string));
    }
}
