package app.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** Encodes text as a form value (application/x-www-form-urlencoded, UTF-8). */
public class FormEncoder {
    public static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
