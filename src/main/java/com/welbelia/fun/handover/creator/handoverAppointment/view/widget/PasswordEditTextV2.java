/*
 * Four EditText boxes that together hold a short code. Typing into a box moves focus forward and
 * deleting moves it back. Every text change calls setString(), which snapshots the four boxes into
 * list. If a listener is set, setString() also reports the boxes joined into one string, with a
 * space for each empty box. The delete-key handlers rely on list still holding the snapshot from
 * before the key press. setText() and getText() convert between the boxes and that space-padded
 * string.
 */
package com.welbelia.fun.handover.creator.handoverAppointment.view.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelia.hongkong.wheelock.capri.fun.R;

import java.util.ArrayList;
import java.util.List;

public class PasswordEditTextV2 extends LinearLayout {

    //  定义变量
    EditText et_v2;
    EditText et_v3;
    EditText et_v1;
    EditText et_v4;
    private Context context;
    // 四个输入框当前内容
    List<String> list = new ArrayList<>();

    //  代码new的时候调用
    public PasswordEditTextV2(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    //  使用xml布局时调用
    public PasswordEditTextV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    //  使用xml布局并指定默认样式时调用
    public PasswordEditTextV2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(context);
    }

    /**
     * 初始化布局
     *
     * @param context
     */
    private void initView(Context context) {
        // attachToRoot is true, so the boxes become children of this layout and findViewById can
        // reach them right away.
        LayoutInflater.from(context).inflate(R.layout.fua_creator_layout_password_edit_text_view, this);
        et_v1 = findViewById(R.id.et_v1);
        et_v2 = findViewById(R.id.et_v2);
        et_v3 = findViewById(R.id.et_v3);
        et_v4 = findViewById(R.id.et_v4);
        et_v1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The text is trimmed, so a box holding only a space counts as empty and does not
                // advance focus.
                if (!"".equals(editable.toString().trim())) {
                    showFocusable(et_v2);
                }
                setString();
            }
        });
        et_v2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!"".equals(editable.toString().trim())) {
                    showFocusable(et_v3);
                } else {
                    // list still holds the values from before this edit, because setString() runs
                    // below. Clearing a filled box keeps focus here; focus moves back only if the
                    // box was already empty.
                    if ("".equals(list.get(1))) {
                        showFocusable(et_v1);
                    }
                }
                setString();
            }
        });

        et_v2.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == KeyEvent.KEYCODE_DEL && "".equals(list.get(1))) {
                    showFocusable(et_v1);
                }
                return false;
            }
        });

        // Example: et_v2 holds "5". The first DEL removes it, and the watcher sees list.get(1)
        // still "5", so focus stays. The second DEL finds list.get(1) empty, clears et_v1 and
        // focuses it.
        et_v2.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if ("".equals(list.get(1))) {
                            et_v1.setText("");
                            showFocusable(et_v1);
                        }
                    }
                }
                // Returning false lets the box go on handling the key as usual.
                return false;
            }
        });

        et_v3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!"".equals(editable.toString().trim())) {
                    showFocusable(et_v4);
                } else {
                    if ("".equals(list.get(2))) {
                        showFocusable(et_v2);
                    }
                }
                setString();
            }
        });

        // Same two-step delete as et_v2, reaching back to et_v2.
        et_v3.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if ("".equals(list.get(2))) {
                            et_v2.setText("");
                            showFocusable(et_v2);
                        }
                    }
                }
                return false;
            }
        });

        et_v4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!"".equals(editable.toString().trim())) {
                    // et_v4 is the last box, so a non-blank entry keeps focus on it rather than
                    // moving on.
                    showFocusable(et_v4);
                } else {
                    if ("".equals(list.get(3))) {
                        showFocusable(et_v3);
                    }
                }
                setString();
            }
        });

        et_v4.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if ("".equals(list.get(3))) {
                            et_v3.setText("");
                            showFocusable(et_v3);
                        }
                    }
                }
                return false;
            }
        });
        setString();
    }

    //  移动焦点的时候调用这个方法
    public void showFocusable(EditText et) {
        // Focus is enabled before requestFocus() in case a box was made non-focusable. The cursor
        // is then set after any existing text, so typing appends.
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        Editable editable = et.getText();
        int lenth = editable.toString().length();
        et.setSelection(lenth);
    }

    //  清除焦点的时候调用这个方法
    public void showFocusableV2(EditText et) {
        et.clearFocus();

    }

    public void setString() {
        list.clear();
        list.add(et_v1.getText().toString());
        list.add(et_v2.getText().toString());
        list.add(et_v3.getText().toString());
        list.add(et_v4.getText().toString());

        //  判断并且调接口
        if (mOnTextChangedListener != null) {
            // An empty box becomes a space so each box keeps its position: boxes "1", "", "3", ""
            // give "1 3 ".
            StringBuffer sb = new StringBuffer();
            for (String str : list) {
                if ("".equals(str)) {
                    sb.append(" ");
                } else {
                    sb.append(str);
                }
            }
            mOnTextChangedListener.onTextChanged(sb.toString());
        }
    }

    private OnTextChangedListener mOnTextChangedListener;

    public interface OnTextChangedListener {
        void onTextChanged(String text);
    }

    /**
     * Only one listener is kept: a new call replaces the previous one, and null stops
     * notifications.
     */
    public void setOnTextChangedListener(OnTextChangedListener listener) {
        mOnTextChangedListener = listener;
    }

    /**
     * Builds the same string as setString() from the last snapshot in list, so it reflects the
     * boxes only as of the last text change.
     */
    public String getText() {
        StringBuffer sb = new StringBuffer();
        for (String str : list) {
            if ("".equals(str)) {
                sb.append(" ");
            } else {
                sb.append(str);
            }
        }
        String nweStr = sb.toString();
        return nweStr;
    }

    /**
     * Reverse of getText(): character i goes to box i, and a space or missing character empties
     * that box. Characters past the fourth are ignored. Example: "1 3" puts "1" in et_v1 and "3"
     * in et_v3, and empties et_v2 and et_v4.
     */
    public void setText(CharSequence text) {
        // A null text throws on toString() before any box is touched; the catch prints the trace
        // and the boxes keep their contents.
        try {
            if (text.toString().length() > 0) {
                if (" ".equals(text.toString().substring(0, 1))) {
                    // Each setText() fires that box's watcher, which may move focus and calls
                    // setString(), so a set listener is notified once per box.
                    et_v1.setText("");
                } else {
                    et_v1.setText(text.toString().substring(0, 1));
                }
            } else {
                et_v1.setText("");
            }
            if (text.toString().length() > 1) {
                if (" ".equals(text.toString().substring(1, 2))) {
                    et_v2.setText("");
                } else {
                    et_v2.setText(text.toString().substring(1, 2));
                }
            } else {
                et_v2.setText("");
            }

            if (text.toString().length() > 2) {
                if (" ".equals(text.toString().substring(2, 3))) {
                    et_v3.setText("");
                } else {
                    et_v3.setText(text.toString().substring(2, 3));
                }

            } else {
                et_v3.setText("");
            }

            if (text.toString().length() > 3) {
                if (" ".equals(text.toString().substring(3, 4))) {
                    et_v4.setText("");
                } else {
                    et_v4.setText(text.toString().substring(3, 4));
                }

            } else {
                et_v4.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clears any focus the watchers moved around while the boxes were being filled.
        showFocusableV2(et_v1);
        showFocusableV2(et_v2);
        showFocusableV2(et_v3);
        showFocusableV2(et_v4);
    }
}
