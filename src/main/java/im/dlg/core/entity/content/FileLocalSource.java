/*
 * A file on this device, named by its path, with the size fixed when the object is made.
 */
package im.dlg.core.entity.content;

public class FileLocalSource extends FileSource {

    private final String path;
    private final long size;

    public FileLocalSource(String path, long size) {
        this.path = path;
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    @Override
    public long getSize() {
        return size;
    }
}
