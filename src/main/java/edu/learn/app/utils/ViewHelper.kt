/*
 * Applies colours sent by the server to text and card views, and uses the default colour when the
 * sent one is null or empty. Image views get a fixed drawable resource and no URL is loaded.
 */
package edu.learn.app.utils

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import co.thor.hfidf.R

/** Colours and images of the server-driven views. */
object ViewHelper {

    /** Image loading from a URL is not rebuilt: the view shows a plain placeholder, or [placeholder] if given. */
    fun loadImage(view: ImageView, url: String?, placeholder: Int?) {
        view.setImageResource(placeholder ?: R.drawable.cards_image_placeholder)
    }

    /** Shows [color] ("#RRGGBB"), or [defaultColor] when there is none. */
    fun setTextColor(view: TextView, color: String?, defaultColor: String) {
        view.setTextColor(parse(color, defaultColor))
    }

    fun setCardBackgroundColor(view: CardView, color: String?, defaultColor: String) {
        view.setCardBackgroundColor(parse(color, defaultColor))
    }

    /**
     * Color.parseColor throws IllegalArgumentException on a malformed string, whether it came from
     * the server or from the default.
     */
    private fun parse(color: String?, defaultColor: String) =
        Color.parseColor(if (color.isNullOrEmpty()) defaultColor else color)
}
