/*
 * A text field that calls an optional listener when the user picks Copy from the text context
 * menu. The listener runs first, and the normal menu handling runs after it.
 */
package com.welbelia.MerchantModule.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class CopyEditText extends AppCompatEditText {
    /**
     * Null until setOnCopyCallback is called. While it is null, Copy works as usual and no
     * listener is called.
     */
    private OnCopyCallback mOnCopyCallback;

    public CopyEditText(Context context) {
        super(context);
    }

    public CopyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    @Override
    public boolean onTextContextMenuItem(int id) {
        // Only the Copy item triggers the listener. Cut, paste and other items go straight to the
        // superclass.
        if (id == android.R.id.copy) {
            if(mOnCopyCallback != null){
                mOnCopyCallback.onCopy();
            }
        }
        return super.onTextContextMenuItem(id);
    }

    public void setOnCopyCallback(OnCopyCallback onCopyCallback) {
        mOnCopyCallback = onCopyCallback;
    }

    public interface OnCopyCallback{
        void onCopy();
    }
}
