/*
 * An EditText that catches the back key before the input method takes it and shows a short toast
 * when the key is released. Each constructor also takes a CarFragment and keeps it in a field.
 */
package com.zalrador.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.Toast;

import com.zalrador.app.fragment.CarFragment;

public class MyEdittext extends EditText {

    private CarFragment mCarFragment;

    public MyEdittext(CarFragment carFragment, Context context) {
        super(context);
        this.mCarFragment = carFragment;
    }

    public MyEdittext(CarFragment carFragment, Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mCarFragment = carFragment;
    }

    public MyEdittext(CarFragment carFragment,Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mCarFragment = carFragment;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the release of back is caught here. The press and every other key go straight to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
            && event.getAction() == KeyEvent.ACTION_UP) {
            Toast.makeText(getContext(),"隐藏",Toast.LENGTH_SHORT).show();
            super.onKeyPreIme(keyCode, event);
            // The result from super is thrown away and false is returned, so the back event still
            // goes on to normal dispatch.
            return false;
        }
        return super.onKeyPreIme(keyCode, event);
    }

}
