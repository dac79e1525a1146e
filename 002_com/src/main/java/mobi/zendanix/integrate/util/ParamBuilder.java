package mobi.zendanix.integrate.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ParamBuilder {

    /** One form parameter, "key=value&", URL-encoded; a null value is sent empty. */
    public static String param(String key, String value) {
        try {
            return URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(value == null ? "" : value, "UTF-8") + "&";
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
