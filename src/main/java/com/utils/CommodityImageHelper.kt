/*
 * Builds a title that starts with a type badge. The badge replaces the first of two leading
 * spaces, and the second space keeps a gap before the title text.
 */
package com.utils

import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import com.ntsshop.jushengzhuan.R

object CommodityImageHelper {
    /** The title led by the item-type badge, about as high as 14sp text. */
    fun setCommodityLeftImage(context: Context, type: String?, title: String?): CharSequence {
        // Only exactly "B" selects the B badge; any other value, null included, gets the C badge.
        // The !! throws if the drawable cannot be loaded.
        val badge = ContextCompat.getDrawable(context, if (type == "B") R.drawable.item_type_b else R.drawable.item_type_c)!!
        val height = context.resources.getDimension(R.dimen.text_size_14).toInt()
        // The badge keeps its aspect ratio: a 60×30 badge at a height of 42 px becomes 42 × 60 /
        // 30 = 84 px wide. coerceAtLeast(1) stops a zero intrinsic height from dividing by zero.
        badge.setBounds(0, 0, height * badge.intrinsicWidth / badge.intrinsicHeight.coerceAtLeast(1), height)
        val text = SpannableString("  " + (title ?: ""))
        // The span covers only index 0 and sits on the text baseline. A null title still gives the
        // badge followed by one space.
        text.setSpan(ImageSpan(badge, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return text
    }
}
