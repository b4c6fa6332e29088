/*
 * Adds a duration to a document message at tag 10; PhotoContent uses tag 10 for width, so the
 * class index in the api.Message decides which meaning is read.
 */
package im.dlg.core.entity.content;

import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;

import java.io.IOException;

/**
 * A voice recording lasting duration seconds.
 */
public class VoiceContent extends DocumentContent {

    private int duration;

    public VoiceContent(String fileName, FileSource source, Thumb thumb, int duration) {
        super(fileName, source, thumb);
        this.duration = duration;
    }

    public VoiceContent() {

    }

    public int getDuration() {
        return duration;
    }

    @Override
    public void parse(BserValues values) {
        super.parse(values);
        // Parent fields come first; only tag 10 is added.
        duration = values.getInt(10);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        super.serialize(writer);
        writer.write(10, duration);
    }
}
