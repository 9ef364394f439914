/*
 * Builds styled text piece by piece. append adds a piece and records where it starts, and each
 * style call covers from that start to the current end. So a style applies only to the latest
 * piece, and must be called after the append it is meant for.
 */
package com.welbelia.fun.handover.staff.followUpList.view.utils;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;

/**
 * 逐段拼接带样式的文字：每个 set* 作用于最后 append 的一段
 */
public class SpannableStringUtils {

    private static Context sContext;

    /**
     * 保存 Application 的 Context（字号以 dp 为单位时由 span 自行换算）
     */
    public static void init(Context context) {
        // Keeps the application context rather than the one passed in, so an Activity passed here
        // is not held.
        sContext = context.getApplicationContext();
    }

    public static class Builder {
        private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();
        private int mLastStart;

        public Builder append(CharSequence text) {
            // The start is recorded before appending. For example, after "ab", appending "cd" sets
            // mLastStart to 2, and the next style covers 2 to 4.
            mLastStart = mBuilder.length();
            mBuilder.append(text);
            return this;
        }

        public Builder setForegroundColor(int color) {
            setSpan(new ForegroundColorSpan(color));
            return this;
        }

        /**
         * @param size 字号
         * @param isDp true 以 dp 为单位，否则为 px
         */
        public Builder setFontSize(int size, boolean isDp) {
            setSpan(new AbsoluteSizeSpan(size, isDp));
            return this;
        }

        public Builder setAlign(Layout.Alignment alignment) {
            setSpan(new AlignmentSpan.Standard(alignment));
            return this;
        }

        public SpannableStringBuilder create() {
            // Returns the live builder, not a copy, so any later calls keep changing the text
            // already returned.
            return mBuilder;
        }

        private void setSpan(Object span) {
            // If the latest piece is empty, or nothing has been appended yet, this makes a
            // zero-length exclusive span, which SpannableStringBuilder rejects by throwing.
            mBuilder.setSpan(span, mLastStart, mBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
