/* Stand-in for the engine's copy of OkHttp 3: hands on to com.squareup.okhttp3:okhttp. */
package org.cocos2dx.okhttp3;

public final class Request {
    final okhttp3.Request real;

    Request(okhttp3.Request real) {
        this.real = real;
    }

    public static class Builder {
        private final okhttp3.Request.Builder real = new okhttp3.Request.Builder();

        public Builder header(String name, String value) {
            real.header(name, value);
            return this;
        }

        public Builder url(String url) {
            real.url(url);
            return this;
        }

        public Builder post(RequestBody body) {
            real.post(body.real);
            return this;
        }

        public Request build() {
            return new Request(real.build());
        }
    }
}
