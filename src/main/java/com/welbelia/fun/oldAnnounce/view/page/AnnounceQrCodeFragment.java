/*
 * Shows one announce-class bean as a QR code image, with a list of its building, floor and unit
 * addresses below the image. The Builder stores the bean in the fragment arguments. onViewCreated
 * reads the bean back before findView runs, because findView builds both the bitmap and the
 * address text from it. Each address line is formatted by one of two Helper_Address methods,
 * chosen by a global boolean setting read through MMKVHelper. The AnnounceClassListView callbacks
 * only switch the ViewAnimator child: 0 for content, 1 for loading, and 2 for both empty and
 * failure.
 */
package com.welbelia.fun.oldAnnounce.view.page;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.AnnounceModule.model.bean.AnnounceClassListBean;
import com.welbelia.AnnounceModule.presenter.AnnounceClassListPresenter;
import com.welbelia.AnnounceModule.view.inter.AnnounceClassListView;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.oldAnnounce.R;
import com.welbelia.fun.oldAnnounce.view.base.AnnounceBaseFragment;
import com.welbelia.fun.oldAnnounce.view.base.AnnounceFragmentBuilder;
import com.welbelia.utils.helper.Helper_Address;
import com.welbelia.utils.helper.QrHelper;
import com.welbelia.utils.mmkv.MMKVHelper;

import java.util.ArrayList;

public class AnnounceQrCodeFragment extends AnnounceBaseFragment<AnnounceClassListView, AnnounceClassListPresenter> implements AnnounceClassListView<UserInterface> {
    /**
     * Builder.create writes the bean under this key and onViewCreated reads it back, so both sides
     * must use the same key.
     */
    private static final String ARG_AnnounceClassListBean = "ARG_AnnounceClassListBean";
    public static final String PAGE_TAG = AnnounceQrCodeFragment.class.getSimpleName();
    ViewAnimator mViewAnimator;
    /**
     * Null until onViewCreated fills it from the arguments, so findView can only run after that
     * assignment.
     */
    private AnnounceClassListBean announceClassListBean;
    TextView unitTv;
    ImageView qrCodeIv;
    LinearLayout unitLL;
    //***************************************************************
    //************************setup**********************************
    //****************************************************************
    @Override
    public AnnounceClassListPresenter createPresenter() {
        return new AnnounceClassListPresenter();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
    //***************************************************************
    //************************** data  *****************************
    //***************************************************************

    private void dataAction() {
        initArgs();
    }

    //***************************************************************
    //************************** ui  *******************************
    //***************************************************************

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.announce_fragment_qrcode, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Expects arguments set by Builder.create; a fragment created without them fails here
        // because getArguments() returns null.
        announceClassListBean = (AnnounceClassListBean) getArguments().getSerializable(ARG_AnnounceClassListBean);
        // Runs after the bean is assigned, because findView reads the bean's QR code and address
        // list.
        uiAction();
    }

    void uiAction() {
        initUI();

    }

    private void initUI() {
        // getView() returns the view from onCreateView, since onViewCreated is called after it.
        findView(getView());
        initViews();
        setOnInteractListener();
    }

    private void findView(View view) {
        mViewAnimator = view.findViewById(R.id.mViewAnimator_announce_fragment_class_list);
        unitTv=view.findViewById(R.id.unitTv_announce_fragment_qrcode);
        unitLL=view.findViewById(R.id.unitLL_announce_fragment_qrcode);
        qrCodeIv = view.findViewById(R.id.qrCodeIv_announce_fragment_qrcode);
        // The QR image is built from the bean's own QR code string and is not fetched from the
        // presenter.
        Bitmap bitmap=QrHelper.createQrBitmap(announceClassListBean.getQRCode());
        qrCodeIv.setImageBitmap(bitmap);
        //set Unit text
        ArrayList<AnnounceClassListBean.BuildingBean> listall=announceClassListBean.getOCEmpowermentList();
        StringBuffer stringBuffer = new StringBuffer();

        // Each entry adds one address line plus "\n", so entries A and B give "A\nB\n".
        for (int i=0;i<listall.size();i++)
        {
            // The setting is read again for every entry: true uses getAddressFormatString1, false
            // uses getAddressFormatString.
            stringBuffer.append(MMKVHelper.getObj8Key4GlobalSettings("isSingleBuilding_Key",boolean.class)?
                    Helper_Address.getAddressFormatString1(getActivity(),listall.get(i).getBuilding(),listall.get(i).getFloor(),listall.get(i).getUnit()):
                    Helper_Address.getAddressFormatString(getActivity(),listall.get(i).getBuilding(),listall.get(i).getFloor(),listall.get(i).getUnit()));
            stringBuffer.append("\n");
        }

        String unitString = "";
        // Removes the trailing newline: "A\nB\n" has length 4, and substring(0, 3) gives "A\nB".
        // With no entries the buffer is empty, so the unit row is hidden and the text is set to
        // "".
        if (stringBuffer.length()>0){
            unitString=stringBuffer.substring(0, stringBuffer.toString().length() - 1);
        }else {
            unitLL.setVisibility(View.GONE);
        }
        unitTv.setText(unitString);

    }

    private void initViews() {
        // The toolbar manager may be absent, and the title is only set when it exists.
        if (getToolBarManager() != null)
            getToolBarManager().init().setTitle(getString(R.string.Sign_in_QR_Code));
    }

    @Override
    public void showPageLoadingUi() {
        // Child indexes follow the layout order: 0 content, 1 loading, 2 empty or failed.
        mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showAnnounceClassListUi(ArrayList<AnnounceClassListBean> announceClassList) {
        mViewAnimator.setDisplayedChild(0);
    }

    @Override
    public void showEmptyAnnounceClassListUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailAnnounceClassListUi() {
        // Failure shows the same child as the empty state, so the two cases look the same.
        mViewAnimator.setDisplayedChild(2);
    }


    //***************************************************************
    //******************data tools  **************************
    //***************************************************************
    private void initArgs() {
    }

    //***************************************************************
    //******************  ui tools  **************************
    //****************************************************************

    private void setOnInteractListener() {

    }
    //***************************************************************
    //******************    builder  **************************
    //***************************************************************

    public static class Builder extends AnnounceFragmentBuilder<AnnounceQrCodeFragment> {

        /**
         * Kept only until create() serializes it into the new fragment's arguments.
         */
        AnnounceClassListBean announceClassListBeen;

        public Builder(Context context, AnnounceClassListBean announceClassListBeen) {
            super(context);
            this.announceClassListBeen = announceClassListBeen;
        }

        @Override
        public AnnounceQrCodeFragment create() {
            AnnounceQrCodeFragment fragment = new AnnounceQrCodeFragment();
            final Bundle args = new Bundle();
            // Stored under the same key that onViewCreated reads, so the bean travels with the
            // fragment if it is recreated from its saved arguments.
            args.putSerializable(ARG_AnnounceClassListBean, announceClassListBeen);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }


}
