package com.zenvono.core.net;

import com.zenvono.lib.network.MyURLEncoder;

import java.io.UnsupportedEncodingException;

/** URL-encodes the keys and values that are signed and sent. */
public class UrlCodec {
    public static String encode(String s, String charset) throws UnsupportedEncodingException {
        return MyURLEncoder.encode(s, charset);
    }
}
