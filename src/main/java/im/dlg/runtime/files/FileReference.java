package im.dlg.runtime.files;

/**
 * A downloaded file: its descriptor is the path of the local file.
 */
public class FileReference {

    private final String descriptor;

    /**
     * The path is stored as given; nothing checks that the file exists.
     */
    public FileReference(String descriptor) {
        this.descriptor = descriptor;
    }

    public String getDescriptor() {
        return descriptor;
    }
}
