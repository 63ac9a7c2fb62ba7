/* Stand-in for the engine's copy of OkHttp 3: hands on to com.squareup.okhttp3:okhttp. */
package org.cocos2dx.okhttp3;

import java.io.File;

public class RequestBody {
    final okhttp3.RequestBody real;

    RequestBody(okhttp3.RequestBody real) {
        this.real = real;
    }

    public static RequestBody create(MediaType contentType, File file) {
        return new RequestBody(okhttp3.RequestBody.create(contentType.real, file));
    }
}
