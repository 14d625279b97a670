/*
 * Preconfigures the platform progress dialog as an untitled spinner with a fixed loading message,
 * which a tap outside its window will not dismiss.
 */
package com.zalrador.app.dialog;

import android.content.Context;
import android.view.Window;

public class WaitDialog extends android.app.ProgressDialog{
    public WaitDialog(Context context) {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setCanceledOnTouchOutside(false);
        this.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.setMessage("正在加载.....");
    }
}
