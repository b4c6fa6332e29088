/*
 * Stores a point as latitude and longitude, each sent as the 64 raw bits of its double in a long
 * field, at tags 1 and 2.
 */
package im.dlg.core.entity.content;

import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;

public class LocationContent extends MessageContent {

    private double latitude;
    private double longitude;

    public LocationContent(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public LocationContent() {

    }

    public double getLatitude() {
        return this.latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    @Override
    public void parse(BserValues values) {
        // longBitsToDouble undoes doubleToLongBits, so values round-trip exactly; 1.0 travels as
        // 0x3FF0000000000000.
        this.latitude = Double.longBitsToDouble(values.getLong(1));
        this.longitude = Double.longBitsToDouble(values.getLong(2));
    }

    @Override
    public void serialize(BserWriter writer) {
        // Bits rather than a rounded number are written, so no precision is lost; every NaN
        // becomes the one canonical NaN.
        writer.write(1, Double.doubleToLongBits(this.latitude));
        writer.write(2, Double.doubleToLongBits(this.longitude));
    }

    @Override
    public String toString() {
        return "LocationContent{latitude=" + this.latitude + ", longitude=" + this.longitude + "}";
    }
}
