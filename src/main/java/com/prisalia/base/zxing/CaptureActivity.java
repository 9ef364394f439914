/*
 * Builds a vertical form in code for typing in a payment code: an optional prompt from the
 * KEY_DISPLAY extra, a single-line input and an OK button. Pressing OK with non-empty trimmed text
 * returns that text under KEY_VALUE with RESULT_OK and closes the screen. Empty input is ignored,
 * so leaving the screen another way returns no code.
 */
package com.prisalia.base.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisalia.R;

/**
 * 取得顾客的付款码：本机不接相机扫码，由收银员输入付款码。结果以 RESULT_OK 与 KEY_VALUE 返回。
 * 启动参数 KEY_DISPLAY 为要显示的提示（如金额）。
 */
public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 16dp in pixels; e.g. density 3.0 gives 48px of padding on every side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        String display = getIntent().getStringExtra("KEY_DISPLAY");
        // No prompt row is added when the extra is missing or empty.
        if (!TextUtils.isEmpty(display)) {
            TextView displayView = new TextView(this);
            displayView.setText(display);
            layout.addView(displayView);
        }
        final EditText codeInput = new EditText(this);
        codeInput.setSingleLine(true);
        layout.addView(codeInput, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button okButton = new Button(this);
        okButton.setText(R.string.prisalia_ok);
        okButton.setOnClickListener(v -> {
            // Trimmed, so spaces around a typed code are dropped and input of only whitespace
            // counts as empty.
            String code = codeInput.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                return;
            }
            setResult(RESULT_OK, new Intent().putExtra("KEY_VALUE", code));
            finish();
        });
        layout.addView(okButton);
        setContentView(layout);
    }
}
