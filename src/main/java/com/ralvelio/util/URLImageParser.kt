/*
 * Markup text gets an empty holder for each image at once, and the text is shown without it. When
 * Glide delivers the bitmap, the holder gets the bitmap as a level, takes its size and becomes
 * visible.
 */
package com.ralvelio.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LevelListDrawable
import android.text.Html
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Html.ImageGetter that loads each <img> of the markup with Glide into a placeholder drawable,
 * scaled down to the TextView's width, then re-sets the text so the TextView lays the image out.
 */
class URLImageParser(private val context: Context, private val textView: TextView) : Html.ImageGetter {

    override fun getDrawable(source: String?): Drawable {
        // With no level and zero bounds, the holder draws nothing until the bitmap arrives.
        val holder = LevelListDrawable()
        Glide.with(context)
            .asBitmap()
            .load(source)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    val maxWidth = textView.width - textView.paddingLeft - textView.paddingRight
                    // If the TextView is 600 px wide inside its padding and the image is 1200×800,
                    // scale is 0.5 and the image is drawn at 600×400. If the view has no width
                    // yet, maxWidth is 0 or less and the image keeps full size.
                    val scale = if (maxWidth > 0 && resource.width > maxWidth) maxWidth.toFloat() / resource.width else 1f
                    val width = (resource.width * scale).toInt()
                    val height = (resource.height * scale).toInt()
                    holder.addLevel(1, 1, BitmapDrawable(context.resources, resource))
                    holder.setBounds(0, 0, width, height)
                    holder.level = 1
                    // The image span's size is read at layout, so bounds set after the first
                    // layout take effect only once the text is set again.
                    textView.text = textView.text
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
        return holder
    }
}
