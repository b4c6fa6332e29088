package im.dlg.core.modules;

import im.dlg.core.api.UploadedFile;
import im.dlg.core.entity.FileLocation;
import im.dlg.core.messages.CommitFileUpload;
import im.dlg.core.messages.DownloadFilePart;
import im.dlg.core.messages.UploadFilePart;
import im.dlg.core.viewmodel.DownloadCallback;
import im.dlg.core.viewmodel.DownloadTask;
import im.dlg.core.viewmodel.FileCallback;
import im.dlg.core.viewmodel.MessageActionCallback;
import im.dlg.core.viewmodel.UploadCallback;
import im.dlg.core.viewmodel.UploadTask;
import im.dlg.runtime.MainThread;
import im.dlg.runtime.dispatch.AsyncRunner;
import im.dlg.runtime.dispatch.Continuation;
import im.dlg.runtime.files.FileReference;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Files, moved in parts: downloads into a folder, where a file is kept under its id once all its
 * parts are in, and uploads of the local files of messages, by the messages' random ids (rid).
 * The callbacks bound to a transfer are told each change of its state, on the main thread.
 */
public class FilesModule extends BaseModule {

    /**
     * Part size of 65536 bytes. A 150000-byte file moves as 65536, 65536 and 18928.
     */
    private static final int PART = 64 * 1024;

    // A download or an upload: the callbacks bound to it, whether it should run, whether a worker
    // is moving its parts, and how far it is.
    private static class Transfer<C> {
        final List<C> callbacks = new CopyOnWriteArrayList<>();
        /**
         * running means the transfer should go on. working means a worker thread is still in its
         * loop. A pause clears running at once, and the worker clears working after its current
         * part.
         */
        boolean running;
        boolean working;
        float progress;
        // An upload's local file, how much of it the server has, and the stored file
        String path;
        long size;
        /**
         * Bytes the server already has. It is kept across pauses and errors, so a resume starts
         * there.
         */
        long offset;
        FileLocation location;
        Continuation<FileLocation> result;
    }

    private final File dir;
    /**
     * Plain HashMaps: every access to them is under this module's lock.
     */
    private final Map<Long, Transfer<FileCallback>> downloads = new HashMap<>();
    private final Map<Long, Transfer<UploadCallback>> uploads = new HashMap<>();

    public FilesModule(ActorHost host, File dir) {
        super(host);
        this.dir = dir;
        dir.mkdirs();
    }

    // Downloads

    /**
     * Binds the callback to the file's download, started at once with autoStart.
     */
    public synchronized DownloadTask bindFile(FileLocation location, boolean autoStart, FileCallback callback) {
        long fileId = location.getFileId();
        if (autoStart) {
            // Started before the callback is bound, so the callback's first state already shows
            // the running download.
            startDownloading(location);
        }
        download(fileId).callbacks.add(callback);
        // Told as bound: the posted call runs only if the callback is still bound when it reaches
        // the main thread.
        tellDownload(fileId, callback, true);
        // The task releases without cancel, so the download goes on even with no callback left.
        return () -> releaseFile(fileId, false, callback);
    }

    /**
     * Unbinds the callback; with cancel, a download no other callback is bound to stops.
     */
    public synchronized void releaseFile(long fileId, boolean cancel, FileCallback callback) {
        download(fileId).callbacks.remove(callback);
        // Without cancel, or while another callback is bound, the download keeps going.
        if (cancel && download(fileId).callbacks.isEmpty()) {
            cancelDownloading(fileId);
        }
    }

    public synchronized void requestState(long fileId, FileCallback callback) {
        // Told once, whether or not the callback is bound.
        tellDownload(fileId, callback, false);
    }

    public synchronized void startDownloading(FileLocation location) {
        Transfer<FileCallback> download = download(location.getFileId());
        // Nothing happens while the download runs or once the file is in the folder.
        if (!download.running && !file(location.getFileId()).exists()) {
            download.running = true;
            download.progress = 0;
            // A worker still finishing a part after a cancel sees running set again and carries
            // on. Starting a second thread would have two writers on the same .part file.
            if (!download.working) {
                download.working = true;
                new Thread(() -> fetch(location, download), "files").start();
            }
            tellDownloads(location.getFileId());
        }
    }

    /**
     * Stops the download: its callbacks are told the file is not downloaded, and no progress after.
     */
    public synchronized void cancelDownloading(long fileId) {
        if (download(fileId).running) {
            download(fileId).running = false;
            tellDownloads(fileId);
        }
    }

    // Writes the parts to a .part file, renamed to the file once the last (a short one) is in.
    private void fetch(FileLocation location, Transfer<FileCallback> download) {
        long fileId = location.getFileId();
        // The data stays under fileId plus .part until complete, so file(fileId).exists() means
        // the whole file is in.
        File part = new File(dir, fileId + ".part");
        try {
            try (OutputStream out = new FileOutputStream(part)) {
                byte[] bytes;
                long offset = 0;
                do {
                    // A blocking call on the worker thread, outside the lock. Each part is asked
                    // for at the byte offset reached so far.
                    bytes = context().transport().call(new DownloadFilePart(fileId, offset, PART)).getBlob();
                    out.write(bytes);
                    offset += bytes.length;
                    // Capped at 1 when more bytes come than the location's size says.
                    if (!going(download, Math.min(1f, (float) offset / location.getFileSize()))) {
                        // Once cancelled, the stream closes and the .part file stays. A later
                        // start rewrites it from offset 0.
                        return;
                    }
                    tellDownloads(fileId);
                } while (bytes.length == PART);
            }
            synchronized (this) {
                // The rename and the state change happen under the lock. tellDownload, which
                // checks the file under the same lock, sees either the running download or the
                // finished file.
                part.renameTo(file(fileId));
                download.running = download.working = false;
                tellDownloads(fileId);
            }
        } catch (Exception e) {
            synchronized (this) {
                // On failure the download stops, DownloadCallback callbacks get onError, and then
                // all callbacks are told it is not downloaded.
                download.running = download.working = false;
                for (FileCallback callback : download.callbacks) {
                    if (callback instanceof DownloadCallback) {
                        post(download, callback, ((DownloadCallback) callback)::onError);
                    }
                }
                tellDownloads(fileId);
            }
        }
    }

    private synchronized void tellDownloads(long fileId) {
        for (FileCallback callback : download(fileId).callbacks) {
            tellDownload(fileId, callback, true);
        }
    }

    private synchronized void tellDownload(long fileId, FileCallback callback, boolean bound) {
        Transfer<FileCallback> download = download(fileId);
        File file = file(fileId);
        // Progress is copied now, so the posted call shows this moment's value.
        float progress = download.progress;
        // The file's presence wins over running, so a file complete on disk is reported
        // downloaded.
        Runnable call = file.exists() ? () -> callback.onDownloaded(new FileReference(file.getPath()))
                : download.running ? () -> callback.onProgress(progress) : callback::onNotDownloaded;
        // An unbound request (requestState) is posted whether or not the callback is bound.
        post(bound ? download : null, callback, call);
    }

    // Uploads

    /**
     * Uploads the local file of the message with the rid; the runner gives the file's location
     * once the server has stored all of it, or fails with the upload's error.
     */
    public synchronized AsyncRunner<FileLocation> startUpload(long rid, String path) {
        Transfer<UploadCallback> upload = upload(rid);
        upload.path = path;
        // The size is read once, here. A missing file gives 0, but the worker fails when it opens
        // the file.
        upload.size = new File(path).length();
        return new AsyncRunner<>(continuation -> {
            // The result is stored before resumeUpload starts the worker that resolves or rejects
            // it.
            upload.result = continuation;
            resumeUpload(rid);
        });
    }

    public synchronized UploadTask bindUpload(long rid, UploadCallback callback) {
        Transfer<UploadCallback> upload = upload(rid);
        upload.callbacks.add(callback);
        tellUpload(rid, callback, true);
        // Unbinding only removes the callback; the upload goes on.
        return () -> upload.callbacks.remove(callback);
    }

    public synchronized void requestUploadState(long rid, MessageActionCallback callback) {
        tellUpload(rid, callback, false);
    }

    /**
     * Starts the upload of the message's file, or goes on with it from where it was paused.
     */
    public synchronized void resumeUpload(long rid) {
        Transfer<UploadCallback> upload = upload(rid);
        // Needs a started upload (path set) that is not yet stored (location null) and not already
        // running.
        if (upload.path != null && upload.location == null && !upload.running) {
            upload.running = true;
            // A worker still finishing a part after a pause carries on, so no second thread reads
            // and sends the same parts.
            if (!upload.working) {
                upload.working = true;
                new Thread(() -> send(rid, upload), "files").start();
            }
            tellUploads(rid);
        }
    }

    public synchronized void pauseUpload(long rid) {
        if (upload(rid).running) {
            upload(rid).running = false;
            tellUploads(rid);
        }
    }

    // Sends the parts from where the server's copy ends, then has the server store them as one file.
    private void send(long rid, Transfer<UploadCallback> upload) {
        // The file is opened on each worker start and read from upload.offset, so a resumed upload
        // sends only what the server lacks.
        try (RandomAccessFile in = new RandomAccessFile(upload.path, "r")) {
            while (upload.offset < upload.size) {
                // At most PART bytes. With size 150000 and offset 131072, the part is 18928 bytes.
                byte[] bytes = new byte[(int) Math.min(PART, upload.size - upload.offset)];
                in.seek(upload.offset);
                in.readFully(bytes);
                context().transport().call(new UploadFilePart(rid, upload.offset, bytes));
                // offset advances only after the server took the part, so a part that failed is
                // sent again on resume.
                upload.offset += bytes.length;
                if (!going(upload, (float) upload.offset / upload.size)) {
                    return;
                }
                tellUploads(rid);
            }
            // Runs once every part is sent. A 0-byte file commits without sending any part.
            UploadedFile file = context().transport().call(new CommitFileUpload(rid)).getUpload();
            synchronized (this) {
                upload.location = new FileLocation(file.getFileId(), upload.size);
                upload.running = upload.working = false;
                tellUploads(rid);
            }
            // Resolved outside the lock, after the callbacks were told the file is stored.
            upload.result.resolve(upload.location);
        } catch (Exception e) {
            synchronized (this) {
                // offset is kept, so a resume after an error goes on from the last part the server
                // took.
                upload.running = upload.working = false;
                for (UploadCallback callback : upload.callbacks) {
                    post(upload, callback, callback::onError);
                }
                tellUploads(rid);
            }
            upload.result.reject(e);
        }
    }

    private synchronized void tellUploads(long rid) {
        for (UploadCallback callback : upload(rid).callbacks) {
            tellUpload(rid, callback, true);
        }
    }

    private synchronized void tellUpload(long rid, MessageActionCallback callback, boolean bound) {
        Transfer<UploadCallback> upload = upload(rid);
        float progress = upload.progress;
        // A stored file (location set) is reported as uploaded before running is looked at.
        Runnable call = upload.location != null ? callback::onUploaded
                : upload.running ? () -> callback.onProgress(progress) : callback::onNotUploaded;
        post(bound ? upload : null, callback, call);
    }

    // After a part: false when the transfer was stopped, and its worker ends; else how far it is.
    private synchronized boolean going(Transfer<?> transfer, float progress) {
        // working follows running under the lock. After a stop this worker counts as ended, so a
        // later start makes a new thread. A start before this keeps the current worker.
        transfer.working = transfer.running;
        transfer.progress = progress;
        return transfer.running;
    }

    // Runs the call on the main thread; with a transfer, only while the callback is bound to it.
    private static void post(Transfer<?> bound, Object callback, Runnable call) {
        MainThread.post(() -> {
            // Checked when the call runs on the main thread, so a callback unbound in between gets
            // nothing.
            if (bound == null || bound.callbacks.contains(callback)) {
                call.run();
            }
        });
    }

    private Transfer<FileCallback> download(long fileId) {
        // Entries are made on first use and never removed.
        return downloads.computeIfAbsent(fileId, id -> new Transfer<>());
    }

    private Transfer<UploadCallback> upload(long rid) {
        return uploads.computeIfAbsent(rid, id -> new Transfer<>());
    }

    private File file(long fileId) {
        return new File(dir, String.valueOf(fileId));
    }
}
