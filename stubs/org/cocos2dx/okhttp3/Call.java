/* Stand-in for the engine's copy of OkHttp 3: hands on to com.squareup.okhttp3:okhttp. */
package org.cocos2dx.okhttp3;

import java.io.IOException;

public interface Call {
    Response execute() throws IOException;
}
