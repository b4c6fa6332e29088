/*
 * Works out span info for a message list once, indexed like the list, so the bubble at position i
 * can read entry i instead of formatting its text again.
 */
package im.dlg.sdk.controllers.conversation.messages.preprocessor;

import java.util.List;

import im.dlg.core.entity.Message;
import im.dlg.core.entity.content.TextContent;

/**
 * The span info of a list's messages, by position: text messages have theirs, others none.
 */
public class PreprocessedList {

    private final MessageSpanInfo[] preprocessedData;

    public PreprocessedList(List<Message> messages) {
        preprocessedData = new MessageSpanInfo[messages.size()];
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getContent() instanceof TextContent) {
                // Only text messages get an entry; every other position stays null.
                preprocessedData[i] = new PreprocessedTextData((TextContent) messages.get(i).getContent());
            }
        }
    }

    public MessageSpanInfo[] getPreprocessedData() {
        return preprocessedData;
    }
}
