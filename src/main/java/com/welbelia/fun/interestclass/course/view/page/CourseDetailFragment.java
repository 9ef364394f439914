/*
 * Shows one course's details for the course id passed in the fragment arguments, and runs the
 * register, waiting-list and phone-call actions from that course. CourseDetailPresenter loads the
 * course and calls back into the show...Ui methods, which switch a ViewAnimator between its
 * content, loading, empty and fail children. showCourseDetailUi fills the views and splits the
 * fees into discount and regular lists, which two RecyclerView adapters read from shared fields.
 * When no unit places are left and the module is multi-property, registering first goes through a
 * property switch. GetIcPropertyListPresenter fetches the properties, the user picks one in a
 * dialog, MyPropertyOperationPresenter saves it, and on success the register record creator opens.
 * The three presenters are created and attached in onViewCreated and detached in onDestroyView.
 */
package com.welbelia.fun.interestclass.course.view.page;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.basic.fun.model.bean.BasicFunUserInterface;
import com.welbelia.basic.fun.myproperty.model.MyPropertyServerInterface;
import com.welbelia.basic.fun.myproperty.model.bean.MyPropertyBean;
import com.welbelia.basic.fun.myproperty.model.bean.ResultBean;
import com.welbelia.basic.fun.myproperty.presenter.MyPropertyOperationPresenter;
import com.welbelia.basic.fun.myproperty.view.inter.MyPropertyOperationsView;
import com.welbelia.fun.interestclass.InterestClassModule;
import com.welbelia.fun.interestclass.R;
import com.welbelia.fun.interestclass.course.model.bean.CourseBean;
import com.welbelia.fun.interestclass.course.model.bean.CourseBean.CourseFeeBean;
import com.welbelia.fun.interestclass.course.presenter.CourseDetailPresenter;
import com.welbelia.fun.interestclass.course.view.base.CourseBaseFragment;
import com.welbelia.fun.interestclass.course.view.base.CourseBaseFragmentBuilder;
import com.welbelia.fun.interestclass.course.view.inter.CourseDetailView;
import com.welbelia.fun.interestclass.other.model.OtherServerInterface;
import com.welbelia.fun.interestclass.other.model.bean.IcPropertyBean;
import com.welbelia.fun.interestclass.other.presenter.GetIcPropertyListPresenter;
import com.welbelia.fun.interestclass.other.view.inter.GetIcPropertyListView;
import com.welbelia.fun.interestclass.registerrecord.RegisterRecordModule;
import com.welbelia.utils.helper.Helper_Address;
import com.welbelia.utils.helper.Helper_BigDecimal;
import com.welbelia.utils.helper.PermissionHelper;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class CourseDetailFragment extends CourseBaseFragment implements CourseDetailView, GetIcPropertyListView, MyPropertyOperationsView {
    /**
     * Tag returned by Builder.getPageTag, taken from the simple class name.
     */
    public final static String PAGE_TAG = CourseDetailFragment.class.getSimpleName();
    /**
     * Its children are addressed by index: 0 content, 1 loading, 2 empty, 3 fail, so the layout
     * must keep that order.
     */
    ViewAnimator mViewAnimator;
    TextView mFailTv;
    TextView mEmptyTv;


    /**
     * Shown in place of mRegisterBtn when showCourseDetailUi decides the course should take
     * waiting-list entries.
     */
    TextView mWaitingListBtn;


    /**
     * Parcelable builder, so a request to open this page can travel in a Parcel. It keeps only the
     * course id, and create() hands it to the fragment as the ARG_CourseId argument that
     * onViewCreated and getCourseId read back.
     */
    public static class Builder extends CourseBaseFragmentBuilder<CourseDetailFragment> implements Parcelable {

        private String mCourseId;

        public Builder(Context activity, String courseId) {
            super(activity);
            this.mCourseId = courseId;
        }

        @Override
        public CourseDetailFragment create() {
            CourseDetailFragment fragment = new CourseDetailFragment();
            Bundle args = new Bundle();
            args.putString("ARG_CourseId", mCourseId);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        /**
         * Reads fields in the same order writeToParcel writes them. Today that is only the course
         * id, so adding a field means changing both methods together.
         */
        protected Builder(Parcel in) {
            mCourseId = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mCourseId);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Static creator that Parcel uses to rebuild the builder through the Parcel constructor.
         */
        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel in) {
                return new Builder(in);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }


    /**
     * onAttach runs before onCreateView, so the work reached from here must not touch any view.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.course_fragment_detail, container, false);
    }

    /**
     * Order matters here. uiAction binds the views before updateCourseDetail is called, because
     * the presenter's callbacks write into those views. The presenter is also attached first so
     * those callbacks reach this fragment. getView() inside uiAction already returns the inflated
     * layout at this point.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String courseId = getArguments().getString("ARG_CourseId");
        mCourseDetailPresenter = new CourseDetailPresenter(courseId);
        mCourseDetailPresenter.attachView(this);
        initGetIcPropertyListPresenter();
        initMyPropertyOperationPresenter();
        uiAction();
        mCourseDetailPresenter.updateCourseDetail();
        // Both adapters read this inflater in onCreateViewHolder, so it must be set before their
        // RecyclerViews lay out items.
        mLayoutInflater = LayoutInflater.from(getActivity());

    }

    /**
     * Pairs each attachView made in onViewCreated with a detachView(false) on the same three
     * presenters.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        detachGetIcPropertyListPresenter();
        detachMyPropertyOperationPresenter();
        mCourseDetailPresenter.detachView(false);
    }

    void dataAction() {
        initArgs();
    }

    /**
     * Needs getView() to be non-null, so it is called only from onViewCreated.
     */
    void uiAction() {
        findViews(getView());
        initUI();
    }

    LinearLayout mQueryPhoneLl;
    TextView mQueryTv;
    TextView mPlaceTv;
    TextView mAgeTv;
    TextView mAgeTitle;
    TextView mCourseNumTv;
    TextView mLeftTv;
    TextView mCountTv;//已报名人数
    TextView mCourseTimeTv;
    TextView mWeekTv;
    TextView mCourseDateTv;
    TextView mNoTv;
    TextView mViewCountTv;
    TextView mNameTv;
    TextView mLanguageTv;
    LinearLayout mRegisterLl;//报名表链接入口
    WebView mDetailWebView;
    TextView mSexTv;
    LinearLayout mCostLl;
    LinearLayout mDiscountLl;
    RecyclerView mCostTypeRv;
    RecyclerView mDiscountRv;
    TextView mRegisterBtn;
    View view_price_top;//价格上方的分割线
    View view_price_bottom;//价格下方的分割线

    /**
     * Binds every view field from the course_fragment_detail layout. An id missing from that
     * layout leaves its field null.
     */
    private void findViews(View view) {
        mQueryPhoneLl = (LinearLayout) view.findViewById(R.id.query_phone_ll_course_fragment_detail);
        mCourseCanRegisterTime = (TextView) view.findViewById(R.id.course_can_register_time);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_course_fragment_detail);
        mFailTv = (TextView) view.findViewById(R.id.failTv_);
        mEmptyTv = (TextView) view.findViewById(R.id.emptyTv_);
        mRegisterLl = (LinearLayout) view.findViewById(R.id.register_ll_course_fragment_detail);
        mSexTv = (TextView) view.findViewById(R.id.sex_tv_course_fragment_detail);
        mRegisterBtn = (TextView) view.findViewById(R.id.register_btn_course_fragment_detail);
        mWaitingListBtn = (TextView) view.findViewById(R.id.waiting_list_btn_course_fragment_detail);
        mDetailWebView = (WebView) view.findViewById(R.id.detail_tv_course_fragment_detail);
        mQueryTv = (TextView) view.findViewById(R.id.query_tv_course_fragment_detail);
        mPlaceTv = (TextView) view.findViewById(R.id.place_tv_course_fragment_detail);
        mAgeTv = (TextView) view.findViewById(R.id.age_tv_course_fragment_detail);
        mAgeTitle = (TextView) view.findViewById(R.id.ageTitle_course_fragment_detail);
        mCostTypeRv = (RecyclerView) view.findViewById(R.id.cost_type_rv_course_fragment_detail);
        mDiscountRv = (RecyclerView) view.findViewById(R.id.discount_type_rv_course_fragment_detail);
        mCourseNumTv = (TextView) view.findViewById(R.id.course_num_tv_course_fragment_detail);
        mLeftTv = (TextView) view.findViewById(R.id.left_tv_course_fragment_detail);
        mCountTv = (TextView) view.findViewById(R.id.count_tv_course_fragment_detail);
        mCourseTimeTv = (TextView) view.findViewById(R.id.course_time_tv_course_fragment_detail);
        mWeekTv = (TextView) view.findViewById(R.id.week_tv_course_fragment_detail);
        mCourseDateTv = (TextView) view.findViewById(R.id.course_date_tv_course_fragment_detail);
        mNoTv = (TextView) view.findViewById(R.id.no_tv_course_fragment_detail);
        mViewCountTv = (TextView) view.findViewById(R.id.view_count_tv_course_fragment_detail);
        mNameTv = (TextView) view.findViewById(R.id.name_tv_course_fragment_detail);
        mLanguageTv = (TextView) view.findViewById(R.id.language_tv_course_fragment_detail);
        mCostLl = (LinearLayout) view.findViewById(R.id.lin_cost_fragment_detail);
        mDiscountLl = (LinearLayout) view.findViewById(R.id.lin_discount_fragment_detail);
        view_price_top = view.findViewById(R.id.view_price_top);
        view_price_bottom = view.findViewById(R.id.view_price_bottom);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        getToolBarManager().setTitle(getString(R.string.course_title_detail));
    }

    /**
     * Reads the id from the arguments on each call instead of caching it; this is the same id the
     * presenter was built with.
     */
    public String getCourseId() {
        return getArguments().getString("ARG_CourseId");
    }

    private void setOnInteractListener() {
        // When getCurrentUnitSurplusQty4All is above zero, the register record creator opens at
        // once. With no places left, a multi-property module offers a property switch, and
        // course_6 is shown only if that switch emits false. A single-property module shows
        // course_6 directly. Example: 0 places, multi-property and an empty property list give
        // false, so course_6 appears.
        mRegisterBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                CourseBean bean = mCourseDetailPresenter.getCourseBean();
                if (bean.getCurrentUnitSurplusQty4All() > 0) {
                    showRegisterRecordCreator();
                } else {
                    if (InterestClassModule.getInstance().isMultiProperty()) {
                        // The observable emits true after a property is picked, and false when the
                        // list is empty. A failed fetch only completes it, and Cancel in the
                        // dialog emits nothing, so neither shows a message here.
                        showSwitchPropertyUi(bean.getCourseId()).subscribe(
                                new Action1<Boolean>() {
                                    @Override
                                    public void call(Boolean aBoolean) {
                                        if (!aBoolean) {
                                            showInfo(R.string.course_6);
                                        }
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        throwable.printStackTrace();
                                    }
                                }
                        );
                    } else {
                        showInfo(R.string.course_6);
                    }
                }
            }
        });

        // The waiting list counts as full when the configured number equals the current count, for
        // example 10 and 10, and a dialog then explains it. Otherwise it opens the same register
        // record creator that direct registration uses.
        mWaitingListBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                CourseBean bean = mCourseDetailPresenter.getCourseBean();
                if (bean.getWaitingListNum() == bean.getCurrentWaitingListQty()) {
                    showDialog(getResourceString(R.string.waiting_is_full_course));
                } else {
                    showRegisterRecordCreator();
                }
            }
        });

        mQueryPhoneLl.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                // ACTION_CALL places the call directly instead of opening the dialer, so the app
                // needs the CALL_PHONE permission for this to start: it is asked for first.
                final Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mCourseDetailPresenter.getCourseBean().getTel()));
                // The call starts only after CALL_PHONE is granted. A refusal shows the
                // missing-permission dialog, and errors from the request are swallowed.
                RxPermissions.getInstance(getActivity())
                        .request(Manifest.permission.CALL_PHONE)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean granted) {
                                if (granted) {
                                    startActivity(intent);
                                } else {
                                    PermissionHelper.showMissingPermissionDialog(getActivity());
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                            }
                        });
            }
        });
    }

    /**
     * Opens the register record creator through the container view for this course. It is reached
     * from both buttons and after a successful property edit.
     */
    public void showRegisterRecordCreator() {
        getContainerView().showRegisterRecordCreator(getActivity(), getCourseId());
    }


    /**
     * Called by the presenter once the course is loaded. It fills every view from the bean, picks
     * which action button to show, builds the fee lists and finally shows the content child.
     */
    @Override
    public void showCourseDetailUi() {
        final CourseBean bean = mCourseDetailPresenter.getCourseBean();
        final boolean needWaitingList = bean.isNeedWaitingList();//是否需要候补
        boolean err0 = bean.getSurplusQty() > 0
                && bean.getCurrentWaitingListQty() == 0;   //是否有容量 && 无人候补
        boolean err1 = bean.getSurplusQty() > 0
                && bean.getCurrentWaitingListQty() == 0;
        // Both bounds are strict and judged against the server time carried in the bean. A server
        // time exactly equal to the start or the end therefore counts as outside the window.
        final boolean isWithinRegistTime = bean.getCurrentServerTime().toDate().after(bean.getRegStartTime().toDate())
                && bean.getCurrentServerTime().toDate().before(bean.getRegEndTime().toDate());//当前时间是否在报名开始时间与报名截止时间内
        //true 时显示候补按钮：（无容量 或 有人候补）&& 需要候补 && 在报名时间内
        boolean shouldWaitingListBtnShow = !(bean.getSurplusQty() > 0
                && bean.getCurrentWaitingListQty() == 0)
                && needWaitingList
                && isWithinRegistTime;

        // Exactly one of the two buttons is visible. Example: surplus 0, nobody waiting, waiting
        // list needed and within the window give true, so the waiting-list button replaces
        // register. Surplus 5 with 2 already waiting also gives true.
        SysRes.setVisibleOrGone(mWaitingListBtn, shouldWaitingListBtnShow);
        SysRes.setVisibleOrGone(mRegisterBtn, !shouldWaitingListBtnShow);
        // Register is enabled only inside the window with places left. When disabled it also gets
        // the bg1 background.
        if (isWithinRegistTime && bean.getSurplusQty() > 0) {
            mRegisterBtn.setEnabled(true);
        } else {
            mRegisterBtn.setEnabled(false);
            mRegisterBtn.setBackgroundResource(R.drawable.interestclass_type_bg1);
        }
        // The waiting-list button depends only on the registration window, not on capacity.
        if (isWithinRegistTime) {
            mWaitingListBtn.setEnabled(true);
        } else {
            mWaitingListBtn.setEnabled(false);
            mWaitingListBtn.setBackgroundResource(R.drawable.interestclass_type_bg1);
        }
        // Stores the waiting-list flag in the RegisterRecordModule singleton before either button
        // can open the creator.
        RegisterRecordModule.getInstance().setmIsWaitList(needWaitingList);


        mViewCountTv.setText(String.valueOf(bean.getBrowsingVolume()));
        mNameTv.setText(bean.getName());
        mNoTv.setText(bean.getCourseNo());
        mLanguageTv.setText(bean.getLanguageTxt());
        mWeekTv.setText(bean.getWeekNameList());
        // The course date range is joined by a bare hyphen, while the registration range below
        // uses " - ".
        mCourseDateTv.setText(String.format("%s-%s", bean.getValidStartTime().toString("yyyy-MM-dd"), bean.getValidEndTime().toString("yyyy-MM-dd")));
        mCourseTimeTv.setText(bean.getStartTime().toString("HH:mm") + "-" + bean.getEndTime().toString("HH:mm"));
        mCourseCanRegisterTime.setText(bean.getRegStartTime().toString("yyyy-MM-dd") + " - " + bean.getRegEndTime().toString("yyyy-MM-dd"));

        mCountTv.setText(String.valueOf(bean.getEnrolment()));
        mLeftTv.setText(String.valueOf(bean.getSurplusQtyStr(getContext())));
        // Turns the remaining-count text red only when no places remain.
        if (bean.getSurplusQty() == 0)
            mLeftTv.setTextColor(getResources().getColor(R.color.red));

        mCourseNumTv.setText(String.valueOf(bean.getSection()));
        mAgeTv.setText(bean.getAgeTips());
        // The age title wording depends on whether ages are counted in years, and is switched only
        // in multi-property mode. Otherwise the layout's own title stays.
        if (InterestClassModule.getInstance().isMultiProperty())
            mAgeTitle.setText((bean.isBookTypeQuantifierAsYear()) ? R.string.course_age_1 : R.string.course_age_2);
        mPlaceTv.setText(bean.getAdd());
        mQueryTv.setText(bean.getTel());
        // Makes the WebView transparent so the page background shows behind the HTML introduction.
        mDetailWebView.setBackgroundColor(0);
        mDetailWebView.getBackground().setAlpha(0);
        // The introduction is loaded as UTF-8 HTML and is not read as a URL.
        mDetailWebView.loadDataWithBaseURL(null, bean.getIntroduction(), "text/html", "UTF-8", null);
        mCostTypeRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mDiscountRv.setLayoutManager(new LinearLayoutManager(getActivity()));

        ArrayList<CourseFeeBean> courseFee = (ArrayList<CourseFeeBean>) mCourseDetailPresenter.getCourseBean().getCourseFee();
        // Fresh lists are built on every call. The adapters read these fields instead of holding
        // their own copies, so notifyDataSetChanged below picks up the new lists.
        DiscountCourseFeeBeans = new ArrayList<>();
        CostCourseFeeBeans = new ArrayList<>();
        // flag turns true if any fee, discounted or not, has a price above zero. Example: fee A
        // (no discount, price 0) and fee B (discount, price 80) put one entry in each list and set
        // flag, so both sections show and A renders as free. If every price is 0, neither section
        // is made visible and both dividers are hidden.
        boolean flag = false;
        for (CourseFeeBean feeBean : courseFee) {
            if (feeBean.isHasDiscount()) {
                DiscountCourseFeeBeans.add(feeBean);
                if (feeBean.getPrice() > 0) {
                    flag = true;
                }
            } else {
                CostCourseFeeBeans.add(feeBean);
                if (feeBean.getPrice() > 0) {
                    flag = true;
                }
            }
        }
        // A section is only ever made visible here, never hidden, so with an empty list it keeps
        // whatever visibility the layout gives it. An adapter that is already attached is reused;
        // otherwise a new one is created and set.
        if (null != DiscountCourseFeeBeans && DiscountCourseFeeBeans.size() > 0 && flag) {
            mDiscountLl.setVisibility(View.VISIBLE);
            if (lDiscountAdapter != null && mDiscountRv.getAdapter() != null) {
                lDiscountAdapter.notifyDataSetChanged();
            } else {
                lDiscountAdapter = new CourseDiscountListAdapter();
                mDiscountRv.setAdapter(lDiscountAdapter);
            }
        }
        if (null != CostCourseFeeBeans && CostCourseFeeBeans.size() > 0 && flag) {
            mCostLl.setVisibility(View.VISIBLE);
            if (lAdapter != null && mCostTypeRv.getAdapter() != null) {
                lAdapter.notifyDataSetChanged();
            } else {
                lAdapter = new CourseListAdapter();
                mCostTypeRv.setAdapter(lAdapter);
            }

        }
        if (flag) {
            view_price_top.setVisibility(View.VISIBLE);
            view_price_bottom.setVisibility(View.VISIBLE);
        } else {
            view_price_top.setVisibility(View.GONE);
            view_price_bottom.setVisibility(View.GONE);
        }

        // The registration-form entry is shown only for courses that need booking.
        if (bean.isNeedBook()) {
            mRegisterLl.setVisibility(View.VISIBLE);
        } else {
            mRegisterLl.setVisibility(View.GONE);
        }

        // Switches to the content child only after every view has been filled.
        mViewAnimator.setDisplayedChild(0);
    }

    /**
     * Filled by showCourseDetailUi and null until then. Both adapters are created only after these
     * lists exist.
     */
    ArrayList<CourseFeeBean> DiscountCourseFeeBeans = null;
    ArrayList<CourseFeeBean> CostCourseFeeBeans = null;


    /**
     * One row per discounted fee, showing the discounted price, the original price struck through,
     * the fee name and the discount period.
     */
    public class CourseDiscountListAdapter extends RecyclerView.Adapter<DiscountTypeVh> {

        @Override
        public DiscountTypeVh onCreateViewHolder(ViewGroup parent, int viewType) {
            return DiscountTypeVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(DiscountTypeVh vh, int position) {
            final CourseFeeBean groupBuyingDetailBean = DiscountCourseFeeBeans.get(position);
            vh.mDiscountTv.setText("$" + Helper_BigDecimal.getDecimalString(groupBuyingDetailBean.getDiscountPrice()));
            String decimalString = Helper_BigDecimal.getDecimalString(groupBuyingDetailBean.getPrice());
            vh.mCostTv.setText("$" + decimalString);
            // The strike-through flag is ORed into the existing paint flags and never cleared,
            // which matches this adapter because every one of its rows strikes the original price.
            vh.mCostTv.setPaintFlags(vh.mCostTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            vh.mTypeNameTv.setText(groupBuyingDetailBean.getName() + ":");
            vh.mDiscountTime.setText(String.format("%s-%s", groupBuyingDetailBean.getDiscountStartTime().toString("yyyy-MM-dd"), groupBuyingDetailBean.getDiscountEndTime().toString("yyyy-MM-dd")));
        }

        @Override
        public int getItemCount() {
            return DiscountCourseFeeBeans.size();
        }
    }

    /**
     * Holder for course_discount_type_item_list; its cost and type-name ids are the same ones the
     * cost item layout uses.
     */
    static class DiscountTypeVh extends RecyclerView.ViewHolder {
        TextView mCostTv;
        TextView mDiscountTv;
        TextView mTypeNameTv;
        TextView mDiscountTime;

        DiscountTypeVh(View itemView) {
            super(itemView);
            mCostTv = (TextView) itemView.findViewById(R.id.cost_tv_course_cost_type_item_list);
            mDiscountTv = (TextView) itemView.findViewById(R.id.discount_tv_course_cost_type_item_list);
            mTypeNameTv = (TextView) itemView.findViewById(R.id.type_name_tv_course_cost_type_item_list);
            mDiscountTime = (TextView) itemView.findViewById(R.id.discount_time_type_item_list);
        }

        /**
         * Inflates without attaching to the parent, since RecyclerView attaches item views itself.
         */
        private static DiscountTypeVh newHolder(LayoutInflater inflater, ViewGroup parent) {
            return new DiscountTypeVh(inflater.inflate(R.layout.course_discount_type_item_list, parent, false));
        }
    }

    private LayoutInflater mLayoutInflater;
    private CourseListAdapter lAdapter;
    private CourseDiscountListAdapter lDiscountAdapter;

    /**
     * One row per fee without a discount, showing the fee name and its price or a free label.
     */
    public class CourseListAdapter extends RecyclerView.Adapter<CostTypeVh> {

        @Override
        public CostTypeVh onCreateViewHolder(ViewGroup parent, int viewType) {
            return CostTypeVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(CostTypeVh vh, int position) {

            // A zero price shows the course_free string instead of an amount. Either way the text
            // is read back and prefixed with the fee name. Example: name Standard with price 0
            // becomes Standard, then " : ", then the free text.
            if (CostCourseFeeBeans.get(position).getPrice() == 0) {
                vh.mCostTv.setText(R.string.course_free);
            } else {
                String decimalString = Helper_BigDecimal.getDecimalString(CostCourseFeeBeans.get(position).getPrice());
                vh.mCostTv.setText("$" + decimalString);
            }
            String str = String.format("%s : %s", CostCourseFeeBeans.get(position).getName(), vh.mCostTv.getText().toString());
            vh.mCostTv.setText(str);
            vh.mTypeNameTv.setText(CostCourseFeeBeans.get(position).getName() + ":");
        }

        @Override
        public int getItemCount() {
            return CostCourseFeeBeans.size();
        }
    }

    /**
     * Holder for course_cost_type_item_list, binding only the cost and type-name texts.
     */
    static class CostTypeVh extends RecyclerView.ViewHolder {
        TextView mCostTv;
        TextView mTypeNameTv;

        CostTypeVh(View itemView) {
            super(itemView);
            mCostTv = (TextView) itemView.findViewById(R.id.cost_tv_course_cost_type_item_list);
            mTypeNameTv = (TextView) itemView.findViewById(R.id.type_name_tv_course_cost_type_item_list);
        }

        private static CostTypeVh newHolder(LayoutInflater inflater, ViewGroup parent) {
            return new CostTypeVh(inflater.inflate(R.layout.course_cost_type_item_list, parent, false));
        }
    }


    /**
     * Index 1 is the loading child; the methods below use 2 for empty and 3 for fail.
     */
    @Override
    public void showLoadingCourseDetailUi() {
        mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showEmptyCourseDetailUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailCourseDetailUi() {
        mViewAnimator.setDisplayedChild(3);
    }

    ///////////////////////////////////////////////////////////////////////////
    //                            切换属性
    ///////////////////////////////////////////////////////////////////////////
    private Subscriber<? super Boolean> mSwitchPropertyUiSubscriber;

    /**
     * Sends the property-list request first, then returns an observable that parks its subscriber
     * in mSwitchPropertyUiSubscriber. The presenter callbacks and the dialog emit to it later.
     * Only one pending subscriber is kept, so a second call replaces the first, and the request
     * goes out whether or not anything subscribes.
     */
    public Observable<Boolean> showSwitchPropertyUi(String courseId) {
        mGetIcPropertyListPresenter.getIcPropertyList((courseId));
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                mSwitchPropertyUiSubscriber = subscriber;
            }
        });
    }

    private GetIcPropertyListPresenter mGetIcPropertyListPresenter;

    /**
     * Created and attached in onViewCreated and detached in onDestroyView; its results arrive in
     * the two showGetIcPropertyList callbacks below.
     */
    private void initGetIcPropertyListPresenter() {
        mGetIcPropertyListPresenter = new GetIcPropertyListPresenter();
        mGetIcPropertyListPresenter.attachView(this);
    }

    private void detachGetIcPropertyListPresenter() {
        mGetIcPropertyListPresenter.detachView(false);
    }

    /**
     * An empty list answers false at once; otherwise the answer waits for the user's choice in the
     * dialog.
     */
    @Override
    public void showGetIcPropertyListSuccUi(OtherServerInterface.GetIcPropertyListArg arg, List<IcPropertyBean> list) {
        if (list.size() <= 0) {
            mSwitchPropertyUiSubscriber.onNext(false);
            mSwitchPropertyUiSubscriber.onCompleted();
        } else {
            showPropertyListDialogUi(list);
        }
    }

    /**
     * Index of the selected property, kept between dialogs so a later dialog opens on the last
     * choice. It changes only when an item is tapped.
     */
    int mCheckedpropertyItem = 0;

    /**
     * Builds one label per property from its building, floor and unit. The single-building format
     * is used when the isSingleBuilding_Key global setting is true. The dialog title shows the
     * logged-in user's current address in the same format.
     */
    public void showPropertyListDialogUi(List<IcPropertyBean> mMyProperty) {
        final List<IcPropertyBean> finalMMyProperty = mMyProperty;
        String[] items = new String[finalMMyProperty.size()];
        int index = 0;
        for (MyPropertyBean property : finalMMyProperty) {
            if (MMKVHelper.getObj8Key4GlobalSettings("isSingleBuilding_Key", boolean.class)) {
                items[index++] = Helper_Address.getAddressFormatString1(getActivity(), property.getBuilding(), property.getFloor(), property.getUnit());
            } else {
                items[index++] = Helper_Address.getAddressFormatString(getActivity(), property.getBuilding(), property.getFloor(), property.getUnit());
            }
        }
        // Without a logged-in user the method returns before showing a dialog, and the subscriber
        // receives no event.
        BasicFunUserInterface user = null;
        try {
            user = (BasicFunUserInterface) getUser_2();
        } catch (UserNotLoginException e) {
            e.printStackTrace();
            return;
        }
        String userAddress = null;
        if (MMKVHelper.getObj8Key4GlobalSettings("isSingleBuilding_Key", boolean.class)) {
            userAddress = Helper_Address.getAddressFormatString1(getActivity(), user.getBuilding(), user.getFloor(), user.getUnit());
        } else {
            userAddress = Helper_Address.getAddressFormatString(getActivity(), user.getBuilding(), user.getFloor(), user.getUnit());
        }
        // Not cancelable, so the dialog closes only through its buttons; Cancel emits nothing to
        // the subscriber.
        new AlertDialog.Builder(getActivity())
                .setTitle(String.format(getString(R.string.course_5), userAddress))
                .setCancelable(false)
                .setSingleChoiceItems(items, mCheckedpropertyItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        mCheckedpropertyItem = i;
                    }
                })
                .setNegativeButton(R.string.util_text_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Saves the chosen property without a success message. The register record
                        // creator opens later from showEditMyPropertySuccUi once the edit
                        // succeeds. The true emitted here only keeps the register click from
                        // showing course_6.
                        MyPropertyBean bean = finalMMyProperty.get(mCheckedpropertyItem);
                        mMyPropertyOperationPresenter.setShowSuccResuultMessage(false)
                                .editMyProperty(bean.getKeyId(),
                                        bean.getBuilding(),
                                        bean.getUnit(),
                                        bean.getFloor());
                        dialogInterface.dismiss();
                        mSwitchPropertyUiSubscriber.onNext(true);
                        mSwitchPropertyUiSubscriber.onCompleted();
                    }
                })
                .show();
    }

    /**
     * A failed fetch completes the observable with no value, so the register click shows no
     * message.
     */
    @Override
    public void showGetIcPropertyListFailUi(OtherServerInterface.GetIcPropertyListArg arg) {
        mSwitchPropertyUiSubscriber.onCompleted();
    }


    ///////////////////////////////////////////////////////////////////////////
    //                            切属性判断
    ///////////////////////////////////////////////////////////////////////////
    private MyPropertyOperationPresenter mMyPropertyOperationPresenter;

    /**
     * Created and attached in onViewCreated and detached in onDestroyView; edit results arrive in
     * the two showEditMyProperty callbacks below.
     */
    private void initMyPropertyOperationPresenter() {
        mMyPropertyOperationPresenter = new MyPropertyOperationPresenter();
        mMyPropertyOperationPresenter.attachView(this);

    }

    private void detachMyPropertyOperationPresenter() {
        mMyPropertyOperationPresenter.detachView(false);
    }

    /**
     * Copies the edited building, floor and unit onto the user held in arg, saves them with
     * commitSave, and only then opens the register record creator for this course.
     */
    @Override
    public void showEditMyPropertySuccUi(MyPropertyServerInterface.EditMyPropertyArg arg, ResultBean result) {
        arg.getUser()
                .setBuilding(arg.getBuilding())
                .setFloor(arg.getFloor())
                .setUnit(arg.getUnit())
                .commitSave();
        showRegisterRecordCreator();
    }

    @Override
    public void showEditMyPropertyFailUi(MyPropertyServerInterface.EditMyPropertyArg arg) {

    }

    /**
     * Built in onViewCreated with the course id. It holds the loaded CourseBean that the click
     * handlers and showCourseDetailUi read.
     */
    private CourseDetailPresenter mCourseDetailPresenter;
    /**
     * Bound in findViews; shows the registration start and end dates.
     */
    TextView mCourseCanRegisterTime;

    ////////////////////////////////////////////////////////////////////////
    //                          args
    ///////////////////////////////////////////////////////////////////////////

    private void initArgs() {

    }


}
