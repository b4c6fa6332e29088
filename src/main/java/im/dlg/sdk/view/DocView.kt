/*
 * Shows a chat document message as a card with a name, a type-and-size line and an icon, and ties
 * that card to file transfer tasks. bindMessage fills the card, draws a thumbnail or a lettered
 * placeholder for new messages, and attaches a download task for remote files or an upload task
 * for locally sent ones. The two inner listeners then rewrite the info line as progress arrives.
 * openDocument turns a tap into an action that depends on the current transfer state. The task
 * fields are shared by binding, cancelTasks and window detach, and openDocument needs bindMessage
 * to have set document first.
 */
package im.dlg.sdk.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import im.dlg.core.entity.Message2
import im.dlg.core.entity.content.DocumentContent
import im.dlg.core.entity.content.DocumentSource
import im.dlg.core.entity.content.FileLocalSource
import im.dlg.core.entity.content.PhotoContent
import im.dlg.core.viewmodel.DownloadCallback
import im.dlg.core.viewmodel.DownloadTask
import im.dlg.core.viewmodel.FileCallback
import im.dlg.core.viewmodel.MessageActionCallback
import im.dlg.core.viewmodel.UploadCallback
import im.dlg.core.viewmodel.UploadTask
import im.dlg.runtime.MainThread
import im.dlg.runtime.files.FileReference
import im.dlg.sdk.R
import im.dlg.sdk.controllers.ConversationIntents
import im.dlg.sdk.util.AppServices
import im.dlg.sdk.util.images.common.ImageLoadException
import im.dlg.sdk.util.images.loading.ImageLoader
import im.dlg.sdk.view.avatar.AvatarDrawable
import kotlin.properties.Delegates

class DocView : FrameLayout {
    /**
     * Bound task for a remote DocumentSource. Rebinding, cancelTasks or window detach detaches it
     * and clears it.
     */
    var downloadFileVM: DownloadTask? = null
    /**
     * Bound task for a locally sent FileLocalSource, matched to its message by rid.
     */
    var uploadFileVM: UploadTask? = null

    /**
     * Root returned by inflating doc_content into this layout. The three child views below are
     * looked up from it.
     */
    var docContent: View
    var fileName: TextView by Delegates.notNull()
    var fileInfo: TextView by Delegates.notNull()
    var fileIcon: ImageView by Delegates.notNull()
    /**
     * Set by bindMessage and read by openDocument, so calling openDocument first throws an
     * uninitialized-property error.
     */
    lateinit var document: DocumentContent

    /**
     * Each constructor inflates the same layout and looks up the same three children, so all three
     * must be kept in step when the layout changes.
     */
    constructor(context: Context) : super(context) {

        docContent = View.inflate(getContext(), R.layout.doc_content, this)

        fileName = docContent.findViewById(R.id.file_name) as TextView
        fileInfo = docContent.findViewById(R.id.file_info) as TextView
        fileIcon = docContent.findViewById(R.id.file_icon) as ImageView
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        docContent = View.inflate(getContext(), R.layout.doc_content, this)

        fileName = docContent.findViewById(R.id.file_name) as TextView
        fileInfo = docContent.findViewById(R.id.file_info) as TextView
        fileIcon = docContent.findViewById(R.id.file_icon) as ImageView
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        docContent = View.inflate(getContext(), R.layout.doc_content, this)

        fileName = docContent.findViewById(R.id.file_name) as TextView
        fileInfo = docContent.findViewById(R.id.file_info) as TextView
        fileIcon = docContent.findViewById(R.id.file_icon) as ImageView
    }

    /**
     * Fills the card from message and reattaches a transfer task. isNew means the view now shows a
     * different message: the icon is redrawn and any task is detached. Otherwise the icon is left
     * alone and a task is kept unless it no longer matches the source type. The content is cast to
     * DocumentContent, so other content types throw ClassCastException.
     */
    fun bindMessage(message: Message2, isNew: Boolean) {
        this.document = message.getContent() as DocumentContent
        val doc = document

        //Binding view
        fileName.text = doc.getFileName()
        // Example: extension "pdf" gives "PDF •" followed straight by the formatted size, with no
        // space after the bullet.
        fileInfo.text = doc.getExtension().uppercase() + " \u2022" + AppServices.messenger().getFormatter().formatFileSize(doc.getSource().getSize())

        //Trying to find thumb
        if (isNew) {
            // Stays false when there is no thumb or when it fails to decode, and then the
            // placeholder icon is used.
            var hasThumb = false
            if (document.getThumb() != null) {
                try {
                    val bmp = ImageLoader.loadBitmap(doc.getThumb().getImage())
                    fileIcon.setImageBitmap(bmp)
                    fileIcon.scaleType = ImageView.ScaleType.FIT_CENTER
                    hasThumb = true
                } catch (e: ImageLoadException) {
                    e.printStackTrace()
                }

            }

            if (!hasThumb) {
                val fileExtension = doc.getExtension()
                // Placeholder built from the extension, or from "?" when it is empty, plus the
                // sender id. The last argument switches between 3 and 0 on the same emptiness
                // check.
                val avatarDrawable = AvatarDrawable(
                        if (fileExtension.isNotEmpty()) fileExtension else "?",
                        message.getSenderId(),
                        18f,
                        context,
                        if (fileExtension.isNotEmpty()) 3 else 0)
                fileIcon.setImageDrawable(avatarDrawable)
                fileIcon.scaleType = ImageView.ScaleType.CENTER
            }
        }

        // Set whenever a task was just detached. It forces a fresh task to be bound below even if
        // the other field still holds one.
        var needCancel = false
        // For a new message every existing task is detached, so each bind starts from a clean
        // state.
        if (isNew) {
            if (downloadFileVM != null) {
                downloadFileVM!!.detach()
                downloadFileVM = null
                needCancel = true
            }
            if (uploadFileVM != null) {
                uploadFileVM!!.detach()
                uploadFileVM = null
                needCancel = true
            }
        } else {
            // On a rebind of the same message, a download task is dropped for a local file that
            // has no upload task, and an upload task is dropped for a remote file that has no
            // download task. A matching task is kept as is.
            if (doc.getSource() is FileLocalSource) {
                if (uploadFileVM == null && downloadFileVM != null) {
                    downloadFileVM!!.detach()
                    downloadFileVM = null
                    needCancel = true
                }
            } else if (doc.getSource() is DocumentSource) {
                if (uploadFileVM != null && downloadFileVM == null) {
                    uploadFileVM!!.detach()
                    uploadFileVM = null
                    needCancel = true
                }
            }
        }

        // Starting download or upload task
        if (downloadFileVM == null && uploadFileVM == null || needCancel) {
            if (doc.getSource() is DocumentSource) {
                // The size check uses <=, so a file of exactly 1,048,576 bytes still starts
                // automatically. Larger files are only bound, and downloading them is left to a
                // tap through openDocument.
                val src = doc.getSource() as DocumentSource
                // files up to 1 MB start downloading automatically
                downloadFileVM = AppServices.messenger().bindFile(src.getLocation(),
                        src.getLocation().getFileSize() <= 1024 * 1024, DownloadListener())
            } else if (doc.getSource() is FileLocalSource) {
                // The upload is looked up by the message rid, not by file location.
                uploadFileVM = AppServices.messenger().bindUpload(message.getRid(), UploadListener())
            }
        }
    }

    /**
     * The listeners are inner classes so they can write into this view's fileInfo. Their text
     * replaces the type-and-size line set by bindMessage.
     */
    private inner class DownloadListener : DownloadCallback {

        override fun onProgress(progress: Float) {
            // progress is a 0..1 fraction. For example, 0.457 becomes 45 because toInt truncates,
            // which gives "Downloading: 45 % ".
            fileInfo.text = "Downloading: " + (progress * 100).toInt() + " % "
        }

        override fun onDownloaded(reference: FileReference) {
            fileInfo.text = "Downloaded"
        }

        override fun onError() {
            fileInfo.text = "Error downloading"
        }
    }

    private inner class UploadListener : UploadCallback {

        override fun onProgress(progress: Float) {
            fileInfo.text = "Uploading: " + (progress * 100).toInt() + " % "
        }

        override fun onUploaded() {
            fileInfo.text = "Uploaded"
        }

        override fun onError() {
            fileInfo.text = "Error uploading"
        }
    }

    /**
     * Handles a tap by asking for the current state and reacting to whichever callback fires. A
     * remote file is started, cancelled, or opened once it is downloaded. A local file has its
     * upload resumed or paused.
     */
    fun openDocument(activity: Activity, currentMessage: Message2) {
        if (document.getSource() is DocumentSource) {
            val documentSource = document.getSource() as DocumentSource
            val fileReference = documentSource.getLocation()
            AppServices.messenger().requestState(fileReference.getFileId(), object : FileCallback {
                override fun onNotDownloaded() {
                    AppServices.messenger().startDownloading(fileReference)
                }

                // a click during download cancels it
                override fun onProgress(progress: Float) {
                    AppServices.messenger().cancelDownloading(fileReference.getFileId())
                }

                override fun onDownloaded(reference: FileReference) {
                    // Opening is posted to the main thread because it touches views and starts
                    // activities.
                    MainThread.post(Runnable {
                        // Photos open in the photo viewer with fileIcon and the stored width and
                        // height. Every other document goes through an open-file intent.
                        if (document is PhotoContent) {
                            val photoContent = document as PhotoContent
                            ConversationIntents.openPhoto(activity,
                                    fileIcon,
                                    photoContent.getW(),
                                    photoContent.getH(),
                                    photoContent.getFileName(),
                                    reference.getDescriptor(),
                                    currentMessage.getSenderId())
                        } else {
                            // Starting the intent can fail, for example when no app handles the
                            // file, so the failure is shown as a toast instead of escaping.
                            try {
                                activity.startActivity(ConversationIntents.createOpenFileIntent(document.getFileName()
                                        , reference.getDescriptor()))
                            } catch (e: Exception) {
                                Toast.makeText(activity, R.string.toast_unable_open, Toast.LENGTH_LONG).show()
                                e.printStackTrace()
                            }

                        }
                    })
                }
            })
        } else if (document.getSource() is FileLocalSource) {
            AppServices.messenger().requestUploadState(currentMessage.getRid(), MessageFileCallback(currentMessage))
        }
    }

    /**
     * Upload counterpart of the download callback: a tap resumes an upload that is not running and
     * pauses one in progress. It is nested, not inner, so it needs only the message.
     */
    class MessageFileCallback(private val message: Message2) : MessageActionCallback {
        override fun onNotUploaded() {
            AppServices.messenger().resumeUpload(message.getRid())
        }

        override fun onProgress(progress: Float) {
            AppServices.messenger().pauseUpload(message.getRid())
        }

        override fun onUploaded() {

        }
    }

    /**
     * Detaches both tasks without binding new ones. A second call does nothing more, because each
     * field is null-checked and then cleared.
     */
    fun cancelTasks() {
        if (downloadFileVM != null) {
            downloadFileVM!!.detach()
            downloadFileVM = null
        }
        if (uploadFileVM != null) {
            uploadFileVM!!.detach()
            uploadFileVM = null
        }
    }

    /**
     * Leaving the window releases both tasks, so the next bindMessage has to bind new ones.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelTasks()
    }
}
