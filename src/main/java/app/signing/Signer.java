package app.signing;

import media.MediaUtils;

public class Signer {
    // Keyed digest over the newline-joined request parts, then encoded.
    public static String sign(String method, String path, String secret, String host, String expires) {
        // Parts are joined in the order method, path, host, expires; changing the order changes
        // every signature.
        String signature = MediaUtils.hmac(secret, method + "\n" + path + "\n" + host + "\n" + expires);
        return Base64Utils.encode(signature);
    }
}
