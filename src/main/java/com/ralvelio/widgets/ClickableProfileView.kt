/*
 * Builds a clickable row with an optional icon and a title from an inflated layout. It is styled
 * from XML attributes at construction and can be adjusted through setters afterwards. Attribute
 * values go through the same setters where possible. Click listeners are forwarded to the inner
 * container instead of this view.
 */
package com.ralvelio.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvelio.R
import com.ralvelio.util.extensions.setVisible

class ClickableProfileView : LinearLayout {

    private val container: LinearLayout
    private val tvTitle: TextView
    private val ivIcon: ImageView

    fun setTitle(title: String) {
        tvTitle.text = title
    }

    fun setIcon(icon: Drawable) {
        ivIcon.setVisible(true)
        ivIcon.setImageDrawable(icon)
    }

    fun setTitleColor(titleColor: Int) {
        tvTitle.setTextColor(titleColor)
    }

    /**
     * The float textSize setter of TextView treats the value as sp, unlike the pixel size applied
     * from the attribute in the constructor.
     */
    fun setTitleSize(size: Int) {
        tvTitle.textSize = size.toFloat()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

        // Passing this as the root attaches the inflated children here, so the lookups below find
        // them.
        LayoutInflater.from(context).inflate(R.layout.view_clickable_profile, this)

        container = findViewById(R.id.containerClickableProfile)
        ivIcon = findViewById(R.id.ivClickableProfile)
        tvTitle = findViewById(R.id.tvClickableProfileTitle)

        val typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.ClickableProfileView, 0, 0
        )
        // The icon and title stay untouched when their attributes are absent, and the typed array
        // is recycled in finally even if a read throws.
        try {
            typedArray.getDrawable(R.styleable.ClickableProfileView_icon)?.let {
                setIcon(it)
            }

            typedArray.getString(R.styleable.ClickableProfileView_android_title)?.let {
                setTitle(it)
            }

            // The size is read as a dimension and applied in pixels, defaulting to 16 sp.
            tvTitle.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    typedArray.getDimension(
                            R.styleable.ClickableProfileView_android_textSize,
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                                    DEFAULT_TITLE_SIZE_SP.toFloat(), resources.displayMetrics)
                    )
            )

            setTitleColor(
                    typedArray.getColor(
                            R.styleable.ClickableProfileView_android_textColor,
                            context.resources.getColor(R.color.colorTextPrimary)
                    )
            )

        } finally {
            typedArray.recycle()
        }
    }

    /**
     * The listener is registered on the inner container, so that view, not this one, handles the
     * clicks.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        container.setOnClickListener(listener)
    }

    companion object {
        /**
         * With a font scale of 1 on a screen of density 2, this default becomes 32 pixels.
         */
        private const val DEFAULT_TITLE_SIZE_SP = 16
    }

}
