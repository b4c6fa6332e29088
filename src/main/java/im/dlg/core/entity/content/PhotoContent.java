/*
 * Adds width and height to a document message, written after the document's fields at tags 10 and
 * 11, which keeps them clear of the parent's tags 1 to 5.
 */
package im.dlg.core.entity.content;

import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;

import java.io.IOException;

/**
 * A photo, w by h pixels.
 */
public class PhotoContent extends DocumentContent {

    private int w;
    private int h;

    public PhotoContent(String fileName, FileSource source, Thumb thumb, int w, int h) {
        super(fileName, source, thumb);
        this.w = w;
        this.h = h;
    }

    public PhotoContent() {

    }

    public int getW() {
        return w;
    }

    public int getH() {
        return h;
    }

    @Override
    public void parse(BserValues values) {
        // Reading the parent first fills name, source and thumb before the size fields.
        super.parse(values);
        w = values.getInt(10);
        h = values.getInt(11);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        super.serialize(writer);
        writer.write(10, w);
        writer.write(11, h);
    }
}
