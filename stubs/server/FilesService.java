// Stand-in server, files: an upload's parts are kept by the user and the message's random id
// (rid) until committed, then stored as one file under a new id, as a user's picture is; a
// download is served part by part.
package server;

import im.dlg.core.api.UploadedFile;
import im.dlg.core.entity.FileLocation;
import im.dlg.core.messages.CommitFileUpload;
import im.dlg.core.messages.DownloadFilePart;
import im.dlg.core.messages.UploadFilePart;
import im.dlg.core.messages.VoidResponse;
import im.dlg.runtime.bser.BserObject;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

class FilesService {

    private final Map<String, ByteArrayOutputStream> uploads = new HashMap<>();
    private final Map<Long, byte[]> files = new HashMap<>();
    private final Random random = new Random();

    FilesService(MessengerServer server) {
        server.on(3600, (uid, body) -> part(uid, UploadFilePart.parse(body)));
        server.on(3601, (uid, body) -> commit(uid, CommitFileUpload.parse(body)));
        server.on(3602, (uid, body) -> download(DownloadFilePart.parse(body)));
    }

    private synchronized BserObject part(int uid, UploadFilePart request) throws Exception {
        ByteArrayOutputStream upload = uploads.computeIfAbsent(uid + "/" + request.getRid(),
                key -> new ByteArrayOutputStream());
        if (request.getOffset() != upload.size()) {
            throw new MessengerServer.Refused("FILE_PART_INVALID");
        }
        upload.write(request.getData());
        return new VoidResponse();
    }

    private synchronized BserObject commit(int uid, CommitFileUpload request) {
        ByteArrayOutputStream upload = uploads.remove(uid + "/" + request.getRid());
        long id = store(upload == null ? new byte[0] : upload.toByteArray()).getFileId();
        UploadedFile file = new UploadedFile(id, random.nextLong());
        return MessengerServer.response(writer -> writer.write(1, file));
    }

    synchronized FileLocation store(byte[] data) {
        // Random ids, so a client's files kept from another run of the server are not taken for these.
        long id = random.nextLong() & Long.MAX_VALUE;
        files.put(id, data);
        return new FileLocation(id, data.length);
    }

    private synchronized BserObject download(DownloadFilePart request) throws Exception {
        byte[] file = files.get(request.getFileId());
        if (file == null) {
            throw new MessengerServer.Refused("FILE_NOT_FOUND");
        }
        int from = (int) Math.min(request.getOffset(), file.length);
        byte[] part = Arrays.copyOfRange(file, from, (int) Math.min(file.length, (long) from + request.getLimit()));
        return MessengerServer.response(writer -> writer.write(1, part));
    }
}
