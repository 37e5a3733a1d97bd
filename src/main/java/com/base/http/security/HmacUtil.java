/*
 * Computes an HMAC-SHA256 tag of a string under a string key, both encoded as UTF-8.
 */
package com.base.http.security;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class HmacUtil {
    private HmacUtil() {
    }

    /** HMAC-SHA256 of the UTF-8 text under the UTF-8 key. */
    public static byte[] hmacSha256(String key, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            // Any failure, such as the algorithm being unavailable, is rethrown unchecked, so
            // callers handle no checked exceptions.
            throw new IllegalStateException(e);
        }
    }
}
