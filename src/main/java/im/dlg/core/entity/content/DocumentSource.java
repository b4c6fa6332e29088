/*
 * A file already on the server, sized by its FileLocation rather than by a stored number.
 */
package im.dlg.core.entity.content;

import im.dlg.core.entity.FileLocation;

public class DocumentSource extends FileSource {

    private final FileLocation location;

    public DocumentSource(FileLocation location) {
        this.location = location;
    }

    public FileLocation getLocation() {
        return location;
    }

    @Override
    public long getSize() {
        return location.getFileSize();
    }
}
