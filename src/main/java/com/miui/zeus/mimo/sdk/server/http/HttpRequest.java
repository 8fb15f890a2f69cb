/*
 * Holds the parts of one HTTP request: the full URL, the host and path split from it at
 * construction, a method that defaults to GET, and two lists of key/value pairs. Pairs added
 * through b(String,String) are appended to the URL as a query by a() when the method is GET, and
 * toString also shows them. Pairs added through a(String,String) are only stored and handed back
 * by b().
 */
package com.miui.zeus.mimo.sdk.server.http;

import app.http.NonNullPair;
import app.util.LevelLogger;
import app.net.UrlUtils;

import java.util.ArrayList;
import java.util.List;

public class HttpRequest {

    public static final String g = "HttpRequest";

    public String b;
    public String d;
    public String c;
    public Method a = Method.GET;
    public List<NonNullPair> e = new ArrayList<>();
    public List<NonNullPair> f = new ArrayList<>();

    /**
     * Returns null instead of throwing when the URL cannot be split, for example a scheme with no
     * slash after the host, where indexOf gives -1 and substring fails.
     */
    public static HttpRequest a(String url) {
        try {
            return new HttpRequest(url);
        } catch (Exception e) {
            LevelLogger.errorWithThrowable(g, "Exception when building http request for " + url, e);
        }
        return null;
    }

    public HttpRequest(String url) {
        this.b = url;
        int index = this.b.indexOf("://");
        if (index >= 0) {
            String str4 = this.b.substring(index + 3, this.b.length());
            int indexOf = str4.indexOf("/");
            String substring = str4.substring(0, indexOf);
            this.d = substring;
            String substring2 = str4.substring(indexOf, str4.contains("?") ? str4.indexOf("?") : str4.length());
            this.c = substring2;
        }
    }

    public void a(Method method) {
        this.a = method;
    }

    public void a(String key, String value) {
        this.f.add(new NonNullPair(key, value));
    }

    public List<NonNullPair> b() {
        return f;
    }

    /**
     * Replaces only the full URL; the host and path keep the values parsed at construction.
     */
    public void b(String url) {
        this.b = url;
    }

    public void b(String k, String v) {
        e.add(new NonNullPair(k, v));
    }

    public String c() {
        return this.d;
    }

    public Method d() {
        return this.a;
    }

    public String e() {
        return this.c;
    }

    public List<NonNullPair> f() {
        return this.e;
    }

    public String g() {
        return this.b;
    }

    /**
     * When the URL already contains "?", the encoded pairs are appended directly with no separator
     * added; for POST the URL is returned unchanged.
     */
    public String a() {
        String urlStr = b;
        if (a == Method.GET) {
            String encodedStr = UrlUtils.encodeParams(e);
            if (this.b.contains("?")) {
                urlStr = urlStr + encodedStr;
            } else {
                urlStr = urlStr + '?' + encodedStr;
            }
        }
        return urlStr;
    }

    @Override
    public String toString() {
        try {
            String encodedStr = "";
            boolean isFirst = true;
            for (NonNullPair nonNullPair : e) {
                if (!isFirst) {
                    encodedStr = encodedStr + '&';
                } else {
                    isFirst = false;
                }
                encodedStr = encodedStr + nonNullPair.first() + '=' + nonNullPair.second();
            }

            if (this.b.contains("?")) {
                return this.b + encodedStr;
            } else {
                return this.b + "?" + encodedStr;
            }
        } catch (Exception ex) {
            return b;
        }
    }

    public enum Method {
        POST, GET
    }
}
