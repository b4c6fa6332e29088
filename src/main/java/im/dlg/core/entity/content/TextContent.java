/*
 * Holds a text with a list of attached contents; each attachment is written as a nested
 * api.Message under repeated tag 2 and read back through MessageContent.create, so any content
 * kind, even another text, can be attached.
 */
package im.dlg.core.entity.content;

import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A text, with the contents attached to it.
 */
public class TextContent extends MessageContent {

    private String text;
    private List<MessageContent> attachments;

    /**
     * attachments must not be null: getExtensions and serialize loop over it.
     */
    public TextContent(String text, List<MessageContent> attachments) {
        this.text = text;
        this.attachments = attachments;
    }

    public TextContent() {

    }

    public String getText() {
        return text;
    }

    public List<MessageContent> getAttachments() {
        return attachments;
    }

    /**
     * One extension per attachment; its audio is the attachment when that is a voice message.
     */
    public List<Extension> getExtensions() {
        List<Extension> res = new ArrayList<Extension>();
        for (MessageContent attachment : attachments) {
            // Example: attachments [photo, voice] give [Extension(null), Extension(voice)],
            // keeping positions aligned.
            res.add(new Extension(attachment instanceof VoiceContent ? (VoiceContent) attachment : null));
        }
        return res;
    }

    @Override
    public void parse(BserValues values) {
        text = values.getString(1);
        // A fresh list on each parse; an attachment with an unknown type index becomes a
        // CustomContent instead of failing.
        attachments = new ArrayList<MessageContent>();
        for (byte[] val : values.readRepeatedBytes(2)) {
            attachments.add(MessageContent.create(im.dlg.core.api.Message.fromBytes(val)));
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.write(1, text);
        for (MessageContent attachment : attachments) {
            // toMessage tags each attachment with its class index in MessageContent.TYPES, so
            // create can rebuild the right class.
            writer.write(2, attachment.toMessage());
        }
    }

    @Override
    public String toString() {
        return "TextContent{text=" + text + ", attachments=" + attachments + "}";
    }

    public static class Extension {

        private final VoiceContent audio;

        Extension(VoiceContent audio) {
            this.audio = audio;
        }

        public VoiceContent getAudio() {
            return audio;
        }
    }
}
