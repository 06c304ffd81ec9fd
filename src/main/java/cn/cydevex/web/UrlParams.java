package cn.cydevex.web;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Reads the query parameters of a web address.
 */
public class UrlParams {

    /**
     * @return the decoded value of the first parameter called name in url's query (before any
     * '#'), "" for a parameter without a value, or null when there is none
     */
    public static String getParam(String url, String name) {
        if (url == null || name == null) {
            return null;
        }
        int start = url.indexOf('?');
        if (start < 0) {
            return null;
        }
        int end = url.indexOf('#', start);
        String query = end < 0 ? url.substring(start + 1) : url.substring(start + 1, end);
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (name.equals(decode(key))) {
                return eq < 0 ? "" : decode(pair.substring(eq + 1));
            }
        }
        return null;
    }

    public static String getQueryParam(String url, String name) {
        return getParam(url, name);
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }
}
