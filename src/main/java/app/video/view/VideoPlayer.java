/*
 * Keeps one VideoPlayer per non-empty string key in a static map. Companion.getOrCreate returns
 * the stored player, or else creates, stores and returns a new one while holding the Companion's
 * lock. release looks the player up through getOrCreate, calls onCompletion on its listener when
 * one exists, then calls releaseMediaPlayer.
 */
package app.video.view;

import android.text.TextUtils;
import android.util.ArrayMap;

import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import n.u.a.b;
import n.u.a.h.d;

public final class VideoPlayer extends b {
    public static final Companion Companion = new Companion(null);
    /**
     * ArrayMap is not thread-safe, and getOrCreate reads and writes it only while synchronized on
     * the Companion.
     */
    public static final Map<String, VideoPlayer> players = new ArrayMap<>();

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        public final void release(String str) {
            Intrinsics.checkNotNullParameter(str, "key");
            // Releasing an unknown key first creates and stores a new player, and the entry stays
            // in the map after release.
            n.u.a.f.a listener = getOrCreate(str).listener();
            if (listener != null) {
                listener.onCompletion();
            }
            getOrCreate(str).releaseMediaPlayer();
        }

        public final synchronized VideoPlayer getOrCreate(String str) {
            VideoPlayer videoPlayer;
            VideoPlayer videoPlayer2;
            Intrinsics.checkNotNullParameter(str, "key");
            // An empty key throws IllegalStateException, so no player is ever stored under it.
            if (TextUtils.isEmpty(str)) {
                throw new IllegalStateException("key not be empty".toString());
            }
            videoPlayer = VideoPlayer.players.get(str);
            if (videoPlayer == null) {
                videoPlayer2 = new VideoPlayer();
                VideoPlayer.players.put(str, videoPlayer2);
            } else {
                videoPlayer2 = videoPlayer;
            }
            return videoPlayer2;
        }
    }

    public VideoPlayer() {
        c();
    }

    @Override
    public n.u.a.h.c b() {
        return new d();
    }
}
