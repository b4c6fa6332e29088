/*
 * Renders bytes as lowercase hex text, or "null" when the array is null.
 */
package im.dlg.runtime.bser;

import java.util.HexFormat;

public final class BserUtils {

    private BserUtils() {
    }

    public static String bytesToString(byte[] data) {
        return data == null ? "null" : HexFormat.of().formatHex(data);
    }
}
