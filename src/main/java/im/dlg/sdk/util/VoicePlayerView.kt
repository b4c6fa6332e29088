/*
 * Builds a row with a play/pause button, a duration label and an optional caption for a voice
 * message. bind sets the play icon, the duration text and the click handler. The first tap binds
 * the recording's file through the messenger. Once the file is downloaded, it creates a
 * MediaPlayer and calls toggle again to start playback. Later taps pause or resume that same
 * player.
 */
package im.dlg.sdk.util

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import im.dlg.core.entity.Message2
import im.dlg.core.entity.content.DocumentSource
import im.dlg.core.entity.content.VoiceContent
import im.dlg.core.viewmodel.DownloadCallback
import im.dlg.core.viewmodel.DownloadTask
import im.dlg.runtime.files.FileReference
import java.io.File

/**
 * A voice message's player: a play / pause button and the duration. The first play downloads the
 * recording.
 */
class VoicePlayerView(context: Context) {

    private val button = ImageButton(context)
    private val duration = TextView(context)
    val view: View = LinearLayout(context).apply {
        addView(button)
        addView(duration)
    }
    /**
     * Null until the recording is downloaded and a player is created from it. toggle uses this to
     * choose between downloading and play/pause.
     */
    private var player: MediaPlayer? = null
    /**
     * The file binding from the first tap. It is detached once the file has arrived.
     */
    private var task: DownloadTask? = null

    fun bind(isNew: Boolean, content: VoiceContent, message: Message2) {
        button.setImageResource(android.R.drawable.ic_media_play)
        duration.text = AppServices.messenger().formatter.formatDuration(content.duration)
        button.setOnClickListener { toggle(content) }
    }

    /**
     * The text sent with the recording, shown beside the player's controls.
     */
    fun setCaptionView(caption: TextView) {
        (caption.parent as? ViewGroup)?.removeView(caption)
        (view as LinearLayout).addView(caption)
    }

    private fun toggle(content: VoiceContent) {
        val playing = player
        if (playing == null) {
            // Only a DocumentSource carries a location to download; for any other source the tap
            // does nothing.
            val source = content.source as? DocumentSource ?: return
            task = AppServices.messenger().bindFile(source.location, true, object : DownloadCallback {
                override fun onProgress(progress: Float) {}

                override fun onDownloaded(reference: FileReference) {
                    task?.detach()
                    // MediaPlayer.create returns null when the file cannot be prepared. In that
                    // case player stays null and the next tap binds the file again. When playback
                    // finishes, the button goes back to the play icon.
                    player = MediaPlayer.create(view.context, Uri.fromFile(File(reference.descriptor)))?.apply {
                        setOnCompletionListener { button.setImageResource(android.R.drawable.ic_media_play) }
                    }
                    // player is now set, so this call takes the else branch and starts playback.
                    if (player != null) toggle(content)
                }
            })
        } else {
            if (playing.isPlaying) playing.pause() else playing.start()
            // Reads isPlaying after the change, so the icon shows pause while playing and play
            // while paused.
            button.setImageResource(if (playing.isPlaying) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play)
        }
    }
}
