/*
 * Shows one submitted feedback record. The Builder puts the record id into the fragment's
 * arguments, and createPresenter reads it back to build the presenter. onViewCreated then
 * registers a listener on that presenter and asks it to load the detail. On success the listener
 * fills the inflated layout with the time, title, contact block and images. On failure it shows
 * the failed-to-get-data message. Both callbacks do nothing once the fragment is no longer added.
 */
package com.welbelia.fun.feedback.view.page;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.feedback.R;
import com.welbelia.fun.feedback.model.bean.MalfunctionBean;
import com.welbelia.fun.feedback.presenter.editor.MalfunctionDetail4EditingPresenter;
import com.welbelia.fun.feedback.view.base.MalfunctionBaseFragment;
import com.welbelia.fun.feedback.view.base.MalfunctionFragmentBuilder;
import com.welbelia.utils.imageUtils.ImageBuilder;

import org.joda.time.DateTime;

/**
 * 一条已提交的意见反馈：时间、内容、图片与联络资料
 */
public class MalfunctionDetailFragment
        extends MalfunctionBaseFragment<UserBadAuthorityView<UserInterface>, MalfunctionDetail4EditingPresenter> {

    public static final String PAGE_TAG = MalfunctionDetailFragment.class.getSimpleName();
    /**
     * Bundle key shared by Builder.create, which writes the id, and createPresenter, which reads
     * it.
     */
    private static final String ARG_MALFUNCTION_ID = "ARG_MALFUNCTION_ID";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.feedback_fragment_detail, container, false);
    }

    @Override
    public MalfunctionDetail4EditingPresenter createPresenter() {
        // Needs the arguments that Builder.create sets; a fragment made any other way has no
        // bundle here to read the id from.
        return new MalfunctionDetail4EditingPresenter(getArguments().getString(ARG_MALFUNCTION_ID));
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getToolBarManager().setTitle(R.string.malfunction_我的記錄);
        // The listener closes over the view passed to onViewCreated, so results are drawn into
        // this view. It is set before updateMalfunctionDetail is chained, so the result of this
        // request reaches it.
        presenter.setListener(new MalfunctionDetail4EditingPresenter.OnMalfunctionDetailListener() {
            @Override
            public void onGetMalfunctionDetailSucc(MalfunctionBean malfunctionBean) {
                // The result can arrive after the fragment has been detached; isAdded keeps the
                // callback from touching views or resources then.
                if (isAdded()) {
                    showMalfunctionDetailUi(view, malfunctionBean);
                }
            }

            @Override
            public void onGetMalfunctionDetailFail(Throwable throwable) {
                if (isAdded()) {
                    showInfo(R.string.util_toast_failed_get_data);
                }
            }
        }).updateMalfunctionDetail();
    }

    /**
     * Fills the detail views from the bean. The contact block is three lines joined by a newline:
     * salutation, a space and name; then number; then email. nonNull turns each missing part into
     * an empty string, so a record with only a name shows that name followed by two empty lines,
     * never the text "null".
     */
    private void showMalfunctionDetailUi(View view, MalfunctionBean malfunctionBean) {
        // An empty time is skipped, which leaves the layout's own text. Otherwise Joda's DateTime
        // parses it and it is reformatted as year-month-day plus hours and minutes in 24-hour
        // form.
        if (!TextUtils.isEmpty(malfunctionBean.getAddTime())) {
            ((TextView) view.findViewById(R.id.AddTimeTv_feedback_fragment_detail))
                    .setText(new DateTime(malfunctionBean.getAddTime()).toString("yyyy-MM-dd HH:mm"));
        }
        ((TextView) view.findViewById(R.id.TitleTv_feedback_fragment_detail)).setText(malfunctionBean.getTitle());
        ((TextView) view.findViewById(R.id.ContactTv_feedback_fragment_detail)).setText(TextUtils.join("\n", new String[]{
                nonNull(malfunctionBean.getContactSalutation()) + " " + nonNull(malfunctionBean.getContactName()),
                nonNull(malfunctionBean.getContactNumber()),
                nonNull(malfunctionBean.getContactEmailAddress())}));
        LinearLayout imagesLl = (LinearLayout) view.findViewById(R.id.ImagesLl_feedback_fragment_detail);
        // Clears earlier rows first, so drawing the detail a second time does not append the
        // images again.
        imagesLl.removeAllViews();
        for (MalfunctionBean.MalItemBean malItemBean : malfunctionBean.getMalfunctionImage()) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setAdjustViewBounds(true);
            imagesLl.addView(imageView);
            // Prefers the server image URL and falls back to the local path only when the server
            // URL is empty.
            String url = TextUtils.isEmpty(malItemBean.getImageUrl()) ? malItemBean.getLocalImageUrl() : malItemBean.getImageUrl();
            new ImageBuilder().display(imageView, url);
            // A caption TextView is added right after its image, and only when the item has text,
            // so images without captions sit directly one under another.
            if (!TextUtils.isEmpty(malItemBean.getContent())) {
                TextView contentTv = new TextView(getActivity());
                contentTv.setText(malItemBean.getContent());
                imagesLl.addView(contentTv);
            }
        }
    }

    /**
     * Maps null to an empty string so concatenation and joining never print "null".
     */
    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    /**
     * Builds the fragment with the record id in its arguments; getPageTag returns the class simple
     * name as the tag.
     */
    public static class Builder extends MalfunctionFragmentBuilder<MalfunctionDetailFragment> {
        private final String mMalfunctionId;

        public Builder(Context context, String malfunctionId) {
            super(context);
            mMalfunctionId = malfunctionId;
        }

        @Override
        public MalfunctionDetailFragment create() {
            MalfunctionDetailFragment fragment = new MalfunctionDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString(ARG_MALFUNCTION_ID, mMalfunctionId);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }
}
