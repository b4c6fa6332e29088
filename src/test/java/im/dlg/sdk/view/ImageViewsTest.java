/*
 * Draws three custom views into bitmaps under native graphics and checks single pixels.
 * DraweeTextView shows a compound image loaded through Fresco. TintImageButton tints its icon, and
 * its label when disabled, by state. AvatarRippleView draws its avatar inside translucent waves.
 * Fresco loads are polled until the sampled pixel turns white.
 */
package im.dlg.sdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import im.dlg.sdk.R;

import java.time.Duration;
import java.util.function.IntSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

// The images are white shapes: the forward arrow is white across its middle row.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageViewsTest {

    /**
     * One resumed activity per test instance hosts the views.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void draweeTextViewShowsTheImageOfItsController() throws Exception {
        DraweeTextView text = new DraweeTextView(activity);
        activity.setContentView(text);
        // Places the image on the left with 30 by 24 bounds. applyCompoundDrawables then installs
        // it on the text view.
        text.setDrawableController(DraweeTextView.Position.LEFT, new Rect(0, 0, 30, 24), Fresco.newDraweeControllerBuilder()
                .setImageRequest(ImageRequestBuilder.newBuilderWithResourceId(R.drawable.ic_forward).build()).build())
                .applyCompoundDrawables();

        // Samples 5 px into the drawable, just past the left padding, on the middle row. Suppliers
        // are used so the position is read again after layout.
        assertEquals(Color.WHITE, pixelOnceLoaded(text, () -> text.getPaddingLeft() + 5, () -> text.getHeight() / 2));
    }

    @Test
    public void tintImageButtonPaintsItsIconByState() {
        TintImageButton button = new TintImageButton(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.image, "@drawable/ic_forward").addAttribute(R.attr.text, "@string/forward_reply_from")
                .addAttribute(R.attr.rounded, "true").build());
        ImageView icon = (ImageView) button.getChildAt(0);
        TextView label = (TextView) button.getChildAt(1);
        assertEquals("From", label.getText().toString());
        // Unselected and enabled, the icon draws white. Selected, it draws black.
        assertEquals(Color.WHITE, centre(icon.getDrawable()));
        button.setSelected(true);
        assertEquals(Color.BLACK, centre(icon.getDrawable()));
        // Selection is cleared first, so only the disabled state applies to the grey check.
        button.setSelected(false);
        button.setEnabled(false);
        int grey = ContextCompat.getColor(activity, R.color.tint_image_button_grey);
        assertEquals(grey, centre(icon.getDrawable()));
        assertEquals(grey, label.getCurrentTextColor());
    }

    @Test
    public void avatarRippleViewDrawsItsAvatarInsideTranslucentWaves() throws Exception {
        AvatarRippleView view = new AvatarRippleView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.numberOfWaves, "2").build());
        activity.setContentView(view, new ViewGroup.LayoutParams(200, 200));
        view.setImageURI(Uri.parse("res:///" + R.drawable.ic_forward));

        // The avatar is half the view; the waves reach from 52 to 79 px out from the centre.
        assertEquals(Color.WHITE, pixelOnceLoaded(view, () -> 100, () -> 100));
        // x = 164 is 64 px right of the centre at 100, inside the 52 to 79 px wave band. That
        // pixel's alpha must lie strictly between 0 and 255.
        int wave = draw(view).getPixel(164, 100);
        assertTrue(Color.alpha(wave) > 0 && Color.alpha(wave) < 255);
        // The corner is outside every wave, so it stays fully transparent (0).
        assertEquals(0, draw(view).getPixel(0, 0));
    }

    // Fresco decodes off the main thread, then fades the image in.
    private static int pixelOnceLoaded(View view, IntSupplier x, IntSupplier y) throws InterruptedException {
        int pixel = 0;
        // Each round sleeps 20 ms of real time for the decode thread, then advances the looper 100
        // ms for the fade, for at most 100 rounds. The last pixel is returned so a failing assert
        // shows it.
        for (int i = 0; i < 100 && pixel != Color.WHITE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            pixel = draw(view).getPixel(x.getAsInt(), y.getAsInt());
        }
        return pixel;
    }

    private static Bitmap draw(View view) {
        // The bitmap matches the view's size, so the view must already be laid out. A zero width
        // or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int centre(Drawable drawable) {
        // Draws the drawable at the same 30 by 24 size the text view uses and reads its centre
        // pixel, (15, 12).
        Bitmap bitmap = Bitmap.createBitmap(30, 24, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 30, 24);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(15, 12);
    }
}
