/*
 * Shows one location on a Google map with a marker, titled by an address name and captioned by an
 * address detail. Callers use the static start methods, which parse a "latitude,longitude" string
 * into a LatLng and send it with the two address strings as intent extras. A router launch instead
 * fills the public fields through ARouter injection. onCreate takes the location from whichever
 * source is present, fills the toolbar and address text, and then requests the map fragment's map
 * asynchronously. Once the map exists, onMapReady places the marker and moves the camera to it.
 */
package com.welbelia.basic.pub.view.page.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.basic.pub.view.base.PubToolBarManager;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapActivity extends AppBaseActivity implements OnMapReadyCallback {


    /**
     * Static, so every instance shares it; start writes it after the launch attempt, whether or
     * not that attempt succeeded.
     */
    private static int mType;
    public static final int MERCHANT_TYPE = 1;
    public static final int EASYLIVING_TYPE = 2;

    public static final String INTENT_GOOGLE_MAP = "intent.googlemap";
    /**
     * Used in onMapReady as both the camera target and the marker position.
     */
    LatLng mLocation;
    public static final String EXTRA_AddressDetail = "EXTRA_AddressDetail";
    public static final String EXTRA_LocationLatLng = "EXTRA_LocationLatLng";
    /**
     * The key text differs from the constant's name, but sender and receiver both use the
     * constant, so only the constant matters.
     */
    public static final String EXTRA_AddressName = "EXTRA_EXTRA_AddressName";
    /**
     * The public fields are filled by ARouter injection on a router launch; latitude and longitude
     * arrive as decimal strings that onCreate parses.
     */
    public String mAddressDetail;
    public String mAddressName;
    public String latitude;
    public String longitude;
    public String mRouter_PageName;

    /**
     * Joins the coordinates into text so the string overload does all parsing; for example, 22.3
     * and 114.1 become "22.3,114.1", with the type fixed to MERCHANT_TYPE.
     */
    public static void start(Context context, double latitude, double longitude, String addressName, String addressDetail){
        start(context, latitude +"," + longitude, MERCHANT_TYPE, addressName, addressDetail);
    }

    /**
     * Splitting "22.3,114.1" on commas gives ["22.3","114.1"], and parts after the second are
     * ignored. A null location, text with no comma, or a non-numeric part throws one of the caught
     * exceptions, so no activity starts and a toast is shown instead.
     */
    public static void start(Context context, String location, int type, String addressName, String addressDetail)
    {
        try {
            Intent intent = new Intent(context, MapActivity.class);
            String[] strings = location.split(",");
            double latitude = Double.parseDouble(strings[0]);
            double longitude = Double.parseDouble(strings[1]);
            // onCreate reads this key only as a fallback, after EXTRA_LocationLatLng yields null.
            intent.putExtra(INTENT_GOOGLE_MAP, new LatLng(latitude, longitude));
            intent.putExtra(EXTRA_AddressName, addressName);
            intent.putExtra(EXTRA_AddressDetail, addressDetail);
            context.startActivity(intent);
        }catch (IndexOutOfBoundsException | NullPointerException | NumberFormatException e){
            L.e(e, "使用的地址错误");
            Toast.Short(context, com.welbelia.basic.R.string.util_toast_map_not_available);
        }
        mType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the mRouter_PageName check below, because that check and the coordinate
        // strings depend on injected values.
        ARouter.getInstance().inject(this);

        setContentView(com.welbelia.countrygarden.altissimo.R.layout.pub_activity_map);

        // A non-empty page name marks a router launch; then both coordinate strings must parse, or
        // parseDouble throws out of onCreate, and the address fields come only from injection.
        if (!TextUtils.isEmpty(mRouter_PageName)){
            mLocation = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
        }else {
            Intent intent = getIntent();
            mLocation = intent.getParcelableExtra(EXTRA_LocationLatLng);
            mAddressName = intent.getStringExtra(EXTRA_AddressName);
            mAddressDetail = intent.getStringExtra(EXTRA_AddressDetail);
        }

        Toolbar toolbar_pub_title_bar = (Toolbar) findViewById(com.welbelia.fun.lease.R.id.toolbar_pub_title_bar);
        TextView merchant_address = (TextView) findViewById(com.welbelia.fun.goShop.R.id.merchant_address);
        PubToolBarManager mToolBarManager = new PubToolBarManager(this, toolbar_pub_title_bar);
        mToolBarManager.init();
        // The back arrow is wired only when the layout supplied the toolbar.
        if (toolbar_pub_title_bar != null)
        {
            toolbar_pub_title_bar.setNavigationOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    onBackPressed();
                }
            });
        }

        // 配置Toolbar
        mToolBarManager.setTitle(mAddressName);

        merchant_address.setText(mAddressDetail);



        // Launches made through the static start methods reach this branch, since they store the
        // point only under INTENT_GOOGLE_MAP.
        if (mLocation == null){
            //使用原先的方式
            mLocation = (LatLng) getIntent().getParcelableExtra(INTENT_GOOGLE_MAP);
        }
        setUpMapIfNeeded();
    }

    /**
     * Finds the map fragment declared in the layout and asks for its map; the map arrives later
     * through onMapReady on this activity.
     */
    private void setUpMapIfNeeded()
    {
        MapFragment lMpFragment = (MapFragment) getFragmentManager().findFragmentById(com.welbelia.countrygarden.altissimo.R.id.map);
        lMpFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        CameraPosition lCameraPosition = new CameraPosition.Builder()
                .target(mLocation)      // Sets the center of the map to the location
                .zoom(15.5f)                   // Sets the zoom
                .bearing(0)                // Sets the orientation of the camera to north
                .tilt(25)                   // Sets the tilt of the camera to 25 degrees
                .build();                   // Creates a CameraPosition from the builder


        MarkerOptions lMarkerOption = new MarkerOptions()
                .position(mLocation);
        googleMap.addMarker(lMarkerOption);
        // Both callback bodies are empty, so it makes no difference whether the animation finishes
        // or is cancelled.
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(lCameraPosition),  new GoogleMap.CancelableCallback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
