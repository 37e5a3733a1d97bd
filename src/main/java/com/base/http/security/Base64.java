package com.base.http.security;

public final class Base64 {
    private Base64() {
    }

    /** URL-safe alphabet, no padding, no line breaks. */
    public static String encodeBase64URLSafeString(byte[] data) {
        return java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(data);
    }
}
