/*
 * Delivers a response body as a String to a listener that a() can detach. a(String) reads the
 * listener under lock and calls it outside the lock, a() clears it after super.a(), and a(d)
 * decodes the raw bytes before wrapping them with g.a.
 */
package com.kakao.adfit.n;

import java.io.UnsupportedEncodingException;

public class l extends com.kakao.adfit.common.volley.e<String> {

    private final Object lock = new Object();

    private com.kakao.adfit.common.volley.g.b<String> listener;

    public l(int method, String url, com.kakao.adfit.common.volley.g.b<String> listener,
             com.kakao.adfit.common.volley.g.a errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    public l(String url, com.kakao.adfit.common.volley.g.b<String> listener,
             com.kakao.adfit.common.volley.g.a errorListener) {
        this(0, url, listener, errorListener);
    }

    @Override
    protected void a(String response) {
        com.kakao.adfit.common.volley.g.b<String> listener;
        // The listener is read under the lock so that a concurrent a() clearing it is seen. Delivery
        // itself runs outside the lock.
        synchronized (lock) {
            listener = this.listener;
        }

        if (listener != null) {
            listener.a(response);
        }
    }

    @Override
    public void a() {
        super.a();
        synchronized (lock) {
            // Once the listener is cleared, the null check in a(String) drops every later
            // delivery.
            listener = null;
        }
    }

    @Override
    protected com.kakao.adfit.common.volley.g<String> a(com.kakao.adfit.m.d response) {
        String parsed;
        try {
            // Decodes response.b with the charset name that e.a returns for response.c. If that
            // name is unsupported, the catch falls back to the platform default charset.
            parsed = new String(response.b, e.a(response.c));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.b);
        }
        return com.kakao.adfit.common.volley.g.a(parsed, e.a(response));
    }
}
