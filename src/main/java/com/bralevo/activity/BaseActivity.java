/*
 * Helper base for screens that set their own content. It keeps the activity as a Context, wires
 * the shared title bar's back and title views, and owns one progress dialog that it creates on
 * first use.
 */
package com.bralevo.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.ntsshop.jushengzhuan.R;

/**
 * Helper base (no template): the screens set their own layout in onCreate.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Set in onCreate, so it is null if read before this class's onCreate has run.
     */
    protected Context context;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    protected <T extends View> T findView(int id) {
        return findViewById(id);
    }

    // The title bar's back area closes the screen.
    protected void addBackListener() {
        // Needs a layout with a backLayout view. Without one, findViewById returns null and this
        // throws NullPointerException.
        findViewById(R.id.backLayout).setOnClickListener(v -> finish());
    }

    protected void setMidTitle(String title) {
        ((TextView) findViewById(R.id.centerText)).setText(title);
    }

    protected void showProgressDialog(String message) {
        // One dialog is reused, so a repeated call only changes the message instead of stacking
        // dialogs.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    protected void cancelProgressDialog() {
        // Does nothing if no dialog was ever shown; a dismissed dialog is kept for the next show.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
