/*
 * Builds a vertical button from a tinted image above a text label and keeps their colours in step
 * with the enabled, selected and rounded states. Each constructor lays out the children through
 * initView; the ones given attributes go on through setup to read the image, text, label
 * visibility, image size and rounded background. Every state setter pushes the state to both
 * children and then calls updateTint.
 */
package im.dlg.sdk.view

import android.annotation.TargetApi
import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView

import im.dlg.sdk.R

class TintImageButton : LinearLayout {

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setup(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        setup(attrs)
    }

    @TargetApi(21)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes) {
        setup(attrs)
    }

    private val imageView: TintImageView
    private val label: TextView

    /**
     * Set through setRoundBackground; together with isSelected it turns the image tint black.
     */
    private var rounded = false

    /**
     * Runs after the superclass constructor and before every secondary constructor's body, so both
     * children exist by the time initView adds them.
     */
    init {
        imageView = TintImageView(context)
        label = TextView(context)
    }

    private fun initView() {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER

        val imageParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        imageParams.gravity = Gravity.CENTER_HORIZONTAL
        // The image gets its layout params here; setup relies on that when it changes their width
        // and height.
        addView(imageView, imageParams)

        val labelParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        labelParams.gravity = Gravity.CENTER
        addView(label, labelParams)

        updateTint()
    }

    private fun setup(set: AttributeSet) {
        // initView has to run first, since the size attributes below write into
        // imageView.layoutParams, which are set only once the image is added.
        initView()
        val styledAttrs = context.obtainStyledAttributes(set, R.styleable.TintImageButton)
        val image = styledAttrs.getResourceId(R.styleable.TintImageButton_image, 0)
        // A resource id of 0 means the attribute is absent, so no image is set.
        if (image != 0) {
            setImageResource(image)
        }

        val text = styledAttrs.getResourceId(R.styleable.TintImageButton_text, 0)
        if (text != 0) {
            setTextResource(text)
        }

        val hidden = styledAttrs.getBoolean(R.styleable.TintImageButton_textHidden, false)
        setButtonLabelHidden(hidden)

        // getDimension returns pixels; 0 doubles as not given, so a 0 size in XML is ignored and
        // WRAP_CONTENT stays.
        val width = styledAttrs.getDimension(R.styleable.TintImageButton_imageWidth, 0f)
        if (width != 0f) {
            imageView.layoutParams.width = width.toInt()
        }

        val height = styledAttrs.getDimension(R.styleable.TintImageButton_imageHeight, 0f)
        if (height != 0f) {
            imageView.layoutParams.height = height.toInt()
        }

        val rounded = styledAttrs.getBoolean(R.styleable.TintImageButton_rounded, false)
        setRoundBackground(rounded)

        // Recycled only after every attribute has been read.
        styledAttrs.recycle()
    }

    fun setButtonLabelHidden(hidden: Boolean) {
        label.visibility = if (hidden) View.GONE else View.VISIBLE
    }

    fun setImageResource(res: Int) {
        imageView.setResource(res)
    }

    fun setTextResource(res: Int) {
        label.setText(res)
    }

    fun setRoundBackground(rounded: Boolean) {
        if (rounded) {
            imageView.setBackgroundResource(R.drawable.btn_tint_round_bg)
        } else {
            imageView.setBackgroundResource(0)
        }
        // Stored before updateTint, which reads it to choose the image colour.
        this.rounded = rounded
        updateTint()
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        // The new state is copied to both children before the colours are recomputed.
        imageView.isEnabled = enabled
        label.isEnabled = enabled

        updateTint()
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)

        imageView.isSelected = selected
        label.isSelected = selected

        updateTint()
    }

    /**
     * Colour table: when enabled, the label is white and the image white, or black if selected and
     * rounded; when disabled, the label is grey and the image grey, again black if selected and
     * rounded.
     */
    private fun updateTint() {
        if (isEnabled) {
            if (isSelected && rounded) {
                imageView.setTint(ContextCompat.getColor(
                        context, R.color.tint_image_button_black))
            } else {
                imageView.setTint(ContextCompat.getColor(
                        context, R.color.tint_image_button_white))
            }
            label.setTextColor(ContextCompat.getColor(
                    context, R.color.tint_image_button_white))
        } else {
            if (isSelected && rounded) {
                imageView.setTint(ContextCompat.getColor(
                        context, R.color.tint_image_button_black))
            } else {
                imageView.setTint(ContextCompat.getColor(
                        context, R.color.tint_image_button_grey))
            }
            label.setTextColor(ContextCompat.getColor(
                    context, R.color.tint_image_button_grey))
        }
    }
}
