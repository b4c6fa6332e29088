// Stand-in for io.canvas.effects (no registry serves it): draws an image into a target through
// shapes, each a circle centred on the target.
package io.canvas.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

public final class ShapeDrawer {

    private ShapeDrawer() {
    }

    /**
     * Draws the source part of the image into the target once per shape, in order: inside the
     * shape at its alpha, and the target outside it darkened by its intensity. A circle's radius
     * is half the target's shorter side times its scale.
     */
    public static void draw(Bitmap src, Rect srcRect, Canvas canvas, Rect dstRect, Paint paint, ShapeConfig... shapes) {
        for (ShapeConfig shape : shapes) {
            Path path = new Path();
            path.addCircle(dstRect.exactCenterX(), dstRect.exactCenterY(),
                    Math.min(dstRect.width(), dstRect.height()) / 2f * shape.scale, Path.Direction.CW);
            canvas.save();
            canvas.clipPath(path);
            paint.setAlpha(Math.round(255 * shape.alpha));
            canvas.drawBitmap(src, srcRect, dstRect, paint);
            canvas.restore();
            canvas.save();
            canvas.clipRect(dstRect);
            canvas.clipOutPath(path);
            canvas.drawColor(Color.argb(Math.round(255 * shape.intensity), 0, 0, 0));
            canvas.restore();
        }
    }
}
