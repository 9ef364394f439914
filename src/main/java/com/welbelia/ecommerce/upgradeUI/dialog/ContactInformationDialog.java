/*
 * Collects a contact name and phone number in a full-screen dialog and passes them to the caller's
 * listener only after they pass checks. The constructor stores the listener and context, and
 * onCreate inflates the layout, styles the confirm button and wires both buttons. Cancel just
 * dismisses, while confirm validates, calls onClickConfirm and then dismisses.
 */
package com.welbelia.ecommerce.upgradeUI.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.welbelia.ecommerce.R;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.view.OnDebouncedClickListener;

import skin.support.content.res.SkinCompatResources;

/**
 * 聯系人信息對話框
 */
public class ContactInformationDialog extends Dialog {

    private Context mContext;

    private EditText etContacts;

    private EditText etContactNumber;

    private TextView tvCancel;

    private TextView tvConfirm;

    private OnClickListener onClickListener;

    /**
     * The context must be an Activity because it is cast for setOwnerActivity; any other Context
     * throws ClassCastException here.
     */
    public ContactInformationDialog(Context context, OnClickListener onClickListener) {
        super(context, R.style.Theme_AppCompat_DayNight_Dialog);
        mContext = context;
        this.onClickListener = onClickListener;
        setOwnerActivity((Activity) mContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_ec_contact_information);
        // A ColorDrawable of 0 is fully transparent, so only the layout's own drawing shows, and
        // setLayout makes the content fill the whole window.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        etContacts = findViewById(R.id.etContacts);
        etContactNumber = findViewById(R.id.etContactNumber);
        tvCancel = findViewById(R.id.tvCancel);
        tvConfirm = findViewById(R.id.tvConfirm);

        // The confirm background uses the current skin's accent color with rounded corners. If the
        // skin lookup throws, the error is only logged and the button keeps its layout background.
        try {
            GradientDrawable gadient = new GradientDrawable();
            gadient.setColor(SkinCompatResources.getColor(getContext(), R.color.colorAccent));
            gadient.setCornerRadius(getContext().getResources().getDimension(R.dimen.dp_5));
            gadient.setShape(GradientDrawable.RECTANGLE);
            tvConfirm.setBackground(gadient);
        } catch (Exception e) {
            e.printStackTrace();
        }

        tvCancel.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                dismiss();
            }
        });

        tvConfirm.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                String contacts = etContacts.getText().toString();
                String contactNumber = etContactNumber.getText().toString();
                // Empty fields are rejected first, then any number shorter than 8 characters; for
                // example "1234567" shows the phone-number error and the dialog stays open.
                if (TextUtils.isEmpty(contacts) || TextUtils.isEmpty(contactNumber)) {
                    Toast.Short(mContext, mContext.getString(R.string.AddrManager_write_complete));
                    return;
                }
                if (contactNumber.length() < 8) {
                    Toast.Short(mContext, mContext.getString(R.string.AddrManager_error_phone_number));
                    return;
                }
                // The listener is called before dismiss, so it gets the values while the dialog is
                // still showing. It is never called when validation fails.
                onClickListener.onClickConfirm(contacts, contactNumber);
                dismiss();
            }
        });
    }

    public interface OnClickListener {
        void onClickConfirm(String contacts, String contactNumber);
    }
}
