/*
 * Limits and reports the length of the field's text under one of two counting rules. By default a
 * char up to 0x7F counts 1 and any other char counts 2; setMode2CalculateStringLength switches to
 * plain char counts. The same count method serves the InputFilter, which trims input over the
 * limit, and the TextWatcher, which reports the total after each change.
 */
package com.welbelia.utils.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 按字節數限制輸入的 EditText.
 * 默認按字節計算: ASCII 字符算 1 個字節, 其他字符 (中文等) 算 2 個字節;
 * 調用 {@link #setMode2CalculateStringLength()} 後改為按字符個數計算.
 * 每次文本變化都會把當前的計數回調給 {@link Listener}.
 */
public class EditTextByBytes extends EditText {

    public interface Listener {
        /**
         * @param count 當前文本的字節數 (或字符個數)
         */
        void onTextChange(int count);
    }

    /**
     * A negative limit, the default, turns the filter off.
     */
    private int mBytesLimit = -1;
    private boolean mCalculateStringLength = false;
    private Listener mListener;
    /**
     * One shared instance, so setBytesLimit can find it among the filters and avoid adding it
     * twice.
     */
    private final InputFilter mBytesFilter = new BytesFilter();

    public EditTextByBytes(Context context) {
        this(context, null);
    }

    public EditTextByBytes(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public EditTextByBytes(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mListener != null) {
                    // Counts the whole text after every change, including text set by code.
                    mListener.onTextChange(count(s, 0, s.length()));
                }
            }
        });
    }

    /**
     * 改為按字符個數計算長度
     */
    public EditTextByBytes setMode2CalculateStringLength() {
        mCalculateStringLength = true;
        return this;
    }

    /**
     * 設置最多可輸入的字節數 (按字符計算模式下為字符數)
     */
    public EditTextByBytes setBytesLimit(int bytesLimit) {
        // If the filter is already installed only the limit changes; otherwise it is appended
        // after the existing filters.
        mBytesLimit = bytesLimit;
        InputFilter[] filters = getFilters();
        for (InputFilter filter : filters) {
            if (filter == mBytesFilter) {
                return this;
            }
        }
        InputFilter[] newFilters = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, newFilters, 0, filters.length);
        newFilters[filters.length] = mBytesFilter;
        setFilters(newFilters);
        return this;
    }

    public EditTextByBytes setListener(Listener listener) {
        mListener = listener;
        return this;
    }

    private int count(CharSequence s, int start, int end) {
        if (mCalculateStringLength) {
            return end - start;
        }
        int bytes = 0;
        for (int i = start; i < end; i++) {
            // Each UTF-16 char counts on its own, so a character stored as two surrogates counts
            // 4.
            bytes += charBytes(s.charAt(i));
        }
        return bytes;
    }

    private int charBytes(char c) {
        return mCalculateStringLength ? 1 : (c <= 0x7F ? 1 : 2);
    }

    /**
     * 超出字節上限的輸入會被截斷
     */
    private class BytesFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (mBytesLimit < 0) {
                return null;
            }
            // Text outside the replaced range dest[dstart, dend) stays, so only the rest of the
            // limit is room for the new text.
            int kept = count(dest, 0, dstart) + count(dest, dend, dest.length());
            int room = mBytesLimit - kept;
            if (count(source, start, end) <= room) {
                return null;
            }
            // Example: limit 10 with "abcd" (4) kept leaves room 6 for "中文字x" (7); three 2-byte
            // chars fit, room reaches 0, "x" stops the loop and "中文字" is kept.
            int i = start;
            while (i < end) {
                int b = charBytes(source.charAt(i));
                if (b > room) {
                    break;
                }
                room -= b;
                i++;
            }
            // Drops a high surrogate whose low half was cut off, so the kept text never ends in
            // half a pair.
            if (i > start && Character.isHighSurrogate(source.charAt(i - 1))) {
                i--;
            }
            return source.subSequence(start, i);
        }
    }
}
