package com.shuyu.gsyvideoplayer.player;

/**
 * Stand-in for GSYVideoPlayer's IjkPlayerManager (io.github.carguo:gsyvideoplayer, not served):
 * IJK's native decoder isn't on this host, so it runs the same engine as SystemPlayerManager.
 */
public class IjkPlayerManager extends SystemPlayerManager {
}
