/*
 * This shared listener ignores every audio-focus change: it reads MultiPlayVideo.audioFocusState
 * and changes nothing.
 */
package app.video.view;

import android.media.AudioManager;

import com.alnolix.snaplab.main.video.MultiPlayVideo;

public final class NoOpAudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

    public static final NoOpAudioFocusListener INSTANCE = new NoOpAudioFocusListener();

    @Override
    public final void onAudioFocusChange(int focusChange) {
        int state = MultiPlayVideo.audioFocusState;
    }
}
