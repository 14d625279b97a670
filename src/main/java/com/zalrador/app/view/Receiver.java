/*
 * A broadcast receiver that passes each broadcast it receives to one optional listener and ignores
 * the intent's contents.
 */
package com.zalrador.app.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Receiver extends BroadcastReceiver{

    public OnReceiver mOnRecevier;

    public interface OnReceiver{
        void onReceiver();
    }

    public OnReceiver getOnRecevier() {
        return mOnRecevier;
    }

    public void setOnRecevier(OnReceiver onRecevier) {
        this.mOnRecevier = onRecevier;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // When no listener is set, the broadcast is dropped silently.
        if (mOnRecevier != null){
            mOnRecevier.onReceiver();
        }
    }
}
