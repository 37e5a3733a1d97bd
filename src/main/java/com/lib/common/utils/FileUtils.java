/*
 * Reads, writes and copies whole files through one loop with an 8 KB buffer. readString and both
 * copyFile overloads stream through copy. writeString and the path-based copy create missing
 * parent directories first. Every stream opened here is closed by try-with-resources, and so is a
 * caller's stream passed to copyFile.
 */
package com.lib.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public final class FileUtils {

    private FileUtils() {
    }

    public static String readString(File file, String charset) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            // An unknown charset name throws UnsupportedEncodingException, which is an
            // IOException.
            return out.toString(charset);
        }
    }

    public static void writeString(File file, String content) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The result of mkdirs is not checked; if it fails, the FileOutputStream below throws
            // FileNotFoundException.
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // FileOutputStream truncates an existing file, so the content replaces the file rather
            // than being appended.
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
    }

    public static void copyFile(String srcPath, String destPath) throws IOException {
        File dest = new File(destPath);
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // The destination is created or truncated before the source is opened, so a missing source
        // leaves an empty destination file.
        copyFile(srcPath, new FileOutputStream(dest));
    }

    /**
     * Copies the file into the stream and closes it; a null stream copies nothing.
     */
    public static void copyFile(String srcPath, OutputStream out) throws IOException {
        if (out == null) {
            return;
        }
        // Resources close in reverse order: the source first, then the caller's stream.
        try (OutputStream o = out; InputStream in = new FileInputStream(srcPath)) {
            copy(in, o);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        // A read may fill less than the buffer, so only n bytes are written; -1 marks the end of
        // the stream.
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
    }
}
