/*
 * Groups small Android helpers in one object: a screen-size check on Context, SDK level checks,
 * layout inflation, a block that runs only for non-null values, and a drawable lookup that depends
 * on the SDK version.
 */
package im.dlg.ui.elegant.extensions

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

object ResourceUtils {

/**
 * Infix and binds tighter than >=, so the size bits are masked first. This means both large and
 * xlarge screens return true.
 */
fun Context.isLargeScreen(): Boolean = resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE

fun isSdkBelow(sdkVersion: Int) = Build.VERSION.SDK_INT < sdkVersion

fun isPreLollipop() = isSdkBelow(Build.VERSION_CODES.LOLLIPOP)

fun inflate(context: Context, layoutRes: Int, parent: ViewGroup, attachToRoot: Boolean): View {
    return inflateView(context, layoutRes, parent, attachToRoot)
}

private fun inflateView(context: Context, layoutRes: Int, group: ViewGroup?, attachToRoot: Boolean): View {
    return LayoutInflater.from(context).inflate(layoutRes, group, attachToRoot)
}

/**
 * Being inline, the block may return from the calling function. A null value skips the block
 * entirely.
 */
inline fun withMessage(value: Any?, block: () -> Unit) {
    if (value != null) {
        block.invoke()
    }
}

@SuppressLint("NewApi")
fun getDrawable(context: Context, drawableResId: Int): Drawable {
    // Below Lollipop, uses the theme-less deprecated call. From API 21 on, it resolves the
    // drawable against the context's theme.
    return if (isPreLollipop()) {
        @Suppress("DEPRECATION")
        context.resources.getDrawable(drawableResId)
    } else {
        context.resources.getDrawable(drawableResId, context.theme)
    }
}
}
