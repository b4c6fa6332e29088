/*
 * Loads a static map image into an image view through Glide, centred on a location with a red
 * marker on that same point.
 */
package im.dlg.sdk.controllers.conversation.holders;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import im.dlg.core.entity.content.LocationContent;

/**
 * Shows a location as a static map with a marker on the point.
 */
public final class LocationRenderer {

    private LocationRenderer() {
    }

    public static void bind(Context context, LocationContent location, ImageView view) {
        // Latitude and longitude are joined by a comma, so 55.75 and 37.62 give "55.75,37.62".
        // That one string serves as both the centre and the marker position.
        String point = location.getLatitude() + "," + location.getLongitude();
        Glide.with(context.getApplicationContext())
                .load(Uri.parse("https://maps.googleapis.com/maps/api/staticmap?center=" + point
                        + "&zoom=15&size=200x100&scale=2&maptype=roadmap&markers=color:red%7C" + point))
                .centerCrop().into(view);
    }
}
