/*
 * Shows a short toast. A null context falls back to the application context, and null text shows
 * an empty toast.
 */
package com.utils

import android.content.Context
import android.widget.Toast
import com.bralevo.lib.BaseApplication

object ToastHelper {
    fun shortToast(context: Context?, text: CharSequence?) {
        Toast.makeText(context ?: BaseApplication.appContext, text ?: "", Toast.LENGTH_SHORT).show()
    }
}
