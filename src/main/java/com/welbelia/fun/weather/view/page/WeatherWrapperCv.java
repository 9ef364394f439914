/*
 * Compound view that inflates its own layout, owns a WeatherDetailPresenter, and redraws from that
 * presenter's stored beans whenever it reports current weather, warnings or an empty result. The
 * first item of the current-weather bean fills the temperature and humidity texts and leads a grid
 * of icons, followed by every warning item. Tapping an icon asks the hosting Activity, which must
 * implement WebOpenView, to open that item's description as HTML, then forwards the click to an
 * optional external listener. A tip is shown whenever either presenter request did not succeed.
 */
package com.welbelia.fun.weather.view.page;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseLinearLayout;
import com.welbelia.Module.moduleImpl.view.inter.WebOpenView;
import com.welbelia.fun.weather.impl.R;
import com.welbelia.fun.weather.model.bean.WeatherBean;
import com.welbelia.fun.weather.presenter.WeatherDetailPresenter;
import com.welbelia.fun.weather.view.inter.WeatherDetailView;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.util.ArrayList;

import rx.Observable;

/**
 * Compound view showing current weather and weather warnings. It is the view of its own
 * WeatherDetailPresenter: attached when constructed and when the view returns to the window,
 * detached when the view leaves the window.
 */
public class WeatherWrapperCv extends CaBaseLinearLayout implements WeatherDetailView {

    TextView mTip;
    TextView mTemperatureTv;
    TextView mHumidityTv;
    LinearLayout mWeatherLl;
    RecyclerView mRecyclerView;
    LinearLayout mCurrentWeatherLl;

    private LayoutInflater mLayoutInflater;
    private WeatherItemListAdapter mWeatherItemListAdapter;
    private WeatherDetailPresenter mWeatherDetailPresenter;

    private OnDebouncedClickListener mOnWeatherItemClickListener;

    public WeatherWrapperCv(Context context) {
        super(context);
        initializeViews(context);
    }

    public WeatherWrapperCv(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context);
    }

    private void initializeViews(Context context) {
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root adds the layout's views as children, so findView can locate
        // them right after.
        mLayoutInflater.inflate(R.layout.weather_layout_weather_wrapper_cv, this);
        findView();

        // Each view instance gets its own presenter, which keeps the fetched beans that
        // showWeatherUi reads.
        mWeatherDetailPresenter = new WeatherDetailPresenter();
        mWeatherDetailPresenter.attachView(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs when this view itself is inflated from XML, after its children are added, so the
        // fields are looked up again against the final child views.
        findView();
    }

    private void findView() {
        mTip = findViewById(R.id.tip_weather_layout_weather_wrapper_cv);
        mTemperatureTv = findViewById(R.id.temperatureTv_weather_layout_weather_wrapper_cv);
        mHumidityTv = findViewById(R.id.humidityTv_weather_layout_weather_wrapper_cv);
        mWeatherLl = findViewById(R.id.weatherLl_weather_layout_weather_wrapper_cv);
        mRecyclerView = findViewById(R.id.list_rv_weather_layout_weather_wrapper_cv);
        mCurrentWeatherLl = findViewById(R.id.CurrentWeatherLl_weather_layout_weather_wrapper_cv);
    }

    /**
     * The loading state leaves the current display unchanged.
     */
    @Override
    public void showLoadingWeatherDetailUi() {

    }

    @Override
    public void showCurrentWeatherUi() {
        showWeatherUi();
    }

    @Override
    public void showWeatherWarningUi() {
        showWeatherUi();
    }

    /**
     * The tip argument is not shown; the grid and tip come only from presenter state.
     */
    @Override
    public void showEmptyWeatherDetailUi(String tip) {
        showWeatherUi();
    }

    /**
     * A failure leaves the display as it was.
     */
    @Override
    public void showFailWeatherDetailUi() {

    }

    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        return null;
    }

    @Override
    public Observable<UserInterface> showUserLoginUiAction() {
        return null;
    }

    @Override
    public void showKickOutUiAction(String message) {

    }

    @Override
    public void showUserNoExistUiAction() {

    }

    @Override
    public void showIdentityInvalidationUiAction(String message) {

    }

    @Override
    public void showPermissionRejectUiAction(String message) {

    }

    /**
     * Starts a refresh through the presenter; the grid is rebuilt only in showWeatherUi, which the
     * show callbacks call.
     */
    public void updateWeatherDetail() {
        mWeatherDetailPresenter.updateWeatherDetail();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The same presenter instance is reattached, so on the first attach attachView runs twice:
        // once from the constructor and once here.
        mWeatherDetailPresenter.attachView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mWeatherDetailPresenter.detachView(false);
    }

    /**
     * The listener runs after the HTML page is requested, receiving the tapped item view.
     */
    public void setOnWeatherItemClickListener(OnDebouncedClickListener onWeatherItemClickListener) {
        mOnWeatherItemClickListener = onWeatherItemClickListener;
    }

    /**
     * Sets a fixed six-column grid; showWeatherUi replaces the layout manager with its own span
     * count on every redraw.
     */
    public void initWeatherIconListViews() {
        GridLayoutManager layoutManager = new GridLayoutManager(this.getContext(), 6);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void showWeatherUi(){
        WeatherBean currentWeatherBean = mWeatherDetailPresenter.getCurrentWeatherBean();
        // INVISIBLE rather than GONE keeps the block's space in the layout when there is no
        // current weather.
        mCurrentWeatherLl.setVisibility(currentWeatherBean != null ? VISIBLE : INVISIBLE);

        if (currentWeatherBean != null) {
            // Any exception from a missing or empty item list or from the getters is swallowed,
            // leaving the previous texts in place.
            try {
                WeatherBean.Item currentWeatherItem = currentWeatherBean.getItem().get(0);
                String temperature = currentWeatherItem.getAirTemperature() + "℃";
                mTemperatureTv.setText(temperature);

                String humidity = currentWeatherItem.getHumidity() + "%";
                mHumidityTv.setText(humidity);
            } catch (Exception ignore) {
            }
        }

        ArrayList<WeatherBean.Item> weatherBeans = new ArrayList<>();
        if (currentWeatherBean != null) {
            weatherBeans.add(currentWeatherBean.getItem().get(0));
        }
        WeatherBean weatherWarningBean = mWeatherDetailPresenter.getWeatherWarningBean();
        if ( weatherWarningBean != null) {
            weatherBeans.addAll(weatherWarningBean.getItem());
        }

        // GridLayoutManager rejects a span count below 1, hence 1 for an empty list; otherwise one
        // column per item up to 8, e.g. 3 items give one row of 3, 10 items give 8 columns over 2
        // rows.
        int spanCount = weatherBeans.size() == 0 ? 1 : Math.min(weatherBeans.size(), 8);
        GridLayoutManager layoutManager = new GridLayoutManager(this.getContext(), spanCount);
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter is created once; later redraws swap in the new list and rebind everything
        // with notifyDataSetChanged.
        if (mWeatherItemListAdapter == null) {
            mWeatherItemListAdapter = new WeatherItemListAdapter(weatherBeans);
            mRecyclerView.setAdapter(mWeatherItemListAdapter);
        } else {
            mWeatherItemListAdapter.setWeatherBeans(weatherBeans);
            mWeatherItemListAdapter.notifyDataSetChanged();
        }


        // True when either request failed, e.g. current weather succeeded but warnings did not,
        // which shows the tip.
        boolean b = !mWeatherDetailPresenter.isCurrentWeatherSucc() || !mWeatherDetailPresenter.isGetWeatherWarningSucc();
        SysRes.setVisibleOrGone(mTip, b);
    }

    /**
     * The cast throws when the view's context does not implement WebOpenView; that is rethrown as
     * a RuntimeException whose message states the Activity requirement.
     */
    private WebOpenView getWebOpenView() {
        try {
            return (WebOpenView) getContext();
        } catch (Exception exception) {
            throw new RuntimeException(String.format("%s所在的Activity必須繼承%s。一般而言，會最終轉移到項目中的%s進行實現", WeatherWrapperCv.class.getSimpleName(), WebOpenView.class.getName(), "AppBaseActivity"));
        }
    }

    /**
     * Inner class so it can use the outer view's inflater, context and external click listener.
     */
    public class WeatherItemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private ArrayList<WeatherBean.Item> mWeatherBeans;

        /**
         * Keeps the given list itself, so the list showWeatherUi builds is what the adapter reads.
         */
        WeatherItemListAdapter(ArrayList<WeatherBean.Item> weatherBeans) {
            mWeatherBeans = weatherBeans;
        }

        void setWeatherBeans(ArrayList<WeatherBean.Item> weatherBeans) {
            mWeatherBeans = weatherBeans;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return WeatherItemVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final WeatherItemVh weatherItemVh = (WeatherItemVh) holder;
            final WeatherBean.Item item = getItem(position);

            // A bundled drawable matched by the item takes priority; otherwise the image at
            // item.getImage() is loaded with a transparent placeholder.
            Drawable localWeatherIcon = item.getLocalIconByName(getContext());
            if (localWeatherIcon == null) {
                new ImageBuilder().setDefaultImageRes(android.R.color.transparent)
                        .display(weatherItemVh.mIv, item.getImage());
            } else {
                weatherItemVh.mIv.setImageDrawable(localWeatherIcon);
            }

            // Each bind sets a new listener on the item view, replacing the one from the holder's
            // previous binding.
            weatherItemVh.itemView.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    // The position is read at click time because the bound position can be stale
                    // after data changes; NO_POSITION occurs while a layout is pending or after
                    // removal, and the click is ignored.
                    int adapterPosition = weatherItemVh.getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    WeatherBean.Item item = getItem(adapterPosition);
                    getWebOpenView().openHtmlContent(item.getDescription(), item.getTitle());
                    if (mOnWeatherItemClickListener != null) {
                        mOnWeatherItemClickListener.onClick(v);
                    }
                }
            });
        }

        WeatherBean.Item getItem(int position) {
            return mWeatherBeans.get(position);
        }

        @Override
        public int getItemCount() {
            return mWeatherBeans.size();
        }
    }

    public static class WeatherItemVh extends RecyclerView.ViewHolder {
        ImageView mIv;

        public WeatherItemVh(View itemView) {
            super(itemView);
            mIv = itemView.findViewById(R.id.iconIv_weather_item_icon);
        }

        /**
         * attachToRoot is false because RecyclerView adds the item view to the parent itself.
         */
        private static WeatherItemVh newHolder(LayoutInflater inflater, ViewGroup parent) {
            View view = inflater.inflate(R.layout.weather_item_icon, parent, false);
            return new WeatherItemVh(view);
        }
    }
}
