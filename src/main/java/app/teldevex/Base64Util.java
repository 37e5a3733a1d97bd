/*
 * Decodes standard Base64 text into a string.
 */
package app.teldevex;

import android.util.Base64;

import java.nio.charset.Charset;

public class Base64Util {

    /**
     * Resolved once when the class loads, so decoding follows the device default charset.
     */
    public static final Charset charset = Charset.defaultCharset();

    public static String decode(String src) {

        return new String(Base64.decode(src, Base64.DEFAULT), charset);

    }
}
