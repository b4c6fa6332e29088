/*
 * Shows a location message as a static map image and opens the location when the bubble is tapped.
 * The ImageView is created once at construction and reused on every bind. Binding loads a map
 * centred on the message's coordinates before the base binding runs. Unbinding clears the image. A
 * tap starts either an in-app preview activity or a geo: URI, chosen by whether a class lookup
 * succeeds.
 */
package im.dlg.ui.elegant.views.bubble

import android.content.Context
import com.bumptech.glide.Glide
import im.dlg.core.entity.Message2
import im.dlg.core.entity.content.LocationContent
import im.dlg.sdk.controllers.conversation.messages.preprocessor.MessageSpanInfo

class LocationHolder(
        adapter: im.dlg.ui.elegant.views.MessagesAdapter,
        parent: android.view.ViewGroup) :
        im.dlg.ui.elegant.views.bubble.MessageHolder(adapter, parent) {

    /*-[Views]--------------------------------------------------------------------------------------------------------*/

    var previewView: android.widget.ImageView by kotlin.properties.Delegates.notNull()

    /*-[Initialization]-----------------------------------------------------------------------------------------------*/


    init {

        // Created once per holder, so each bind only replaces the image, never the view.
        this.previewView = android.widget.ImageView(context)
        containerContent.addView(previewView)
    }

    /*-[Bind && Unbind]-----------------------------------------------------------------------------------------------*/

    override fun bindMessageDetails(message: Message2, position: Int, changed: Boolean,
                                 spanInfo: MessageSpanInfo?) {

        // A message whose content is not LocationContent makes this cast throw.
        LocationHolder.loadStaticMap(context, message.content as LocationContent,
                this.previewView)
        super.bindMessageDetails(message, position, changed, spanInfo)
    }

    override fun unbind() {
        super.unbind()
        // Runs after the base unbind and leaves the recycled view blank until the next bind loads
        // a new map.
        previewView.setImageURI(null)
    }

    /*-[On Click]-----------------------------------------------------------------------------------------------------*/

    override fun onMessageClick(currentMessage: Message2) {

        // Only NameNotFoundException, ActivityNotFoundException and NullPointerException are
        // caught, printed and swallowed, so a tap that fails for those reasons does nothing
        // visible. A ClassCastException from the content casts is not among them and propagates.
        try {
            var latitude =
                    (currentMessage.content as LocationContent).latitude
            var longitude =
                    (currentMessage.content as LocationContent).longitude
            try {
                // The looked-up class is discarded; only whether the lookup throws
                // ClassNotFoundException picks the branch.
                java.lang.Class.forName("com.google.android.gms.maps.c")
                // Maps SDK is available: open the in-app location preview
                var intent = android.content.Intent("example.app.location_preview_" + context.packageName)
                intent.putExtra("latitude", latitude)
                intent.putExtra("longitude", longitude)
                context.startActivity(intent)

            } catch( e: ClassNotFoundException) {
                // No Maps SDK: fall back to a geo: URI
                var link = "geo:" + latitude + ","
                // For latitude 55.75 and longitude 37.61 the URI becomes
                // "geo:55.75,37.61?q=55.75,37.61": the first pair is the location and the q
                // parameter repeats it.
                var place = longitude.toString()+ "?q="+latitude+","+longitude
                context.startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(link + place)))
            }
        } catch (e: android.content.pm.PackageManager.NameNotFoundException) {
            e.printStackTrace()
        } catch (e: android.content.ActivityNotFoundException) {
            e.printStackTrace()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    /*-[Static Map]---------------------------------------------------------------------------------------------------*/

    companion object {
        /**
         * Builds a Google Static Maps URL for a 200x100 roadmap at zoom 15, with scale 2 doubling
         * the pixel density and a red marker at the centre. "%7C" is the URL-encoded "|" that
         * separates the marker style from its coordinates. Glide is given the application context,
         * so the load follows the application lifecycle rather than any single screen. centerCrop
         * fills the view and trims the overflow.
         */
        fun loadStaticMap(context: Context, location: LocationContent, view: android.widget.ImageView) {

            val mapUrl = "https://maps.googleapis.com/maps/api/staticmap" +
                    "?center=" + location.latitude + "," + location.longitude +
                    "&zoom=15" +
                    "&size=200x100" +
                    "&scale=2" +
                    "&maptype=roadmap" +
                    "&markers=color:red%7C" + location.latitude + "," + location.longitude

            Glide.with(context.applicationContext).load(android.net.Uri.parse(mapUrl)).centerCrop().into(view)
        }
    }
}
