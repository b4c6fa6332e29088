/*
 * Encodes an avatar as a Bser object with one optional field, field 1, which holds a nested
 * FileLocation. Image is only a holder for that location, and toString prints the location itself.
 */
package im.dlg.core.entity;

import im.dlg.runtime.bser.Bser;
import im.dlg.runtime.bser.BserObject;
import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;

import java.io.IOException;

/**
 * A user's or group's avatar; it has no image until one is set.
 */
public class AvatarFile extends BserObject {

    /**
     * A null image means there is no avatar image. Both parse and serialize treat a null image as
     * an absent field 1.
     */
    private Image image;

    public AvatarFile(Image image) {
        this.image = image;
    }

    public AvatarFile() {

    }

    public Image getImage() {
        return image;
    }

    @Override
    public void parse(BserValues values) {
        byte[] file = values.optBytes(1);
        // A missing field 1 sets image to null instead of keeping an earlier value. Reparsing into
        // the same object therefore clears the old image.
        image = file == null ? null : new Image(Bser.parse(new FileLocation(), file));
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        if (image != null) {
            // Writes the FileLocation as a nested object, not the Image wrapper. When image is
            // null, nothing is written, so the encoded avatar is empty.
            writer.write(1, image.fileReference);
        }
    }

    @Override
    public String toString() {
        return "AvatarFile{image=" + (image == null ? null : image.fileReference) + "}";
    }

    public static class Image {

        private final FileLocation fileReference;

        public Image(FileLocation fileReference) {
            this.fileReference = fileReference;
        }

        public FileLocation getFileReference() {
            return fileReference;
        }
    }
}
