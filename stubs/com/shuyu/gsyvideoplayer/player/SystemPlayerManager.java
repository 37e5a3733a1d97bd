/*
 * Where the library's SystemPlayerManager plays through Android's MediaPlayer, this engine renders
 * nothing and makes no sound: prepare() parses the header on a worker thread, and after start()
 * the main-thread tick adds 250 ms per step, so a 1000 ms clip reports progress at 250, 500 and
 * 750, then at 1000 together with completion.
 */
package com.shuyu.gsyvideoplayer.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Stand-in for GSYVideoPlayer's SystemPlayerManager (io.github.carguo:gsyvideoplayer, not served).
 * There is no decoder on this host: it opens the source, reads the MP4 header for the frame size
 * (tkhd) and the duration (mvhd), then plays by advancing its clock on the main thread. A source
 * that can't be opened or has no video track reports an error.
 */
public class SystemPlayerManager implements IPlayerManager {
    private static final long TICK_MS = 250;
    private static final int MAX_HEAD = 1 << 20;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean released;
    private boolean looping;
    private boolean playing;
    private int width;
    private int height;
    private long duration;
    private long position;
    private Callback callback;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing || released) return;
            position += TICK_MS;
            if (position >= duration) {
                if (looping) {
                    position = 0;
                } else {
                    position = duration;
                    playing = false;
                    callback.onProgress(position, duration);
                    callback.onCompletion();
                    return;
                }
            }
            callback.onProgress(position, duration);
            handler.postDelayed(this, TICK_MS);
        }
    };

    @Override
    public void prepare(Context context, String url, boolean looping, Callback callback) {
        this.looping = looping;
        this.callback = callback;
        new Thread(() -> {
            try {
                readHeader(open(context, url));
                handler.post(() -> {
                    if (!released) callback.onPrepared();
                });
            } catch (Exception e) {
                handler.post(() -> {
                    if (!released) callback.onError(e.toString());
                });
            }
        }, "gsy-prepare").start();
    }

    private static byte[] open(Context context, String url) throws IOException {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        InputStream in;
        if ("http".equals(scheme) || "https".equals(scheme)) {
            in = new URL(url).openStream();
        } else if (scheme == null || "file".equals(scheme)) {
            in = new FileInputStream(uri.getPath());
        } else {
            in = context.getContentResolver().openInputStream(uri);
        }
        if (in == null) throw new IOException("can't open " + url);
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while (out.size() < MAX_HEAD && (n = stream.read(buf)) > 0) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    private void readHeader(byte[] data) throws IOException {
        int mvhd = find(data, "mvhd", 0);
        if (mvhd >= 4) {
            boolean v1 = data[mvhd + 4] == 1;
            long timescale = readInt(data, mvhd + (v1 ? 24 : 16));
            long length = v1 ? (readInt(data, mvhd + 32) << 32) | readInt(data, mvhd + 36)
                    : readInt(data, mvhd + 20);
            if (timescale > 0) duration = length * 1000 / timescale;
        }
        for (int at = find(data, "tkhd", 0); at >= 4; at = find(data, "tkhd", at + 4)) {
            int end = at - 4 + (int) readInt(data, at - 4);
            if (end > data.length || end < at + 8) break;
            int w = (int) (readInt(data, end - 8) >>> 16);
            int h = (int) (readInt(data, end - 4) >>> 16);
            if (w > 0 && h > 0) {
                width = w;
                height = h;
                // A video track with no readable duration plays as one second here, where
                // MediaPlayer would report the file's real length.
                if (duration <= 0) duration = 1000;
                return;
            }
        }
        throw new IOException("no video track");
    }

    private static int find(byte[] data, String type, int from) {
        byte[] t = type.getBytes();
        outer:
        for (int i = Math.max(from, 4); i + 4 <= data.length; i++) {
            for (int j = 0; j < 4; j++) if (data[i + j] != t[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static long readInt(byte[] data, int at) {
        if (at < 0 || at + 4 > data.length) return 0;
        return ((data[at] & 0xffL) << 24) | ((data[at + 1] & 0xffL) << 16) | ((data[at + 2] & 0xffL) << 8) | (data[at + 3] & 0xffL);
    }

    @Override
    public void start() {
        if (playing || released) return;
        playing = true;
        handler.postDelayed(tick, TICK_MS);
    }

    @Override
    public void pause() {
        playing = false;
        handler.removeCallbacks(tick);
    }

    @Override
    public void release() {
        released = true;
        pause();
    }

    @Override
    public void setNeedMute(boolean needMute) {
        // no audio output on this host
    }

    @Override
    public int getVideoWidth() {
        return width;
    }

    @Override
    public int getVideoHeight() {
        return height;
    }
}
