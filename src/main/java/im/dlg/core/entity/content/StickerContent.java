/*
 * Reads and writes a sticker as a FileLocation in Bser bytes at tag 1 with width and height at
 * tags 2 and 3, or as no fields at all when there is no sticker.
 */
package im.dlg.core.entity.content;

import im.dlg.core.entity.FileLocation;
import im.dlg.runtime.bser.Bser;
import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;

import java.io.IOException;

/**
 * A sticker; sticker is null when its image is not known.
 */
public class StickerContent extends MessageContent {

    private Sticker sticker;

    public StickerContent(Sticker sticker) {
        this.sticker = sticker;
    }

    public StickerContent() {

    }

    public Sticker getSticker() {
        return sticker;
    }

    @Override
    public void parse(BserValues values) {
        byte[] image = values.optBytes(1);
        // Tag 1 decides: when its bytes are present they are parsed into a FileLocation and tags 2
        // and 3 are read too; without them the sticker is null and tags 2 and 3 are ignored.
        sticker = image == null ? null
                : new Sticker(Bser.parse(new FileLocation(), image), values.getInt(2), values.getInt(3));
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // A null sticker writes nothing, which parse reads back as null.
        if (sticker != null) {
            writer.write(1, sticker.image);
            writer.write(2, sticker.width);
            writer.write(3, sticker.height);
        }
    }

    @Override
    public String toString() {
        return "StickerContent{}";
    }

    public static class Sticker {

        private final FileLocation image;
        private final int width;
        private final int height;

        public Sticker(FileLocation image, int width, int height) {
            this.image = image;
            this.width = width;
            this.height = height;
        }

        public FileLocation getImage() {
            return image;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
