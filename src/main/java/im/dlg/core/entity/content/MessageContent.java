package im.dlg.core.entity.content;

import im.dlg.runtime.bser.Bser;
import im.dlg.runtime.bser.BserObject;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * What a message holds. On the wire it is an api.Message whose type is the index of its class in
 * TYPES; a type this client does not know becomes a CustomContent.
 */
public abstract class MessageContent extends BserObject {

    /**
     * A class's position is its wire type; for example, DocumentContent is 2. Reordering or
     * inserting changes how stored messages are read, so new kinds go at the end.
     */
    private static final List<Class<? extends MessageContent>> TYPES = Arrays.asList(TextContent.class,
            ServiceContent.class, DocumentContent.class, PhotoContent.class, VideoContent.class, VoiceContent.class,
            ContactContent.class, LocationContent.class, StickerContent.class, JsonContent.class, CustomContent.class,
            CallEndedContent.class, CallMissedContent.class, CallRejectedContent.class);

    public static MessageContent create(im.dlg.core.api.Message message) {
        // A type outside 0 to 13 is not an error; it becomes an empty CustomContent.
        if (message.getType() < 0 || message.getType() >= TYPES.size()) {
            return new CustomContent();
        }
        try {
            // Each listed class needs a no-argument constructor that can be called, or this throws
            // IllegalStateException.
            return Bser.parse(TYPES.get(message.getType()).getDeclaredConstructor().newInstance(), message.getBody());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public im.dlg.core.api.Message toMessage() throws IOException {
        // indexOf matches the exact class. A class not in TYPES gets -1, which create reads back
        // as CustomContent.
        return new im.dlg.core.api.Message(TYPES.indexOf(getClass()), toBytes());
    }
}
