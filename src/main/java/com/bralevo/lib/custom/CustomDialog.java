/*
 * Dialog with no title, built from a layout id, with by-id helpers that set and read text, attach
 * click listeners and place the window.
 */
package com.bralevo.lib.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * A dialog showing a given layout, with helpers to reach its views by id.
 */
public class CustomDialog extends Dialog {
    public CustomDialog(Context context, int layoutId) {
        super(context);
        // Must come before setContentView, because requesting a window feature after content is
        // added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
    }

    public void setGravity(int gravity) {
        getWindow().setGravity(gravity);
    }

    public void setText(int viewId, String text) {
        ((TextView) findViewById(viewId)).setText(text);
    }

    // The text of a TextView or EditText.
    public String getText(int viewId) {
        return ((TextView) findViewById(viewId)).getText().toString();
    }

    public void setOnItemClickListener(int viewId, View.OnClickListener listener) {
        // Throws NullPointerException if the id is not in the dialog's layout.
        findViewById(viewId).setOnClickListener(listener);
    }
}
