package cn.com.elrotor.mobile.videoplayer

/**
 * Stand-in for the app's video player: the video renderer is not rebuilt here, so this only keeps
 * whether a video plays, and how often it was stopped.
 */
class VideoPlayer private constructor() {
    private var playing = false

    var stopCount = 0
        private set

    fun play() {
        playing = true
    }

    fun isStopped(): Boolean = !playing

    fun stop() {
        playing = false
        stopCount++
    }

    companion object {
        private val instance = VideoPlayer()

        fun getInstance(): VideoPlayer = instance
    }
}
