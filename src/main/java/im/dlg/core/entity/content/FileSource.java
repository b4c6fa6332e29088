package im.dlg.core.entity.content;

/**
 * Where a document's file is: on the server (DocumentSource) or on this device, still being
 * uploaded (FileLocalSource).
 */
public abstract class FileSource {

    /**
     * For a local file, DocumentContent stores this as field 3.
     */
    public abstract long getSize();
}
