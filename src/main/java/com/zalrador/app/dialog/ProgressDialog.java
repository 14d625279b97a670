/*
 * Preconfigures the platform progress dialog as an untitled horizontal bar that a tap outside its
 * window will not dismiss.
 */
package com.zalrador.app.dialog;

import android.content.Context;
import android.view.Window;

public class ProgressDialog extends android.app.ProgressDialog{

    public ProgressDialog(Context context) {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setCanceledOnTouchOutside(false);
        this.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    }
}
