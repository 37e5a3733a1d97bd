package com.alnolix.snaplab.main.video

import android.text.TextUtils
import android.util.ArrayMap
import com.shuyu.gsyvideoplayer.GSYVideoBaseManager
import com.shuyu.gsyvideoplayer.player.IPlayerManager
import com.shuyu.gsyvideoplayer.player.PlayerFactory

/**
 * One video manager per MultiPlayVideo key, so several windows play at once (joined from
 * app/video/view/VideoPlayer). Managers live in a static map until clearAllVideo.
 */
class MultiPlayVideoManager : GSYVideoBaseManager() {

    init {
        init()
    }

    override fun getPlayManager(): IPlayerManager = PlayerFactory.getPlayManager()

    fun onPause(key: String) {
        getCustomManager(key).listener()?.onVideoPause()
    }

    fun onResume(key: String, seek: Boolean) {
        getCustomManager(key).listener()?.onVideoResume(seek)
    }

    companion object {
        private val players = ArrayMap<String, MultiPlayVideoManager>()

        /** Empty keys are refused, so callers can't all share one anonymous entry. */
        @Synchronized
        fun getCustomManager(key: String): MultiPlayVideoManager {
            check(!TextUtils.isEmpty(key)) { "key not be empty" }
            return players.getOrPut(key) { MultiPlayVideoManager() }
        }

        fun instance(): Map<String, MultiPlayVideoManager> = players

        /** The listening view gets onCompletion before the media player is released. */
        fun releaseAllVideos(key: String) {
            getCustomManager(key).listener()?.onCompletion()
            getCustomManager(key).releaseMediaPlayer()
        }

        fun clearAllVideo() {
            players.keys.toList().forEach { releaseAllVideos(it) }
            players.clear()
        }
    }
}
