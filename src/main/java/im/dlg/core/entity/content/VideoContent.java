/*
 * Adds width, height and duration to a document message at tags 10, 11 and 12, after the parent's
 * tags 1 to 5; PhotoContent and VoiceContent give these tag numbers other meanings, and the class
 * index in the api.Message keeps them apart.
 */
package im.dlg.core.entity.content;

import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;

import java.io.IOException;

/**
 * A video, w by h pixels, lasting duration seconds.
 */
public class VideoContent extends DocumentContent {

    private int w;
    private int h;
    private int duration;

    public VideoContent(String fileName, FileSource source, Thumb thumb, int w, int h, int duration) {
        super(fileName, source, thumb);
        this.w = w;
        this.h = h;
        this.duration = duration;
    }

    public VideoContent() {

    }

    public int getW() {
        return w;
    }

    public int getH() {
        return h;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public void parse(BserValues values) {
        // parse and serialize must use the same three tags, or a stored video comes back with
        // wrong values.
        super.parse(values);
        w = values.getInt(10);
        h = values.getInt(11);
        duration = values.getInt(12);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        super.serialize(writer);
        writer.write(10, w);
        writer.write(11, h);
        writer.write(12, duration);
    }
}
