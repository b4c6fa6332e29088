/*
 * Reads and writes a file message: its name, where the file is, and an optional thumbnail. parse
 * picks the kind of source from whether a local path is present, and serialize writes whichever
 * kind it holds, so the two stay in step.
 */
package im.dlg.core.entity.content;

import im.dlg.core.entity.FileLocation;
import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;

import java.io.IOException;

/**
 * A file, with an optional small preview image (thumb).
 */
public class DocumentContent extends MessageContent {

    private String fileName;
    private FileSource source;
    private Thumb thumb;

    public DocumentContent(String fileName, FileSource source, Thumb thumb) {
        this.fileName = fileName;
        this.source = source;
        this.thumb = thumb;
    }

    public DocumentContent() {

    }

    public String getFileName() {
        return fileName;
    }

    /**
     * The part of the file name after its last dot, or "" when it has none.
     */
    public String getExtension() {
        // Example: "a.tar.gz" gives "gz", "README" gives "", and "notes." gives "" because nothing
        // follows the last dot.
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1);
    }

    public FileSource getSource() {
        return source;
    }

    public Thumb getThumb() {
        return thumb;
    }

    @Override
    public void parse(BserValues values) {
        fileName = values.getString(1);
        String path = values.optString(2);
        // A path at tag 2 means a local file, whose size is at tag 3; with no path, tag 4 must
        // hold the server location.
        source = path != null ? new FileLocalSource(path, values.getLong(3))
                : new DocumentSource(values.getObj(4, new FileLocation()));
        byte[] image = values.optBytes(5);
        // No bytes at tag 5 means no thumb.
        thumb = image == null ? null : new Thumb(image);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.write(1, fileName);
        // Any source that is not a FileLocalSource is cast to DocumentSource, so only these two
        // kinds can be written.
        if (source instanceof FileLocalSource) {
            writer.write(2, ((FileLocalSource) source).getPath());
            writer.write(3, source.getSize());
        } else {
            writer.write(4, ((DocumentSource) source).getLocation());
        }
        if (thumb != null) {
            writer.write(5, thumb.image);
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{fileName=" + fileName + ", size=" + source.getSize() + "}";
    }

    public static class Thumb {

        private final byte[] image;

        public Thumb(byte[] image) {
            this.image = image;
        }

        public byte[] getImage() {
            return image;
        }
    }
}
