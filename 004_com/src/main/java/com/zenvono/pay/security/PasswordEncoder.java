package com.zenvono.pay.security;

import android.util.Base64;

import java.nio.charset.Charset;

/** Encodes a password for the register and reset requests: Base64 of its UTF-8 bytes, which the server decodes. */
public final class PasswordEncoder {
    private PasswordEncoder() {
    }

    public static String encode(String password) {
        return Base64.encodeToString(password.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}
