/*
 * Shows a confirm dialog with a title, an HTML message rendered in an AppPageWebview, and one
 * button. The setters only store values and return the dialog for chaining; show() copies them
 * into the views, so they must be called before show(). One listener gets both the confirm click
 * and the special URLs the web view hands out.
 */
package com.quaneza.acxvirtualcard;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelia.fun.appPage.view.widget.AppPageWebview;
import com.welbelia.utils.view.OnDebouncedClickListener;

/**
 * 确认消息弹框
 */
public class WebConfirmMeassageDialog extends Dialog {
    private String title;
    private String message;
    private TextView mTitle;
    public AppPageWebview mMessage;
    private Button confirmBtn;
    private Context mContext;
    private OnClickListener onClick;

    public WebConfirmMeassageDialog(Context context) {
        super(context, R.style.DialogElevatorStyle);
    }

    /**
     * Returns "" for null or empty, so the views never receive null.
     */
    public String getTitle() {
        return TextUtils.isEmpty(title) ? "" : title;
    }

    public WebConfirmMeassageDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getMessage() {
        return TextUtils.isEmpty(message) ? "" : message;
    }

    public WebConfirmMeassageDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public WebConfirmMeassageDialog setOnClick(OnClickListener onClick) {
        this.onClick = onClick;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_confirm_meassage);


        initView();
    }

    private void initView() {
        // The transparent window lets the layout's own background show; the window takes full
        // width, wraps its height and is centered.
        setCanceledOnTouchOutside(true);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);

        mTitle = findViewById(R.id.titleTv);
        mMessage = findViewById(R.id.messageTv);
        confirmBtn = (Button) findViewById(R.id.confirmBtn);
        confirmBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Dismisses before calling the listener, so the listener runs after the dialog has
                // closed.
                dismiss();
                if (onClick != null)
                    onClick.onClick(v);
            }
        });

        // WRAP_CONTENT height lets the dialog grow with the HTML content.
        mMessage.getWebView().setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mMessage.setZoomable(true);
        mMessage.setShowPorgressBar(false);
        mMessage.setAppPageWebviewListener(new AppPageWebview.AppPageWebviewListener() {
            @Override
            public void startAppPage(String specialUrl) {
                if (onClick != null)
                    onClick.startAppPage( specialUrl);
            }
        });
    }

    @Override
    public void show() {
        // Dialog runs onCreate on the first show, so the views exist only after super.show(); the
        // title and message are set after it.
        super.show();

        mMessage.setVisibility(View.VISIBLE);

        mTitle.setText(getTitle());
        mMessage.loadHtmlContent(getMessage());

    }

    /**
     * Callbacks for the confirm click and for special URLs from the message's web view.
     */
    public interface OnClickListener {
        public void onClick(View v);

        public void startAppPage(String specialUrl);
    }


}
