/*
 * A title-less dialog holding only a spinning ProgressBar on a transparent window, shown while a
 * request runs.
 */
package com.welbelia.utils.serverrequest;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 透明背景、只有转圈的等待框(请求过程中的过渡)
 */
public class TranProgressDialog extends Dialog {

	public TranProgressDialog(Context context) {
		super(context);
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(new ProgressBar(context));
		if (getWindow() != null) {
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		// Touching outside doesn't close the dialog; the back key still cancels it by default.
		setCanceledOnTouchOutside(false);
	}
}
