/*
 * Shows a photo or video attachment of a message as a preview image with a progress overlay, and
 * starts, cancels, opens, resumes or pauses its transfer on tap. bindMessage must run before the
 * view is measured or tapped, because onMeasure and the click handler read currentMessage. Binding
 * attaches a download task for remote sources or an upload task for local ones. Those tasks report
 * to the inner listener classes, which switch the overlay and fill previewView. Taps go through
 * handleMessageClick, which asks the messenger for the file's current state and reacts to it.
 * onMeasure sizes previewView from the content's own width and height.
 */
package im.dlg.sdk.view

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.droidkit.progress.CircularView

import im.dlg.core.entity.Message
import im.dlg.core.entity.content.DocumentContent
import im.dlg.core.entity.content.DocumentSource
import im.dlg.core.entity.content.FileLocalSource
import im.dlg.core.entity.content.PhotoContent
import im.dlg.core.entity.content.VideoContent
import im.dlg.core.viewmodel.DownloadCallback
import im.dlg.core.viewmodel.DownloadTask
import im.dlg.core.viewmodel.FileCallback
import im.dlg.core.viewmodel.MessageActionCallback
import im.dlg.core.viewmodel.UploadCallback
import im.dlg.core.viewmodel.UploadTask
import im.dlg.runtime.Logger
import im.dlg.runtime.MainThread
import im.dlg.runtime.files.FileReference
import im.dlg.sdk.DialogSDK
import im.dlg.sdk.R
import im.dlg.sdk.controllers.ConversationIntents
import im.dlg.sdk.util.log
import im.dlg.sdk.util.AppServices
import im.dlg.sdk.util.DensityUtils
import im.dlg.sdk.util.ViewUtils
import im.dlg.sdk.util.images.decoding.ImageDecoder

import java.io.File

import kotlin.properties.Delegates

class PhotoVideoView : FrameLayout {

    /**
     * View.inflate with a non-null root returns that root, so this refers to this FrameLayout
     * itself and the click listener covers the whole view.
     */
    var mediaContent: View
    var previewView: ImageView by Delegates.notNull()
    var duration: TextView by Delegates.notNull()
    var progressContainer: View by Delegates.notNull()
    var progressValue: TextView by Delegates.notNull()
    var progressView: CircularView by Delegates.notNull()
    var progressIcon: ImageView by Delegates.notNull()

    /**
     * Refreshed from the message's rid on every bindMessage call, whether or not isNew is set.
     */
    internal var currentRid: Long = 0
    lateinit var currentMessage: Message

    /**
     * Written by setPhoto and overwritten in onMeasure from the content type. bindMessage and
     * DownloadProgressListener.onDownloaded read it to choose between the full image and the
     * thumbnail, so they see whatever value was set before the last measure.
     */
    private var photo = false

    /**
     * Task returned by bindFile for remote sources. It is detached and cleared when a new message
     * is bound with isNew and in reset, so stale callbacks stop driving this view.
     */
    var downloadFileVM: DownloadTask? = null

    var uploadFileVM: UploadTask? = null

    /**
     * Reset to false on every bindMessage. It gates thumbnail clearing and progress updates.
     */
    private var previewLoaded: Boolean = false

    /**
     * Set when a tap starts a download so that DownloadProgressListener opens a non-photo file
     * once it arrives. Cleared after opening, on a new binding and in reset.
     */
    private var openWhenDownloaded: Boolean = false

    /**
     * Each constructor inflates the same layout and caches its children. It colors the percentage
     * text with the SDK primary color and the progress ring white, and routes taps to
     * handleMessageClick for the bound message.
     */
    constructor(context: Context) : super(context) {

        this.mediaContent = View.inflate(context, R.layout.photo_video_content, this)
        previewView = mediaContent.findViewById<View>(R.id.image) as ImageView
        duration = mediaContent.findViewById<View>(R.id.duration) as TextView
        progressContainer = mediaContent.findViewById(R.id.progress_bg)
        progressValue = mediaContent.findViewById<View>(R.id.progress_value) as TextView
        progressValue.setTextColor(DialogSDK.get().style.primaryColor)
        progressView = mediaContent.findViewById<View>(R.id.progress_view) as CircularView
        progressView.setColor(Color.WHITE)
        progressIcon = mediaContent.findViewById<View>(R.id.content_icon) as ImageView

        mediaContent.setOnClickListener {
            if (currentMessage != null) {
                handleMessageClick(currentMessage)
            }
        }
    }

    /**
     * Same setup as the single-argument constructor, used when the view is inflated from XML
     * attributes.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.mediaContent = View.inflate(context, R.layout.photo_video_content, this)
        previewView = mediaContent.findViewById<View>(R.id.image) as ImageView
        duration = mediaContent.findViewById<View>(R.id.duration) as TextView
        progressContainer = mediaContent.findViewById(R.id.progress_bg)
        progressValue = mediaContent.findViewById<View>(R.id.progress_value) as TextView
        progressValue.setTextColor(DialogSDK.get().style.primaryColor)
        progressView = mediaContent.findViewById<View>(R.id.progress_view) as CircularView
        progressView.setColor(Color.WHITE)
        progressIcon = mediaContent.findViewById<View>(R.id.content_icon) as ImageView

        mediaContent.setOnClickListener {
            if (currentMessage != null) {
                handleMessageClick(currentMessage)
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        this.mediaContent = View.inflate(context, R.layout.photo_video_content, this)
        previewView = mediaContent.findViewById<View>(R.id.image) as ImageView
        duration = mediaContent.findViewById<View>(R.id.duration) as TextView
        progressContainer = mediaContent.findViewById(R.id.progress_bg)
        progressValue = mediaContent.findViewById<View>(R.id.progress_value) as TextView
        progressValue.setTextColor(DialogSDK.get().style.primaryColor)
        progressView = mediaContent.findViewById<View>(R.id.progress_view) as CircularView
        progressView.setColor(Color.WHITE)
        progressIcon = mediaContent.findViewById<View>(R.id.content_icon) as ImageView

        mediaContent.setOnClickListener {
            if (currentMessage != null) {
                handleMessageClick(currentMessage)
            }
        }
    }

    fun isPhoto(): Boolean {
        return photo
    }

    fun setPhoto(photo: Boolean) {
        this.photo = photo
    }

    /**
     * The cast requires DocumentContent and throws ClassCastException for any other content. With
     * isNew false nothing is rebound: the existing tasks keep reporting and only the rid and
     * layout are refreshed.
     */
    fun bindMessage(message: Message, isNew: Boolean) {
        this.currentMessage = message
        val documentContent = message.content as DocumentContent
        if (isNew) {
            if (downloadFileVM != null) {
                downloadFileVM!!.detach()
                downloadFileVM = null
            }
            if (uploadFileVM != null) {
                uploadFileVM!!.detach()
                uploadFileVM = null
            }
        }
        var needRebind = isNew
        log(this, "ContentValues", "needRebind by new: " + needRebind)
        previewLoaded = false
        this.currentRid = currentMessage.getRid()
        // Resets the overlay to hidden before a new task reports its first state.
        if (needRebind) {
            if (!previewLoaded) {
                openWhenDownloaded = false
            }
            progressContainer.visibility = GONE
            progressView.visibility = GONE
            progressValue.visibility = GONE
            progressIcon.visibility = GONE
            // For a remote file, the DownloadProgressListener passed to bindFile receives the
            // download states and draws the overlay and preview.
            if (documentContent.source is DocumentSource) {
                val isPhotoContent = documentContent is PhotoContent
                if (!previewLoaded) {
                    previewView.setImageURI(null)
                }
                downloadFileVM = AppServices.messenger().bindFile((documentContent.source as DocumentSource).location, isPhotoContent, DownloadProgressListener(documentContent))
            } else if (documentContent.source is FileLocalSource) {
                uploadFileVM = AppServices.messenger().bindUpload(message.getRid(), UploadProgressListener())
                // A photo can show its local file directly. A video instead shows its embedded
                // thumbnail, decoded by ImageDecoder.
                if (photo) {
                    previewView.setImageURI(Uri.fromFile(File((documentContent.source as FileLocalSource).path)))
                } else {

                    if (!previewLoaded) {
                        previewView.setImageURI(null)
                        Logger.debug("ContentValues", "rebind video - setImageURI(null)!")
                    }
                    if (documentContent.thumb != null) {
                        if (!previewLoaded) {

                            previewView.setImageBitmap(ImageDecoder.decode(documentContent.thumb.image, 2))
                            Logger.debug("ContentValues", "rebind video- new thumb!")
                        }
                    }
                }
            } else {
                // Any source other than DocumentSource or FileLocalSource is rejected with an
                // exception.
                throw RuntimeException("Unknown file source type: " + documentContent.source)
            }
        }
        // Triggers onMeasure so the preview is resized to the newly bound content's dimensions.
        requestLayout()
    }

    /**
     * Casts context to Activity, so this view must live in an Activity. The file is opened by its
     * name and local descriptor.
     */
    fun openDocument(document: DocumentContent, reference: FileReference) {
        (context as Activity).startActivity(ConversationIntents.createOpenFileIntent(document.fileName, reference.descriptor))
    }

    /**
     * Acts as a toggle driven by the current file state. Not downloaded starts the download, in
     * progress cancels it, and downloaded opens it. For a local upload, LocalDocumentListener
     * resumes or pauses.
     */
    fun handleMessageClick(message: Message) {
        val document = message.content as DocumentContent
        if (document.source is DocumentSource) {
            val file = (document.source as DocumentSource).location

            AppServices.messenger().requestState(file.getFileId(), object : FileCallback {
                override fun onNotDownloaded() {
                    AppServices.messenger().startDownloading(file)
                    // DownloadProgressListener.onDownloaded reads this flag to open a non-photo
                    // file automatically once the download finishes.
                    openWhenDownloaded = true
                }

                override fun onProgress(progress: Float) {
                    AppServices.messenger().cancelDownloading(file.getFileId())
                }

                override fun onDownloaded(reference: FileReference) {
                    // onDownloaded may arrive off the main thread, and starting an activity or
                    // touching views must happen on the main thread.
                    MainThread.post(object : Runnable {
                        override fun run() {
                            // Photos open in the photo viewer with previewView, the content
                            // dimensions, file name, descriptor and sender id. Everything else
                            // goes through openDocument.
                            if (document is PhotoContent) {
                                ConversationIntents.openPhoto(context as Activity, previewView,
                                        document.getW(), document.getH(),
                                        document.fileName,
                                        reference.descriptor, message.senderId)
                            } else {
                                openDocument(document, reference)
                            }
                        }
                    })
                }
            })
        } else if (document.source is FileLocalSource) {
            // The upload state callback decides whether the tap resumes or pauses the upload.
            AppServices.messenger().requestUploadState(message.getRid(), LocalDocumentListener(message))
        }
    }

    /**
     * Detaches both tasks and clears the image and open flag. Afterwards only a bindMessage call
     * with isNew true attaches a task and shows content again.
     */
    fun reset() {

        if (downloadFileVM != null) {
            downloadFileVM!!.detach()
            downloadFileVM = null
        }
        if (uploadFileVM != null) {
            uploadFileVM!!.detach()
            uploadFileVM = null
        }
        previewView.setImageURI(null)
        previewView.destroyDrawingCache()
        openWhenDownloaded = false
    }

    /**
     * Reads currentMessage, so measuring before bindMessage throws for the uninitialized lateinit
     * property. It also sets photo and the duration label's visibility as a side effect. Any
     * content other than a photo or video throws.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width: Int
        val height: Int
        if (currentMessage.content is PhotoContent) {
            width = (currentMessage.content as PhotoContent).w
            height = (currentMessage.content as PhotoContent).h
            photo = true
            duration.visibility = GONE
        } else if (currentMessage.content is VideoContent) {
            width = (currentMessage.content as VideoContent).w
            height = (currentMessage.content as VideoContent).h
            photo = false
            duration.visibility = VISIBLE

            duration.text = AppServices.messenger().formatter.formatDuration((currentMessage.content as VideoContent).duration)
        } else {
            throw RuntimeException("Unsupported content")
        }
        // Fit the preview into at most 360dp, keeping the content's aspect ratio
        var maxHeight = DensityUtils.dp(360f)
        // Worked example with dp(360) = 720px and an available width of 1080: newWidth = 720. For
        // 1000x500 content, ratio = 0.72 and newHeight = 360. That fits, so the preview becomes
        // 720x360.
        var newWidth = Math.min(maxHeight, View.MeasureSpec.getSize(widthMeasureSpec))
        val ratio = newWidth.toDouble() / width
        val newHeight = (height * ratio).toInt()
        // Tall content case: for 500x1000 content, newHeight = 1440 > 720. The width is scaled by
        // 720/1000 to 360, giving a 360x720 preview.
        if (newHeight > maxHeight) {
            newWidth = (width * (maxHeight.toDouble() / height)).toInt()
        } else {
            maxHeight = newHeight
        }
        // The layout params are set before super.onMeasure so that the child is measured with the
        // new size.
        previewView.layoutParams.width = newWidth
        previewView.layoutParams.height = maxHeight
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Handles a tap on a message that is still uploading. Not uploaded resumes the upload, in
     * progress pauses it, and uploaded does nothing.
     */
    internal inner class LocalDocumentListener(private val message: Message) : MessageActionCallback {
        override fun onNotUploaded() {
            AppServices.messenger().resumeUpload(message.getRid())
        }

        override fun onProgress(progress: Float) {
            AppServices.messenger().pauseUpload(message.getRid())
        }

        override fun onUploaded() {

        }
    }

    private inner class UploadProgressListener : UploadCallback {
        override fun onNotUploaded() {
            // Not uploaded: shows the upload icon in place of the progress ring.
            ViewUtils.show(progressContainer)
            progressIcon.setImageResource(R.drawable.conv_media_upload)
            ViewUtils.show(progressIcon)
            ViewUtils.hide(progressView)
            ViewUtils.hide(progressValue)
        }

        override fun onProgress(progress: Float) {
            ViewUtils.show(progressContainer)
            ViewUtils.hide(progressIcon)
            // Converts the 0..1 fraction to a percent, e.g. 0.42 → 42. toInt truncates, so 0.999
            // shows 99.
            val v = (progress * 100).toInt()
            progressValue.text = "" + v.toString()
            progressView.setValue(v)
            ViewUtils.show(progressView)
            ViewUtils.show(progressValue)
        }

        /**
         * The icon is not hidden here; onProgress has already hidden it.
         */
        override fun onUploaded() {
            ViewUtils.hide(progressContainer)
            ViewUtils.hide(progressView)
            ViewUtils.hide(progressValue)
        }
    }

    /**
     * A new listener is created for each bindFile call, so thumbShown limits thumbnail decoding to
     * once per binding.
     */
    private inner class DownloadProgressListener(private val document: DocumentContent) : DownloadCallback {
        private var thumbShown = false
        override fun onNotDownloaded() {
            showThumbnail()
            ViewUtils.show(progressContainer)
            progressIcon.setImageResource(R.drawable.conv_media_download)
            ViewUtils.show(progressIcon)
            ViewUtils.hide(progressView)
            ViewUtils.hide(progressValue)
        }

        /**
         * Progress updates are drawn only while previewLoaded is false.
         */
        override fun onProgress(progress: Float) {
            if (!previewLoaded) {
                showThumbnail()
                ViewUtils.show(progressContainer)
                ViewUtils.hide(progressIcon)
                val v = (progress * 100).toInt()
                progressValue.text = "" + v.toString()
                progressView.setValue(v)
                ViewUtils.show(progressView)
                ViewUtils.show(progressValue)
            }
        }

        /**
         * Photos are loaded from the downloaded file into previewView through Glide with the
         * application context. Other content keeps its thumbnail and opens only if a tap requested
         * it. The overlay is hidden in both cases.
         */
        override fun onDownloaded(reference: FileReference) {

            if (photo) {
                if (previewLoaded) {
                    showThumbnail()
                }
                Glide.with(context.applicationContext)
                        .load(Uri.fromFile(File(reference.descriptor)))
                        .into(previewView)
            } else {
                if (!previewLoaded) {
                    showThumbnail()
                }
                if (openWhenDownloaded) {
                    openWhenDownloaded = false
                    openDocument(currentMessage.getContent() as DocumentContent, reference)
                }
            }
            ViewUtils.hide(progressContainer)
            ViewUtils.hide(progressView)
            ViewUtils.hide(progressValue)
        }

        /**
         * Decodes the thumbnail bytes with BitmapFactory. thumbShown is set even when there is no
         * thumbnail, so a missing thumbnail is not checked again.
         */
        fun showThumbnail() {
            if (!thumbShown) {
                thumbShown = true

                if (document.thumb != null) {
                    val bytes = document.thumb.image
                    previewView.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.size))
                }
            }
        }

    }

}
