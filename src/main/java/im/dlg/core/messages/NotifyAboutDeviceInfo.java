/*
 * Sends the device's preferred languages and an optional time zone to the server; VoidResponse is
 * its response type. The languages are one repeated string field under tag 1. The time zone is a
 * single string under tag 2 that may be absent. parse and serialize treat that absence the same
 * way, so a null time zone stays null.
 */
package im.dlg.core.messages;

import java.io.IOException;
import java.util.List;

/**
 * Notify about device info
 */
public class NotifyAboutDeviceInfo extends im.dlg.core.network.parser.Request<VoidResponse> {

    public static NotifyAboutDeviceInfo fromBytes(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new NotifyAboutDeviceInfo(), data);
    }

    /**
     * @param preferredLanguages preferredLanguages
     * @param timeZone           timeZone
     */
    public NotifyAboutDeviceInfo(List<String> preferredLanguages, String timeZone) {
        this.preferredLanguages = preferredLanguages;
        this.timeZone = timeZone;
    }

    private List<String> preferredLanguages;
    private String timeZone;

    public NotifyAboutDeviceInfo() {

    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        this.preferredLanguages = values.readRepeatedString(1);
        // optString leaves timeZone null when tag 2 is missing. This matches serialize, which
        // leaves tag 2 out when the time zone is null.
        this.timeZone = values.optString(2);
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) throws IOException {
        // The whole language list goes out as one repeated field under tag 1, in list order.
        writer.writeRepeatedString(1, this.preferredLanguages);
        if (this.timeZone != null) {
            writer.write(2, this.timeZone);
        }
    }

    @Override
    public String toString() {
        String res = "rpc NotifyAboutDeviceInfo{";
        res += "preferredLanguages=" + this.preferredLanguages;
        res += ", timeZone=" + this.timeZone;
        res += "}";
        return res;
    }

    @Override
    public int getRpcId() {
        return 229;
    }
}
