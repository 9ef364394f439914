/*
 * Stand-in for MarqueeTextView (com.xiaweizi.marquee; not served by any registry): a one-line text that scrolls
 * sideways without end once startScroll() is called, using the TextView marquee.
 */
package com.xiaweizi.marquee;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
    }

    public void startScroll() {
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        setSelected(true);
    }
}
