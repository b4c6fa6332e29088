package im.dlg.sdk.controllers.conversation.holders;

import android.content.Context;

import im.dlg.core.entity.Message;
import im.dlg.core.entity.content.StickerContent;
import im.dlg.sdk.view.emoji.stickers.StickerView;

/**
 * Shows a sticker message's image; a sticker whose image is not known shows none.
 */
public final class StickerBinder {

    private StickerBinder() {
    }

    public static void bind(Message message, StickerView view, Context context) {
        // Only sticker messages may be passed; any other content throws ClassCastException.
        StickerContent.Sticker sticker = ((StickerContent) message.getContent()).getSticker();
        if (sticker != null) {
            view.bind(sticker.getImage(), 512);
        }
    }
}
