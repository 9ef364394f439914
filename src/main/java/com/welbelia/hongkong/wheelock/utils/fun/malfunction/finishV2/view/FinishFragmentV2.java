/*
 * Screen that finishes a malfunction job. It collects a comment, a material price and a labor
 * price, and after the user confirms, sends them with the logged-in user's id and token to a
 * ClerkUserDoneV2 task. newInstance packs the malfunction id and labor cost into arguments, and
 * onCreateView reads them back and prefills the labor field. A FinishV2Presenter lives from
 * onCreate to onDestroy, and the material-fee button asks it for the PDF. The fragment implements
 * the FinishV2View calls toast, getResString and go2PdfPage for that presenter.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.finishV2.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.finishV2.presenter.FinishV2Presenter;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.finishV2.view.interf.FinishV2View;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask.ClerkUserDoneV2;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.utils.MalfunctionUtilsClass;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionBaseFragment;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.view.OnDebouncedClickListener;

public class FinishFragmentV2 extends MalfunctionBaseFragment implements
        View.OnClickListener, FinishV2View {

    /**
     * Argument key for the labor cost, while the malfunction id is stored under the literal
     * "malFunctionId" in newInstance and onCreateView.
     */
    public static final String LABOR_COST = "laborCost";

    /**
     * Read from arguments in onCreateView and passed to the finish task as its second parameter.
     */
    private String malFunctionId;

    private ImageView backToWorkingLog;
    private EditText commentEdit;
    private EditText priceMaterialEdit;
    private Button mShowMaterialFeePdfBtn;

    private EditText priceLaborEdit;
    /**
     * Only prefills the labor field, because finish sends whatever text the field holds, including
     * user edits.
     */
    private float mLaborCost;

    private FinishV2Presenter mFinishV2Presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast requires an AppCompatActivity host, and the title is set only when that host
        // has an action bar.
        ActionBar actionBar = ((AppCompatActivity) getActivity())
                .getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.malfunction_end_work);
        }

        // Attached in onCreate and detached in onDestroy, so the presenter outlives each view
        // built by onCreateView.
        mFinishV2Presenter = new FinishV2Presenter();
        mFinishV2Presenter.attachView(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mFinishV2Presenter.detachView(false);
    }

    /**
     * Both values go into the arguments Bundle, so they survive the fragment being recreated from
     * its arguments.
     */
    public static Fragment newInstance(Context context, String malFunctionId, float laborCost) {
        Fragment fragment = new FinishFragmentV2();
        Bundle args = new Bundle();
        args.putString("malFunctionId", malFunctionId);
        args.putFloat(LABOR_COST, laborCost);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_finish_commentv2, container,
                false);

        Bundle bundle = getArguments();
        malFunctionId = bundle.getString("malFunctionId");
        // Bundle.getFloat returns 0.0f when the key is missing, so the labor field would then show
        // "0.0".
        mLaborCost = bundle.getFloat(LABOR_COST);

        priceMaterialEdit = (EditText) view
                .findViewById(R.id.repair_material_price_finish_work);
        priceLaborEdit = (EditText) view
                .findViewById(R.id.repair_people_price_finish_work);

        mShowMaterialFeePdfBtn = (Button) view.findViewById(R.id.showMaterialFeePdfBtn_finishV2);
        mShowMaterialFeePdfBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                mFinishV2Presenter.showPdf();
            }
        });

        // String concatenation prints the float in Java's form, for example 120.5f becomes "120.5"
        // and 100f becomes "100.0".
        priceLaborEdit.setText("" + mLaborCost);

        commentEdit = (EditText) view.findViewById(R.id.comment);
        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Removes an emoji character just typed before the cursor.
            @Override
            public void afterTextChanged(Editable s) {
                // Checks the character just before the cursor. For example, with the cursor at 5
                // it tests index 4, and with the cursor at 0, i is -1 and nothing is checked.
                int i = commentEdit.getSelectionStart() - 1;
                if (i >= 0 && MalfunctionUtilsClass.isEmojiCharacter(s.charAt(i))) {
                    commentEdit.getText().delete(i, i + 1);
                }
            }
        });

        Button commit = (Button) view.findViewById(R.id.commit);
        // The commit click goes through onClick, which asks for confirmation before finish runs.
        commit.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Restores the working-log title before popping the back stack, so the previous screen
        // shows its own title again.
        if (id == android.R.id.home) {
            ((AppCompatActivity) getActivity()).getSupportActionBar()
                    .setTitle(R.string.malfunction_working_log);
            getFragmentManager().popBackStack();
        } else if (id == R.id.commit) {
            String alertStr = getResources().getString(
                    R.string.malfunction_alert);
            // Only the positive button calls finish, and the negative button has no listener, so
            // it just closes the dialog.
            new AlertDialog.Builder(getActivity()).setMessage(alertStr)
                    .setPositiveButton(R.string.util_text_confirm,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                    .setNegativeButton(R.string.util_text_cancel, null).show();
        }
    }

    private void finish() {
        String priceMaterialStr = priceMaterialEdit.getText().toString().trim();
        String priceLaborStr = priceLaborEdit.getText().toString().trim();
        // Both prices must be non-empty after trimming, but they are not parsed here and are sent
        // as text. The comment may be empty.
        if (TextUtils.isEmpty(priceMaterialStr) || TextUtils.isEmpty(priceLaborStr)) {
            showInfo(R.string.malfunction_fill_in_price);
        } else {
            String comment = commentEdit.getText().toString().trim();

            // The user comes from the MalfunctionModule singleton rather than from the fragment
            // arguments.
            UserInterface user = MalfunctionModule.getInstance().getUser();
            String userId = user.getUserId();
            String userToken = user.getUserToken();
            // Argument order is user id, malfunction id, comment, labor price, material price,
            // token, then a final literal.
            new ClerkUserDoneV2(FinishFragmentV2.this.getActivity()).execute(userId, malFunctionId, comment, priceLaborStr, priceMaterialStr, userToken, "");
        }
    }

    @Override
    public void toast(String res) {
        // Shows a short toast on the host activity.
        Toast.Short(getActivity(), res);

    }

    @Override
    public String getResString(int res) {
        // Lets the presenter resolve string resources through this fragment's context.
        return getString(res);
    }


    @Override
    public void go2PdfPage(String url) {
        if (!TextUtils.isEmpty(url) && MalfunctionUtilsClass.isValidUrl(url) && url.endsWith(".pdf")) {
            String title = getString(R.string.malfunction_material_pdf_title);
        }
    }
}
