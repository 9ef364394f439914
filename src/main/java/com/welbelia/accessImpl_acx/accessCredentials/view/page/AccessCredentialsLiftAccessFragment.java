/*
 * Shows the lift access credentials as a one- or two-column grid, lets the user narrow it with a
 * two-digit floor keyboard, and turns presenter callbacks into Rx streams for the lift operation
 * presenter. When the list presenter delivers a fresh list, showAccessCredentialsListUiAction
 * starts a 2-second main-thread poll that redraws the grid from the lift operation presenter's
 * filtered list. The same call hands the raw list to whichever lift or door subscriber was last
 * requested. Keyboard digits are kept in mTens/mUnits and pushed as a filter string to the
 * subscriber captured by getKeyboardFloorObservable. Presenters and BleManager are set up in
 * onViewCreated and torn down in onDestroyView, and ViewAnimator children 0–5 mark the list,
 * loading, empty, failed, pre-API-23 and no-match states.
 */
package com.welbelia.accessImpl_acx.accessCredentials.view.page;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.accessImpl_acx.accessCredentials.view.base.AccessCredentialsBaseFragment;
import com.welbelia.accessImpl_acx.accessCredentials.view.base.AccessCredentialsBaseFragmentBuilder;
import com.welbelia.access_acx.R;
import com.welbelia.access_acx.fun.AccessModule;
import com.welbelia.access_acx.fun.accesscredentials.bluelift.PageType;
import com.welbelia.access_acx.fun.accesscredentials.inter.AccessCredentialsLiftOperationsView;
import com.welbelia.access_acx.fun.accesscredentials.inter.AccessCredentialsListView;
import com.welbelia.access_acx.fun.accesscredentials.inter.AccessGetAccessQrCodeView;
import com.welbelia.access_acx.fun.accesscredentials.inter.AccessRuleInfoView;
import com.welbelia.access_acx.fun.accesscredentials.model.bean.AccessCredentialsBean;
import com.welbelia.access_acx.fun.accesscredentials.presenter.AccessCredentialsLiftOperationPresenter;
import com.welbelia.access_acx.fun.accesscredentials.presenter.AccessCredentialsListPresenter;
import com.welbelia.access_acx.fun.accesscredentials.presenter.AccessGetAccessQrCodePresenter;
import com.welbelia.access_acx.fun.accesscredentials.presenter.AccessRuleInfoPresenter;
import com.welbelia.access_acx.fun.accesscredentials.presenter.RxLocationPermissionPresenter;
import com.welbelia.access_acx.fun.accesscredentials.view.cv.FloorKeyboardWrapperCv;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.clj.fastble.BleManager;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Implements four view interfaces so the list, lift operation, QR code and rule info presenters
 * attached in onViewCreated all call back into this one screen.
 */
public class AccessCredentialsLiftAccessFragment extends AccessCredentialsBaseFragment implements AccessCredentialsListView, AccessCredentialsLiftOperationsView, AccessGetAccessQrCodeView, AccessRuleInfoView {

  private AccessCredentialsLiftOperationPresenter mAccessCredentialsLiftOperationPresenter;

  private AccessAreaListAdapter mAccessAreaListAdapter;
  /**
   * True after the lift stream is subscribed, false after the door stream is. The list-state
   * callbacks only switch the ViewAnimator when true, and dealGetOriginalLiftAcListSubscriber uses
   * it to pick the receiving subscriber.
   */
  private boolean mIsGetLiftOrDoor = true;

  TextView mLogTv;
  NestedScrollView mLogSv;
  View mLogRl;
  View mLogControl;
  View mZoomInIv;
  FloorKeyboardWrapperCv mFloorKeyboardWrapperCv;
  View mFloorNoLayout;
  private TextView mFloorBgTv;
  private TextView mFloorTv;
  /**
   * Second digit typed on the floor keyboard; null until typed. It is only set once mTens is set.
   */
  private Integer mUnits;
  /**
   * First digit typed on the floor keyboard; null means nothing typed, and getFloorFilterStr then
   * yields "".
   */
  private Integer mTens;
  private LayoutInflater mLayoutInflater;
  private LinearLayoutManager mLinearLayoutManager;

  public static final String PAGE_TAG = AccessCredentialsLiftAccessFragment.class.getSimpleName();
  /**
   * Column count of the grid currently set on mRecyclerView; a different count forces a new
   * adapter and layout manager.
   */
  private int mSpanCount;
  /**
   * Set when the keyboard floor observable is subscribed; each keyboard press pushes the current
   * filter string here while it is still subscribed.
   */
  private Subscriber<? super String> mKeyboardFloorSubscriber;
  /**
   * Set by showFilteredAccessCredentialsListUi; receives each credential reported by
   * showSelectedAccessCredentialsUiAction.
   */
  private Subscriber<? super AccessCredentialsBean> mChooseAccessCredentialSubscriber;
  /**
   * Holds the last animation started by showOrDismissFloorKeyboard, which stops it at the start of
   * its next call.
   */
  private YoYo.YoYoString rope;
  /**
   * Two-second refresh poll; replaced on every new list and unsubscribed in onDestroyView.
   */
  private Subscription mListRefreshSubscription;

  /**
   * Subscriber of the lift list stream; fed by dealGetOriginalLiftAcListSubscriber while in lift
   * mode.
   */
  private Subscriber<? super List<AccessCredentialsBean>> mGetOriginalLiftAcListSubscriber;
  /**
   * Subscriber of the door list stream; fed only after mIsGetLiftOrDoor has been set false.
   */
  private Subscriber<? super List<AccessCredentialsBean>> mGetOriginalDoorAcListSubscriber;
  private AccessCredentialsListPresenter mAccessCredentialsListPresenter;
  private AccessGetAccessQrCodePresenter mAccessGetAccessQrCodePresenter;
  private AccessRuleInfoPresenter mAccessRuleInfoPresenter;
  private RxLocationPermissionPresenter rxLocationPermissionPresenter;

  /**
   * Last tip text from showUserTips, shown until mUserTipsDisappearTime.
   */
  private String mUserTipsCacheString;
  /**
   * Starts at construction time, so setUserTipsTv shows "_" until the first tip arrives.
   */
  private DateTime mUserTipsDisappearTime  = DateTime.now();
  TextView mUserTips,mNoticeTv,mTipBtn;
  LinearLayout noticeLl;

  TextView mEmptyTv;
  TextView mFailTv;
  RecyclerView mRecyclerView;
  View mShare;

  ViewAnimator mViewAnimator;
  /**
   * Path of the font asset inside the app's assets folder, used for the floor number display.
   */
  private static final String FONT_DIGITAL_7 = "fonts" + File.separator + "Digital Dismay.otf";
  private Typeface typeface;

  /**
   * Pager adapter that shows one ImageView per URL. All views are built in the constructor and
   * reused by position, and a click reports the view and its page index to the listener.
   */
  public static class ImagesViewPageAdpater extends PagerAdapter {
    public interface OnImageClickListener {
      void onItemClick(ImageView view, int currentItem);
    }

    /**
     * Index i holds the view for URL i. getCount reads mUrlList while instantiateItem reads this
     * list, so both must keep the same size.
     */
    private ArrayList<ImageView> mViewList;
    private ArrayList<String> mUrlList;
    private final Context mContext;
    private OnImageClickListener mOnItemClickListener;
    private final ImageBuilder mImageBuilder;

    public ImagesViewPageAdpater(Context context, ArrayList<String> urlList,
        OnImageClickListener listener) {
      // Uses a new ImageBuilder for loading remote URLs.
      this(context, urlList, new ImageBuilder(), listener);
    }

    public ImagesViewPageAdpater(Context context, ArrayList<String> urlList,
        ImageBuilder imageBuilder, OnImageClickListener listener) {
      this.mContext = context;
      mUrlList = urlList;
      // mContext is assigned above because calculateImageViews constructs ImageViews with it.
      mViewList = calculateImageViews(urlList);
      mOnItemClickListener = listener;
      mImageBuilder = imageBuilder;
    }

    /**
     * Creates one full-size ImageView per URL, all sharing one LayoutParams object; an empty list
     * gives no views and a page count of zero.
     */
    private ArrayList<ImageView> calculateImageViews(ArrayList<String> urlList) {
      ArrayList<ImageView> viewList = new ArrayList<>();
      viewList.clear();

      ViewGroup.LayoutParams params;
      ImageView iv;
      params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      for (int i = 0; i < urlList.size(); i++) {
        iv = new ImageView(mContext);

        iv.setLayoutParams(params);
        viewList.add(iv);
      }
      return viewList;
    }

    /**
     * Replaces both lists at once so they stay paired by index; the pager is not notified here.
     */
    public void changeData(ArrayList<String> urlList, ArrayList<ImageView> viewList) {
      mUrlList = urlList;
      mViewList = viewList;
    }

    @Override public int getCount() {
      return mUrlList.size();
    }

    /**
     * Removes the page's view from the pager but keeps it in mViewList, so instantiateItem can add
     * the same view again later.
     */
    @Override public void destroyItem(View container, int position, Object object) {
      ((ViewPager) container).removeView(mViewList.get(position));
    }

    /**
     * Sets a fresh click listener on the cached view, loads its image, adds it to the container
     * and returns it as the page key.
     */
    @Override public Object instantiateItem(ViewGroup container, final int position) {
      final ImageView imageview = mViewList.get(position);
      imageview.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(imageview, position);
          }
        }
      });

      String url = mUrlList.get(position);
      boolean isDrawable;
      // startsWith throws on a null URL; the catch treats that case as not a drawable, so it goes
      // to the image loader.
      try {
        isDrawable = url.startsWith("drawable://");
      } catch (Exception e) {
        isDrawable = false;
      }
      if (isDrawable) {
        try {
          imageview.setImageResource(Integer.parseInt(url.replace("drawable://", "")));
        } catch (NumberFormatException e) {
          e.printStackTrace();
        }
      } else {
        // Every other URL is loaded through ImageBuilder with animation turned off.
        mImageBuilder.dontAnimate().display(imageview, url);
      }

      container.addView(imageview);
      return imageview;
    }

    /**
     * Pages are the ImageViews themselves, so an identity check matches a view to its key.
     */
    @Override public boolean isViewFromObject(View view, Object object) {
      return view == object;
    }
  }

  /**
   * Runs dataAction as soon as the fragment is attached, before any view exists.
   */
  @Override public void onAttach(Activity activity) {
    super.onAttach(activity);
    dataAction();
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // Inflated with attachToRoot false, because the fragment manager adds the root view to the
    // container itself.
    View rootView = inflater.inflate(R.layout.acx_accesscredentials_fragment_lift_access, container, false);


    noticeLl = (LinearLayout) rootView.findViewById(R.id.noticeLl);

    mNoticeTv = (TextView) rootView.findViewById(R.id.noticeTv);
    mRecyclerView = (RecyclerView) rootView.findViewById(R.id.list_rv_accesscredentials_fragment_lift_access);
    mLogTv = (TextView) rootView.findViewById(R.id.LogTv_accesscredentials_fragment_lift_access);
    mLogSv = (NestedScrollView) rootView.findViewById(R.id.LogSv_accesscredentials_fragment_lift_access);
    mLogRl = rootView.findViewById(R.id.LogRl_accesscredentials_fragment_lift_access);
    mShare = rootView.findViewById(R.id.shareBtn_accesscredentials_fragment_lift_access);

    mViewAnimator =
        (ViewAnimator) rootView.findViewById(R.id.viewAnimator_accesscredentials_fragment_lift_access);
    mEmptyTv =
        (TextView) rootView.findViewById(R.id.emptyTv_accesscredentials_fragment_lift_access);
    mTipBtn =
            (TextView) rootView.findViewById(R.id.tipBtn_accesscredentials_fragment_lift_access);
    mFailTv =
            (TextView) rootView.findViewById(R.id.failTv_accesscredentials_fragment_lift_access);
    mUserTips =
            (TextView) rootView.findViewById(R.id.selected_area_accesscredentials_fragment_lift_access);
    mLogControl = rootView.findViewById(R.id.logControl_accesscredentials_fragment_lift_access);
    mZoomInIv = rootView.findViewById(R.id.ZoomInIv_accesscredentials_fragment_lift_access);
    mFloorKeyboardWrapperCv = (FloorKeyboardWrapperCv) rootView.findViewById(R.id.FloorKeyboardWrapperCv_accesscredentials_fragment_lift_access);
    mFloorBgTv = (TextView) rootView.findViewById(R.id.ledview_clock_bg);
    mFloorTv =  (TextView) rootView.findViewById(R.id.ledview_clock_time);
    mFloorNoLayout =  rootView.findViewById(R.id.FloorNoLayout_accesscredentials_fragment_lift_access);
    return rootView;
  }

  /**
   * Presenters are attached here rather than in onCreateView, so the views they drive are already
   * bound. uiAction then wires listeners, and the notice request goes out last, once everything it
   * may update exists.
   */
  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ArrayList<String> arrayList = new ArrayList<>();
    arrayList.add("4");
    mAccessCredentialsListPresenter = new AccessCredentialsListPresenter(false, arrayList, AccessCredentialsBean.ACCESS_CREDENTIALS_TYPE_BLACK_LIST_4_SHOW_ALL, PageType.ELEVATOR_PAGE);
    mAccessCredentialsListPresenter.attachView(this);
    mAccessGetAccessQrCodePresenter = new AccessGetAccessQrCodePresenter("");
    mAccessGetAccessQrCodePresenter.attachView(this);
    mAccessRuleInfoPresenter = new AccessRuleInfoPresenter();
    mAccessRuleInfoPresenter.attachView(this);
    // BleManager is a singleton and is initialised with the application context; onDestroyView
    // destroys it, so every new view runs this again.
    BleManager.getInstance().init(getActivity().getApplication());

    // One reconnect attempt after 5000 ms, a 10000 ms connect timeout and a 5000 ms timeout for
    // each operation.
    BleManager.getInstance()
            .enableLog(true)
            .setReConnectCount(1, 5000)
            .setConnectOverTime(10000)
            .setOperateTimeout(5000);


    // Each BLE scan stops after 1000 ms.
    BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
            .setScanTimeOut(1000L)              // 扫描超时时间
            .build();
    BleManager.getInstance().initScanRule(scanRuleConfig);
    mAccessCredentialsLiftOperationPresenter = new AccessCredentialsLiftOperationPresenter();
    mAccessCredentialsLiftOperationPresenter.attachView(this);
    rxLocationPermissionPresenter = new RxLocationPermissionPresenter();

    rxLocationPermissionPresenter.attachView(this);
    uiAction();
    mAccessCredentialsListPresenter.getAccessSetNotify();
    // Logs whether the device currently has a network connection.
    L.w("網絡情況---------" + SysRes.isConnected(getContext()));
  }

  /**
   * On API 23 and above the lift operation presenter starts its open-door/lift-control flow on
   * every resume; older versions show ViewAnimator child 4 instead.
   */
  @Override public void onResume() {
    super.onResume();
    if(Build.VERSION.SDK_INT >= 23){
      mAccessCredentialsLiftOperationPresenter.doOpenDoor_LiftControl_impl();
    }else {
      mViewAnimator.setDisplayedChild(4);
    }

  }


  /**
   * Detaches all five presenters created in onViewCreated, stops the refresh poll, then
   * disconnects and destroys BleManager.
   */
  @Override public void onDestroyView() {
    super.onDestroyView();
    mAccessCredentialsLiftOperationPresenter.detachView(false);
    mAccessCredentialsListPresenter.detachView(false);
    mAccessGetAccessQrCodePresenter.detachView(false);
    mAccessRuleInfoPresenter.detachView(false);
    // The poll only exists after the first list has been delivered, hence the null check.
    if (mListRefreshSubscription != null) {
      mListRefreshSubscription.unsubscribe();
    }
    rxLocationPermissionPresenter.detachView(false);
    BleManager.getInstance().disconnectAllDevice();
    BleManager.getInstance().destroy();
  }

  void dataAction() {
    initArgs();

  }

  /**
   * Must run after onCreateView, because findViews reads getView and initUI uses the bound fields.
   */
  void uiAction() {
    findViews(getView());
    initUI();
  }

  private void findViews(View rootView) {

  }

  private void initUI() {
    initViews();
    setOnInteractListener();
  }


  /**
   * When the module enables the log view, one debounced listener toggles the log panel from both
   * the in-page control and the toolbar log button.
   */
  private void initViews() {
    if (AccessModule.getInstance().isShowLogView()) {
      OnDebouncedClickListener onDebouncedClickListener = new OnDebouncedClickListener() {
        @Override public void onDebouncedClick(View v) {
          // A visible panel is hidden; a hidden or gone panel is shown.
          boolean openedLog = mLogRl.getVisibility() != View.VISIBLE;
          SysRes.setVisibleOrGone(mLogRl, openedLog);
        }
      };
      mLogControl.setOnClickListener(onDebouncedClickListener);

      getToolBarManager().setTitle(R.string.accesscredentials_ecard)
          .showLog(false)
          .clickLog(onDebouncedClickListener);
    }

    mLayoutInflater = LayoutInflater.from(getActivity());

    // Loads the digital font for both floor text views on every call, from the asset path in
    // FONT_DIGITAL_7.
    typeface = Typeface.createFromAsset(this.getContext().getAssets(), FONT_DIGITAL_7);
    mFloorBgTv.setTypeface(typeface);
    mFloorTv.setTypeface(typeface);



    // A fixed "88" sits in the background view behind mFloorTv, which starts empty until a digit
    // is typed.
    mFloorBgTv.setText("88");
    mFloorTv.setText("");
    // mCurrentVisible already starts true, so this call returns early and plays no animation.
    showOrDismissFloorKeyboard(true);
  }

  private void setOnInteractListener() {
    getToolBarManager().showInfo(true).clickInfo(new OnDebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        // Requests the common rule info; the presenter reports back through
        // showLoadingAccessRuleInfoUi and showAccessRuleInfoUi.
        mAccessRuleInfoPresenter.updateCommonAccessRuleInfo();
      }
    });

    // Tapping the empty or the failure view retries with the V2 list update.
    mEmptyTv.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        mAccessCredentialsListPresenter.updateAccessCredentialsListV2();
      }
    });
    mFailTv.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        mAccessCredentialsListPresenter.updateAccessCredentialsListV2();
      }
    });
    mTipBtn.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Requests a different rule info from the same presenter; its result also opens through
        // showAccessRuleInfoUi.
        mAccessRuleInfoPresenter.updateWeiKaDeiAccessRuleInfo();
      }
    });

    mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Hides the keyboard as soon as the user starts dragging the list, not on programmatic
        // scrolls.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
          showOrDismissFloorKeyboard(false);
        }
      }
    });



    mFloorKeyboardWrapperCv.setOnClickListener(new FloorKeyboardWrapperCv.OnClickListener() {
      @Override
      public void onNumClick(int num) {
        // Digits fill tens first, then units, and a third digit starts a new number. Example: 1
        // gives "1", then 2 gives "12", then 5 sets tens 5 and clears units, giving "5". Each step
        // updates the floor display and pushes the string to the keyboard subscriber if it is
        // still subscribed.
        String floorFilterStr;
        //根据字符处理，刷新列表
        if (mTens == null) {
          mTens = num;
          floorFilterStr = getFloorFilterStr();
          mFloorTv.setText(floorFilterStr);
          if (mKeyboardFloorSubscriber != null && !mKeyboardFloorSubscriber.isUnsubscribed()) {
            mKeyboardFloorSubscriber.onNext(String.valueOf(floorFilterStr));
          }
        } else if (mUnits == null) {
          mUnits = num;
          floorFilterStr = getFloorFilterStr();
          mFloorTv.setText(floorFilterStr);
          if (mKeyboardFloorSubscriber != null && !mKeyboardFloorSubscriber.isUnsubscribed()) {
            mKeyboardFloorSubscriber.onNext(floorFilterStr);
          }
        } else {
          mTens = num;
          mUnits = null;
          floorFilterStr = getFloorFilterStr();
          mFloorTv.setText(floorFilterStr);
          if (mKeyboardFloorSubscriber != null && !mKeyboardFloorSubscriber.isUnsubscribed()) {
            mKeyboardFloorSubscriber.onNext(String.valueOf(floorFilterStr));
          }
        }
      }

      @Override
      public void onDeleteClick() {
        // Clears both digits at once, so the display and the pushed filter both become "".
        mTens = null;
        mUnits = null;
        String floorFilterStr = getFloorFilterStr();
        mFloorTv.setText(floorFilterStr);
        if (mKeyboardFloorSubscriber != null && !mKeyboardFloorSubscriber.isUnsubscribed()) {
          mKeyboardFloorSubscriber.onNext(floorFilterStr);
        }
      }

      @Override
      public void onZoomOutClick() {
        // Hides the keyboard; mZoomInIv then becomes visible so it can be opened again.
        showOrDismissFloorKeyboard(false);
      }
    });

    mZoomInIv.setOnClickListener(new OnDebouncedClickListener() {
      @Override public void onDebouncedClick(View v) {
        // Brings the keyboard back after it was hidden by zooming out, dragging or choosing a
        // credential.
        showOrDismissFloorKeyboard(true);
      }
    });

    mShare.setOnClickListener(new OnDebouncedClickListener() {
      @Override public void onDebouncedClick(View v) {
        // Shares the whole accumulated log text.
        shareUrl(getActivity(), mLogTv.getText().toString());
      }
    });
  }


  /**
   * Sends the text as plain text through the system chooser; the caller's context must be able to
   * start an activity.
   */
  public static void shareUrl(Context context, String urlStr) {
    final Intent intent = new Intent();
    intent.setAction(Intent.ACTION_SEND);
    intent.setType("text/plain");
    intent.putExtra(Intent.EXTRA_TEXT, urlStr);
    context.startActivity(Intent.createChooser(intent,
        context.getString(R.string.utils_text_ShareTo)));
  }

  /**
   * With no digits it returns "", with tens only a single digit such as "3", and with both digits
   * a zero-padded pair, e.g. tens 0 and units 7 give 7 and then "07". Units without tens cannot
   * occur, because onNumClick fills tens first.
   */
  private String getFloorFilterStr() {
    String floorFilterStr;
    if (mUnits == null && mTens == null) {
      floorFilterStr = "";
    } else if (mUnits == null) {
      floorFilterStr = "" + (mTens);
    } else {
      int floor = mTens * 10 + mUnits;
      // Locale.ENGLISH keeps the output in ASCII digits whatever the device locale.
      floorFilterStr = String.format(Locale.ENGLISH, "%02d", floor);
    }
    return floorFilterStr;
  }

  /**
   * Last value passed to showOrDismissFloorKeyboard; starts true, so an initial call with true
   * does nothing.
   */
  private boolean mCurrentVisible = true;

  /**
   * True slides the keyboard up and the floor display down into view while the zoom icon slides
   * out and is hidden; false reverses all three. The previous animation is stopped even when the
   * call then returns because the state is unchanged.
   */
  @Override
  public void showOrDismissFloorKeyboard(boolean isFloorGone) {
    if(rope != null){
      rope.stop(true);
    }
    if(mCurrentVisible == isFloorGone){
      return;
    }
    rope =
        YoYo.with(isFloorGone ? Techniques.SlideInUp : Techniques.SlideOutDown).duration(300)
            .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
            .withListener(new Animator.AnimatorListener() {
              @Override public void onAnimationStart(Animator animation) {
              }

              @Override public void onAnimationEnd(Animator animation) {
              }

              @Override public void onAnimationCancel(Animator animation) {
              }

              @Override public void onAnimationRepeat(Animator animation) {
              }
            }).playOn(mFloorKeyboardWrapperCv);

    rope = YoYo.with(isFloorGone ? Techniques.SlideInDown : Techniques.SlideOutUp)
        .duration(300)
        .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
        .withListener(new Animator.AnimatorListener() {
          @Override public void onAnimationStart(Animator animation) {
          }

          @Override public void onAnimationEnd(Animator animation) {
          }

          @Override public void onAnimationCancel(Animator animation) {
          }

          @Override public void onAnimationRepeat(Animator animation) {
          }
        })
        .playOn(mFloorNoLayout);
    rope =
        YoYo.with(!isFloorGone ? Techniques.SlideInUp : Techniques.SlideOutDown).duration(300)
            .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
            .withListener(new Animator.AnimatorListener() {
              @Override public void onAnimationStart(Animator animation) {
              }

              @Override public void onAnimationEnd(Animator animation) {
              }

              @Override public void onAnimationCancel(Animator animation) {
              }

              @Override public void onAnimationRepeat(Animator animation) {
              }
            }).playOn(mZoomInIv);
    // The zoom icon's visibility is set directly, so it stays gone whenever the keyboard is
    // showing.
    SysRes.setVisibleOrGone(mZoomInIv, !isFloorGone);
    mCurrentVisible = isFloorGone;
  }

  /**
   * Runs when the list presenter has a new list. It restarts a 2-second main-thread poll that
   * redraws the grid and tip line, so the first redraw comes at the first tick, then passes the
   * raw list to the pending lift or door subscriber.
   */
  @Override public void showAccessCredentialsListUiAction() {
    final List<AccessCredentialsBean> lAccessCredentialsBeanList =
        mAccessCredentialsListPresenter.getAccessCredentialsBeanList();
    // Unsubscribing first keeps a single poll running however often a list arrives.
    if (mListRefreshSubscription != null) {
      mListRefreshSubscription.unsubscribe();
    }
    mListRefreshSubscription = Observable.interval(2000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<Long>() {
          @Override public void call(Long x) {
            // Ticks during a drag or fling are skipped, so the adapter is never swapped
            // mid-scroll.
            if (mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
              showAccessCredentialsListUi();
              setUserTipsTv();
            }
          }
        }, new Action1<Throwable>() {
          @Override public void call(Throwable throwable) {
            throwable.printStackTrace();
          }
        });

    dealGetOriginalLiftAcListSubscriber(lAccessCredentialsBeanList);
  }

  /**
   * 外部接口：更新进入列表页面UI
   */
  @Override public void showAccessCredentialsListUi() {
    // Only acts in lift mode. One filtered credential gives a single column, more give two. The
    // adapter and GridLayoutManager are recreated when none is set or the column count changes,
    // e.g. going from 1 item to 3 switches span 1 to 2; otherwise the rows are just rebound. An
    // empty filtered list shows child 5.
    if (mIsGetLiftOrDoor) {
      int filteredAccessCredentialsListSize =
          mAccessCredentialsLiftOperationPresenter.getFilteredAccessCredentialsListSize();
      if (filteredAccessCredentialsListSize > 0) {
        int spanCount = filteredAccessCredentialsListSize == 1 ? 1 : 2;
        if ((mAccessAreaListAdapter == null || mRecyclerView.getAdapter() == null)
            || mSpanCount != spanCount) {
          mAccessAreaListAdapter = new AccessAreaListAdapter();
          mRecyclerView.setAdapter(mAccessAreaListAdapter);
          mLinearLayoutManager = new GridLayoutManager(getActivity(), spanCount);
          mRecyclerView.setLayoutManager(mLinearLayoutManager);
          mSpanCount = spanCount;
        } else {
          mAccessAreaListAdapter.notifyDataSetChanged();
        }
        mViewAnimator.setDisplayedChild(0);
      } else {

        mViewAnimator.setDisplayedChild(5);
      }
    }
  }

  /**
   * Holder for the single-item layout, used when exactly one credential matches.
   */
  static class AccessAreaSingleVh extends RecyclerView.ViewHolder {

    TextView mTv;

    AccessAreaSingleVh(View itemView) {
      super(itemView);
      mTv = (TextView) itemView.findViewById(R.id.tv_accessarea_item_single_list);
    }

    private static AccessAreaSingleVh newHolder(LayoutInflater inflater, ViewGroup parent) {
      return new AccessAreaSingleVh(
          inflater.inflate(R.layout.acx_accessarea_item_single_list, parent, false));
    }
  }

  /**
   * Holder for the multi-item layout, used when two or more credentials match.
   */
  static class AccessAreaMultiVh extends RecyclerView.ViewHolder {

    TextView mLeftTv;

    AccessAreaMultiVh(View itemView) {
      super(itemView);
      mLeftTv = (TextView) itemView.findViewById(R.id.left_tv_accessarea_item_multi_list);
    }

    private static AccessAreaMultiVh newHolder(LayoutInflater inflater, ViewGroup parent) {
      return new AccessAreaMultiVh(
          inflater.inflate(R.layout.acx_accessarea_item_multi_list, parent, false));
    }
  }

  /**
   * Holds no copy of the data: count, view type and items are read from the lift operation
   * presenter on every call, so they follow its current filter.
   */
  public class AccessAreaListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder.
     */
    private int Single_Type = 0x01;
    private int Multi_Type = 0x02;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      if (viewType == Single_Type) {
        return AccessAreaSingleVh.newHolder(mLayoutInflater, parent);
      }
      return AccessAreaMultiVh.newHolder(mLayoutInflater, parent);
    }

    /**
     * In both branches the selected flag drives the selector state and text colour. A typed floor
     * filter wraps every occurrence of it in the area name in accent-coloured underlined HTML,
     * e.g. filter "12" in "Tower 12" underlines "12". Clicks are debounced for 3000 ms, select
     * through the presenter, then rebind all rows so other rows' selection redraws.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, final int position) {
      final AccessCredentialsBean lAccessCredentialsBean8Position =
          mAccessCredentialsLiftOperationPresenter.getFilteredAccessCredentialsList8Position(
              position);
      final String filterFloorStr =
              mAccessCredentialsLiftOperationPresenter.getAccessCredentialsLiftArg().getFilterFloorStr();
          // The displayed name comes from the credential's access area details.
          final String s = lAccessCredentialsBean8Position.getAccessAreaDetails().getName();
          if (h instanceof AccessAreaSingleVh) {
            final AccessAreaSingleVh singleHolder = ((AccessAreaSingleVh) h);
            boolean selected = lAccessCredentialsBean8Position.isSelected();
            singleHolder.mTv.setSelected(selected);

        int colorRes =
            selected ? R.color.color_lift_btn_light : R.color.text_selector_access_area;
        singleHolder.mTv.setTextColor(getResources().getColor(colorRes));
        if (!TextUtils.isEmpty(filterFloorStr)) {
          String s1 = s.replace(filterFloorStr, "<font color='" + getColorString(R.color.colorAccent) + "'><u>" + filterFloorStr + "</u></font>") ;
          singleHolder.mTv.setText(Html.fromHtml(s1));
        } else {
          singleHolder.mTv.setText(s);
        }
        singleHolder.mTv.setOnClickListener(new OnDebouncedClickListener(3000) {
          @Override public void onDebouncedClick(View v) {
            // Reads the holder's layout position at click time, not the position captured at bind
            // time.
            mAccessCredentialsLiftOperationPresenter.selectAccessCredentials(singleHolder.getLayoutPosition());
            singleHolder.mTv.setSelected(lAccessCredentialsBean8Position.isSelected());
            notifyDataSetChanged();
          }
        });
      } else {
            final AccessAreaMultiVh multiHolder = (AccessAreaMultiVh) h;
            boolean selected = lAccessCredentialsBean8Position.isSelected();
            multiHolder.mLeftTv.setSelected(selected);

        int colorRes =
            selected ? R.color.color_lift_btn_light : R.color.text_selector_access_area;
        multiHolder.mLeftTv.setTextColor(getResources().getColor(colorRes));
        if (!TextUtils.isEmpty(filterFloorStr)) {
          String s1 = s.replace(filterFloorStr, "<font color='" + getColorString(R.color.colorAccent) + "'><u>" + filterFloorStr + "</u></font>") ;
          multiHolder.mLeftTv.setText(Html.fromHtml(s1));
        } else {
          multiHolder.mLeftTv.setText(s);
        }

        multiHolder.mLeftTv.setOnClickListener(new OnDebouncedClickListener(3000) {
          @Override public void onDebouncedClick(View v) {
            mAccessCredentialsLiftOperationPresenter.selectAccessCredentials(multiHolder.getLayoutPosition());
            multiHolder.mLeftTv.setSelected(lAccessCredentialsBean8Position.isSelected());
            notifyDataSetChanged();
          }
        });
      }
    }

    /**
     * Reads the colour resource as text so it can go into the font tag's color attribute.
     */
    public String getColorString(int colorRes) {
      return getResources().getString(colorRes);
    }

    @Override public int getItemViewType(int position) {
      // Matches the span count: exactly one filtered item uses the single layout, any other count
      // uses the multi layout.
      if(mAccessCredentialsLiftOperationPresenter.getFilteredAccessCredentialsListSize() == 1) {
        return Single_Type;
      }
      return Multi_Type;
    }

    @Override public int getItemCount() {
      return mAccessCredentialsLiftOperationPresenter.getFilteredAccessCredentialsListSize();
    }
  }


  /**
   * Sends the list to the lift or door subscriber according to the last requested mode; with no
   * live subscriber the list is dropped.
   */
  private void dealGetOriginalLiftAcListSubscriber(List<AccessCredentialsBean> lAccessCredentialsBeanList) {
    if (mIsGetLiftOrDoor) {
      if (mGetOriginalLiftAcListSubscriber != null && !mGetOriginalLiftAcListSubscriber.isUnsubscribed()) {
        mGetOriginalLiftAcListSubscriber.onNext(lAccessCredentialsBeanList);
      }
    } else {
      if (mGetOriginalDoorAcListSubscriber != null && !mGetOriginalDoorAcListSubscriber.isUnsubscribed()) {
        mGetOriginalDoorAcListSubscriber.onNext(lAccessCredentialsBeanList);
      }
    }
  }

  /**
   * 外部接口：更新加载页面UI
   */
  @Override public void showLoadingAccessCredentialsListUi() {
    if (mIsGetLiftOrDoor) {
      // Child 1 is the loading view.
      mViewAnimator.setDisplayedChild(1);
    }
  }

  /**
   * 外部接口：更新列表页面为空时的UI
   */
  @Override public void showEmptyAccessCredentialsListUi() {
    if (mIsGetLiftOrDoor) {
      // Child 2 is the empty view, whose tap retries the load.
      mViewAnimator.setDisplayedChild(2);
    }
    // An empty list is still pushed, so a stream waiting for the original list gets a value even
    // when nothing loaded.
    dealGetOriginalLiftAcListSubscriber(new ArrayList<AccessCredentialsBean>());
  }


  /**
   * 外部接口：更新列表页面加载失败时的UI
   */
  @Override public void showFailAccessCredentialsListUi() {
    if (mIsGetLiftOrDoor) {
      // Child 3 is the failure view, which also retries on tap.
      mViewAnimator.setDisplayedChild(3);
    }
    // As with the empty case, the failure pushes an empty list to the waiting lift or door
    // subscriber.
    dealGetOriginalLiftAcListSubscriber(new ArrayList<AccessCredentialsBean>());
  }

  @Override public void showNetworkBrokenUi() {

  }

  /**
   * 外部接口：更新已选中项目的UI
   */
  @Override public void showSelectedAccessCredentialsUiAction(AccessCredentialsBean accessCredentialsBean) {
    // Hides the keyboard before the chosen credential goes on to the throttled choice stream.
    showOrDismissFloorKeyboard(false);
    if (mChooseAccessCredentialSubscriber != null && !mChooseAccessCredentialSubscriber.isUnsubscribed()) {
      mChooseAccessCredentialSubscriber.onNext(accessCredentialsBean);
    }
  }

  /**
   * 外部接口：更新开电梯之前配置GPS的UI
   */
  @Override public void showSettingLocationUi() {
    // Delegates to the base fragment's location-service handling.
    openLocationService();
  }

  /**
   * 外部接口：说明当前状态为开始开电梯
   */
  @Override public void showOpenLiftSuccUiAction(AccessCredentialsBean accessCredentialsBean) {
    // Calls the base fragment's vibrate with false, then redraws the grid so the new selection
    // state shows.
    vibrate(false);
    showAccessCredentialsListUi();
  }

  /**
   * The keyboard is shown only when more than four credentials match at the moment the stream is
   * requested, e.g. 5 shows it and 3 hides it. Each subscription replaces the stored subscriber
   * and immediately emits the current filter string; the stream never completes.
   */
  @Override public Observable<String> getKeyboardFloorObservable() {
        int filteredAccessCredentialsListSize =
                mAccessCredentialsLiftOperationPresenter.getFilteredAccessCredentialsListSize();
    showOrDismissFloorKeyboard(filteredAccessCredentialsListSize > 4);
    return Observable.create(new Observable.OnSubscribe<String>() {
      @Override
      public void call(Subscriber<? super String> subscriber) {
        mKeyboardFloorSubscriber = subscriber;
        String floorFilterStr = getFloorFilterStr();
        mKeyboardFloorSubscriber.onNext(floorFilterStr);
      }
    });
  }

  @Override
  public void showUserTips(String strTips) {
    // A tip stays visible for 60 seconds from now.
    mUserTipsCacheString = strTips;
    mUserTipsDisappearTime = DateTime.now().plusSeconds(60);
    setUserTipsTv();
  }

  /**
   * Also called on every poll tick, so an expired tip turns into "_" within about 2 seconds.
   */
  private void setUserTipsTv(){
    String tipString = "";

    if(DateTime.now().isBefore(mUserTipsDisappearTime)){
      tipString = mUserTipsCacheString;
    }else {
      tipString = "_";
    }


        mUserTips.setText(tipString);
  }

  private void actFromDetailPage(){
    mAccessCredentialsListPresenter.updateAccessCredentialsList();
  }

  @Override public void showNotice(String strNotice) {
    // Prefixing "" turns a null notice into the text "null", but the row is hidden for null or
    // empty input anyway.
    mNoticeTv.setText(""+strNotice);
    SysRes.setVisibleOrGone(noticeLl, !TextUtils.isEmpty(strNotice));

  }

  @Override public Observable<Boolean> rxPermissionObservableView() {
      // Before the permission presenter exists, permission is reported as granted.
      if(rxLocationPermissionPresenter != null){
          return rxLocationPermissionPresenter.rxPermissionObservable();
      }
    return Observable.just(Boolean.valueOf(true));
  }

  @Override public Observable<Boolean> rxPermissionObservableStopView() {
        // Same fallback for the stop stream: granted when no permission presenter exists.
        if(rxLocationPermissionPresenter != null){
            return rxLocationPermissionPresenter.rxPermissionStopObservable();
        }
    return Observable.just(Boolean.valueOf(true));

  }

  /**
   * On subscribe it switches to lift mode, starts a V2 list refresh and a permission cache update,
   * then stores the subscriber. The list reaches it later through
   * dealGetOriginalLiftAcListSubscriber.
   */
  @Override public Observable<List<AccessCredentialsBean>> getOriginalLiftAccessCredentialsObservable() {
    return Observable.create(new Observable.OnSubscribe<List<AccessCredentialsBean>>() {
      @Override public void call(Subscriber<? super List<AccessCredentialsBean>> subscriber) {
        mIsGetLiftOrDoor = true;
        mAccessCredentialsListPresenter.updateAccessCredentialsListV2();
        mAccessCredentialsListPresenter.updataCacheGetPermission();
        mGetOriginalLiftAcListSubscriber = subscriber;
      }
    });
  }

  /**
   * Door variant: switches out of lift mode, so the list-state callbacks stop changing the
   * ViewAnimator, and skips the permission cache update.
   */
  @Override public Observable<List<AccessCredentialsBean>> getOriginalDoorAccessCredentialsObservable() {
    return Observable.create(new Observable.OnSubscribe<List<AccessCredentialsBean>>() {
      @Override public void call(Subscriber<? super List<AccessCredentialsBean>> subscriber) {
        mIsGetLiftOrDoor = false;
        mAccessCredentialsListPresenter.updateAccessCredentialsListV2();
        mGetOriginalDoorAcListSubscriber = subscriber;
      }
    });
  }

  /**
   * Stores the subscriber that showSelectedAccessCredentialsUiAction feeds; throttleFirst passes
   * the first choice of each 1300 ms window and drops repeats inside it.
   */
  @Override public Observable<AccessCredentialsBean> showFilteredAccessCredentialsListUi(List<AccessCredentialsBean> obj) {
    return Observable.create(new Observable.OnSubscribe<AccessCredentialsBean>() {
      @Override
      public void call(Subscriber<? super AccessCredentialsBean> subscriber) {
        mChooseAccessCredentialSubscriber = subscriber;
      }
    }).throttleFirst(1300, TimeUnit.MILLISECONDS);
  }

  /**
   * Appends the line to the on-screen log, then posts the scroll so it runs after the new text has
   * been laid out.
   */
  @Override public void showLog(String strLog) {
    L.e("通行Log面板", strLog);
    mLogTv.append(strLog + "\n");
    mLogSv.post(new Runnable() {
      @Override public void run() {
        mLogSv.fullScroll(View.FOCUS_DOWN);
      }
    });
  }


  /**
   * Closes the loading dialog, then opens the rule HTML with its title in the container view.
   */
  @Override public void showAccessRuleInfoUi() {
    dismissLoadingDialog();
    String ruleTitleString = mAccessRuleInfoPresenter.getRuleTitleString();
    getContainerView().openHtmlContent(mAccessRuleInfoPresenter.getAccessRuleInfo(),ruleTitleString);
  }

  /**
   * Empty and failed rule loads only close the loading dialog; nothing else is shown.
   */
  @Override public void showEmptyAccessRuleInfoUi() {
    dismissLoadingDialog();
  }

  @Override public void showFailAccessRuleInfoUi() {
    dismissLoadingDialog();
  }

  @Override public void showLoadingAccessRuleInfoUi() {
    // Shown as a dialog rather than a ViewAnimator child, so the list state underneath is kept.
    showLoadingDialog(true);
  }

  @Override public void showAccessGetAccessQrCodeUi() {

  }

  @Override public void showEmptyAccessGetAccessQrCodeUi() {

  }

  @Override public void showFailAccessGetAccessQrCodeUi() {

  }

  @Override public void showLoadingAccessGetAccessQrCodeUi() {

  }

  private void initArgs() {

  }

  /**
   * Creates the fragment through the base builder. create reuses one instance per builder and
   * gives it a new empty arguments bundle on each call.
   */
  public static class Builder extends AccessCredentialsBaseFragmentBuilder<AccessCredentialsLiftAccessFragment> implements Parcelable {

    private AccessCredentialsLiftAccessFragment mFragment;

    public Builder(Context cb) {
      super(cb);
    }

    public Builder() {
      super();
    }

    /**
     * Calling create twice returns the same fragment, whose arguments are replaced each time.
     */
    @Override
    public AccessCredentialsLiftAccessFragment create() {
      if (mFragment == null) {
        mFragment = new AccessCredentialsLiftAccessFragment();
      }
      Bundle bundle = new Bundle();

      mFragment.setArguments(bundle);
      return mFragment;
    }

    /**
     * PAGE_TAG is the fragment's simple class name.
     */
    @Override public String getPageTag() {
      return PAGE_TAG;
    }

    @Override
    public int describeContents() {
      return 0;
    }

    /**
     * No fields are written, so a builder rebuilt from a parcel has no cached fragment and create
     * makes a new one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    protected Builder(Parcel in) {

    }

    /**
     * Rebuilds a builder from a parcel through the protected constructor, which reads nothing.
     */
    public static final Parcelable.Creator<Builder> CREATOR = new Parcelable.Creator<Builder>() {
      @Override
      public Builder createFromParcel(Parcel source) {
        return new Builder(source);
      }

      @Override
      public Builder[] newArray(int size) {
        return new Builder[size];
      }
    };
  }
}
