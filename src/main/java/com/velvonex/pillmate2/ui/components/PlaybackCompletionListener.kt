/*
 * Resets the shared playing flag and progress to zero when a MediaPlayer finishes playing, so the
 * observing UI shows playback as stopped.
 */
package com.velvonex.pillmate2.ui.components

import android.media.MediaPlayer
import androidx.compose.runtime.MutableState

class PlaybackCompletionListener(
    private val playingState: MutableState<Boolean>,
    private val progressState: MutableState<Float>
) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer?) {
        playingState.value = false
        progressState.value = 0f
    }
}
