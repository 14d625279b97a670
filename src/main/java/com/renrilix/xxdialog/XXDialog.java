/*
 * Inflates the given layout, puts it into a Dialog of the library's style, and hands a view holder
 * over it to the subclass's convert before any show. The other methods only forward to that one
 * Dialog.
 */
package com.renrilix.xxdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

/**
 * A Dialog in style R.style.dialog showing layoutId; subclasses fill it in convert, which runs
 * once when the dialog is built.
 */
public abstract class XXDialog {

    private Dialog mDialog;

    public XXDialog(Context context, int layoutId) {
        // The layout is inflated with no parent and is attached only through setContentView below.
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        mDialog = new Dialog(context, R.style.dialog);
        mDialog.setContentView(view);
        // convert runs inside this constructor, so a subclass's own field initializers and
        // constructor body have not run yet when it is called.
        convert(new DialogViewHolder(view));
    }

    public abstract void convert(DialogViewHolder holder);

    public void showDialog() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        mDialog.setOnCancelListener(listener);
    }

    public void setDialogDismissListener(DialogInterface.OnDismissListener listener) {
        mDialog.setOnDismissListener(listener);
    }

    public void setCancelAble(boolean cancelable) {
        mDialog.setCancelable(cancelable);
    }
}
