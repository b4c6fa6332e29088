/*
 * File transfer tests against a local messenger server. An upload is bound to a message rid and
 * records its progress and its completion; then a download of the returned location records its
 * own states. Callbacks arrive on the main thread, so the local idleUntil runs the Robolectric
 * main looper while it waits. Unlike a plain assert, it never fails by itself, so each test
 * asserts on the recorded events afterwards.
 */
package im.dlg.core;

import static im.dlg.core.SignInTest.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import im.dlg.core.entity.FileLocation;
import im.dlg.core.viewmodel.DownloadCallback;
import im.dlg.core.viewmodel.UploadCallback;
import im.dlg.runtime.files.FileReference;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.MessengerServer;

@RunWith(RobolectricTestRunner.class)
public class FilesTest {

    private MessengerServer server;
    private MessengerCore core;

    @Before
    public void setUp() throws Exception {
        server = new MessengerServer().start();
        server.addUser("+15550301", "Ann", null, false);
        core = new MessengerCore(server.endpoint(), new java.io.File("target/files"));
        await(core.startPhoneAuth("+15550301"));
        await(core.validateCode(server.codeFor("+15550301")));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void anUploadedFileDownloadsWithItsBytesAndProgress() throws Exception {
        byte[] bytes = new byte[200_000];
        // The fixed seed makes the random content the same on every run.
        new Random(1).nextBytes(bytes);
        List<Object> up = new ArrayList<>();
        FileLocation location = upload(bytes, 1, up);
        List<Object> down = new ArrayList<>();
        // Bound with true, the download runs without a startDownloading call, unlike the download
        // in the cancel test.
        core.bindFile(location, true, recorder(down));
        // Six events are expected: five progress values, then the downloaded file's reference.
        idleUntil(() -> down.size() == 6);

        // Four parts of at most 64 KiB, after the start at 0
        List<Float> progress = Arrays.asList(0f, 65536f / 200000, 131072f / 200000, 196608f / 200000, 1f);
        // For 200000 bytes the parts end at 65536, 131072 and 196608, and the last 3392 bytes
        // bring progress to 1. Upload and download report the same five steps.
        assertEquals(progress, up.subList(0, 5));
        assertEquals("uploaded", up.get(5));
        assertEquals(progress, down.subList(0, 5));
        // The downloaded file's descriptor is a path, and the bytes read from it must equal the
        // uploaded ones.
        assertArrayEquals(bytes, Files.readAllBytes(Paths.get(((FileReference) down.get(5)).getDescriptor())));
    }

    @Test
    public void aCancelledDownloadStopsReportingProgress() throws Exception {
        // A million zero bytes are uploaded; the download is bound without starting, then started
        // and cancelled at once.
        FileLocation location = upload(new byte[1_000_000], 2, new ArrayList<>());
        List<Object> events = new ArrayList<>();
        core.bindFile(location, false, recorder(events));
        core.startDownloading(location);
        core.cancelDownloading(location.getFileId());
        Thread.sleep(300);
        // With an always-true condition, this call only drains the main looper once.
        idleUntil(() -> true);

        // Binding reports not downloaded, starting reports 0, and cancelling reports not
        // downloaded again; no progress follows during the 300 ms wait.
        assertEquals(Arrays.asList("not downloaded", 0f, "not downloaded"), events);
    }

    @Test
    public void anUploadOfAFileThatCantBeReadFails() throws Exception {
        try {
            SignInTest.<FileLocation>await(handle -> core.startUpload(3, "target/no-such-file")
                    .then(handle::onResult).failure(handle::onError));
            throw new AssertionError("uploaded a missing file");
        } catch (java.util.concurrent.ExecutionException e) {
            // The cause must be exactly FileNotFoundException, neither a subclass nor a wrapper.
            assertEquals(java.io.FileNotFoundException.class, e.getCause().getClass());
        }
    }

    // Uploads the bytes as the file of the message with the rid; events get the upload's states.
    private FileLocation upload(byte[] bytes, long rid, List<Object> events) throws Exception {
        File local = File.createTempFile("upload", null);
        Files.write(local.toPath(), bytes);
        core.bindUpload(rid, new UploadCallback() {
            @Override
            public void onProgress(float progress) {
                events.add(progress);
            }

            @Override
            public void onUploaded() {
                events.add("uploaded");
            }
        });
        FileLocation location = SignInTest.<FileLocation>await(
                handle -> core.startUpload(rid, local.getPath()).then(handle::onResult).failure(handle::onError));
        // Waits for completion, so the returned location names a fully uploaded file.
        idleUntil(() -> events.contains("uploaded"));
        return location;
    }

    private static DownloadCallback recorder(List<Object> events) {
        return new DownloadCallback() {
            @Override
            public void onNotDownloaded() {
                events.add("not downloaded");
            }

            @Override
            public void onProgress(float progress) {
                events.add(progress);
            }

            @Override
            public void onDownloaded(FileReference reference) {
                events.add(reference);
            }
        };
    }

    // The callbacks are told on the main thread: runs its looper until the condition holds.
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Idles once before polling, so callbacks already queued still run when the condition is
        // already true.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
