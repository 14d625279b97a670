/*
 * Shows the guide layout. Its start button marks the guide as seen in first_pref and opens
 * MainActivity.
 */
package com.zalrador.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalrador.app.R;

/**
 * 引导界面，只在第一次运行时显示
 */
public class GuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        findViewById(R.id.btn_guide_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 记录已看过引导，SplashActivity下次直接进入主界面
                getSharedPreferences("first_pref", MODE_PRIVATE).edit().putBoolean("isFirstIn", false).apply();
                startActivity(new Intent(GuideActivity.this, MainActivity.class));
                // Finishing removes the guide from the back stack, so pressing back on
                // MainActivity does not return to it.
                finish();
            }
        });
    }
}
