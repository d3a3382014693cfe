/*
 * A single flag that stays false until something marks playback finished.
 */
package recording

class RecorderSource {
    var playbackFinished = false
}
