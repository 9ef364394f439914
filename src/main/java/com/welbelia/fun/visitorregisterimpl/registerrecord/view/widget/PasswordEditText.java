/*
 * Joins four single-character EditText boxes from one inflated layout into a single four-position
 * field. Each box's text watcher moves focus to the next box once that box holds a non-blank
 * character, then reports the combined text to the listener. Boxes 1 to 3 also step back to the
 * previous box when delete is pressed while they are empty. getText and setText convert between
 * the boxes and a string with one position per box.
 */
package com.welbelia.fun.visitorregisterimpl.registerrecord.view.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.welbelia.fun.visitorregisterimpl.R;

/**
 * 身份证号码前四位输入框: 四个单字符输入框合成一个字段.
 * 文本中每个位置对应一个输入框, 空框以空格表示 (例如 "1 3 ").
 */
public class PasswordEditText extends LinearLayout {

    /**
     * Filled in initView from the inflated layout; every method walks all four entries, and the
     * loops take their bounds from this length.
     */
    private final EditText[] mBoxes = new EditText[4];

    private OnTextChangedListener mOnTextChangedListener;

    public interface OnTextChangedListener {
        void onTextChanged(String text);
    }

    public PasswordEditText(Context context) {
        super(context);
        initView(context);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * All constructors end here, so the layout must contain et_v1 to et_v4; a missing id leaves a
     * null entry and the listener setup below throws.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.fua_creator_layout_password_edit_text_view, this);
        mBoxes[0] = findViewById(R.id.et_v1);
        mBoxes[1] = findViewById(R.id.et_v2);
        mBoxes[2] = findViewById(R.id.et_v3);
        mBoxes[3] = findViewById(R.id.et_v4);
        for (int i = 0; i < mBoxes.length; i++) {
            final int index = i;
            mBoxes[i].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // 输入后跳到下一个框
                    if (!"".equals(editable.toString().trim()) && index < mBoxes.length - 1) {
                        focus(mBoxes[index + 1]);
                    }
                    // Also runs for programmatic writes, so a setText call on this widget notifies
                    // the listener once per box.
                    notifyTextChanged();
                }
            });
            // Box 0 has no earlier box to return to, so it gets no key listener.
            if (i > 0) {
                // 空框上按删除键: 清除并回到前一个框
                mBoxes[i].setOnKeyListener(new OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL
                                && mBoxes[index].getText().length() == 0) {
                            // Clearing the previous box fires its watcher, which notifies the
                            // listener but does not move focus, since that box's text is now
                            // empty.
                            mBoxes[index - 1].setText("");
                            focus(mBoxes[index - 1]);
                        }
                        // Returning false leaves the key event to the EditText's own handling.
                        return false;
                    }
                });
            }
        }
    }

    private void focus(EditText et) {
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        et.setSelection(et.getText().length());
    }

    private void notifyTextChanged() {
        if (mOnTextChangedListener != null) {
            mOnTextChangedListener.onTextChanged(getText());
        }
    }

    public void setOnTextChangedListener(OnTextChangedListener listener) {
        mOnTextChangedListener = listener;
    }

    /**
     * @return 四位文本, 空框为空格
     */
    public String getText() {
        // Example: boxes "1", "", "3", "" give "1 3 ". An empty box adds one space and a filled
        // box adds its whole text.
        StringBuilder sb = new StringBuilder();
        for (EditText box : mBoxes) {
            String str = box.getText().toString();
            sb.append("".equals(str) ? " " : str);
        }
        return sb.toString();
    }

    /**
     * 第 i 个字符填入第 i 个框; 空格或缺少的位置留空, 第四位之后的字符忽略
     */
    public void setText(CharSequence text) {
        String str = text == null ? "" : text.toString();
        for (int i = 0; i < mBoxes.length; i++) {
            // Example: "1 3" puts 1 in box 0 and 3 in box 2 and clears boxes 1 and 3; a null text
            // clears all four boxes.
            String c = str.length() > i ? str.substring(i, i + 1) : "";
            mBoxes[i].setText(" ".equals(c) ? "" : c);
        }
        // Each box write above runs that box's watcher, which can move focus, so focus is cleared
        // from every box afterwards.
        for (EditText box : mBoxes) {
            box.clearFocus();
        }
    }
}
