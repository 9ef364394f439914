/*
 * Loads the access controls that the logged-in user's credentials grant, and pairs them with
 * nearby Bluetooth LE devices found by a FastBle scan, for display in an access list view. Each
 * load is an RxJava chain: the view's login observable supplies the user, and the model returns
 * credentials from cache or network. A map step merges those credentials into one
 * AccessControlBean per access-control id, and in the Bluetooth path Observable.combineLatest
 * joins that list with a scan map to set RSSI values and sort. Subscriber callbacks store results
 * in shared fields, which the getters expose and the RSSI update methods re-sort in place, and
 * then switch the view to its loading, empty, list or failure state. A page type chosen at
 * construction sets mNotifyType, which selects the notice shown, the periodic refresh path and,
 * for two values, the data-source mode, and detachView cancels the scan and the stored
 * subscriptions.
 */
package com.welbelia.access_acx.fun.accesscredentials.presenter;

import android.bluetooth.BluetoothDevice;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.access_acx.R;
import com.welbelia.access_acx.fun.accessControl.AccessControlModule;
import com.welbelia.access_acx.fun.accessarea.model.bean.AccessAreaBean;
import com.welbelia.access_acx.fun.accesscredentials.CustomErrorCodeException;
import com.welbelia.access_acx.fun.accesscredentials.bluelift.PageType;
import com.welbelia.access_acx.fun.accesscredentials.inter.AccessCredentialsListView;
import com.welbelia.access_acx.fun.accesscredentials.model.AccessCredentialsDataManager;
import com.welbelia.access_acx.fun.accesscredentials.model.AccessCredentialsServerInterface;
import com.welbelia.access_acx.fun.accesscredentials.model.bean.AccessControlBean;
import com.welbelia.access_acx.fun.accesscredentials.model.bean.AccessCredentialsBean;
import com.welbelia.access_acx.fun.accesscredentials.model.bean.AccessEntranceObj;
import com.welbelia.access_acx.fun.accesscredentials.model.bean.GetAccessSetNotifyBean;
import com.welbelia.utils.helper.PermissionHelper;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.dh.bluelock.object.LEDevice;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * Load callbacks replace mTargetAccessControlBeans, mAccessEntranceObjs and
 * mSortedAccessEntranceObjs with new list objects, and the getters below hand out those same list
 * objects rather than copies.
 */
public class AccessCredentialsListPresenter extends BasePresenter<AccessCredentialsListView> {

	
	/**
	 * The argument is not read; the instance is built as if requesting cached data, with an empty
	 * hardware-type list and ACCESS_CREDENTIALS_TYPE_BLACK_LIST_4_SHOW_ALL. mPageType stays null
	 * and mNotifyType stays 0, so updataCacheGetPermission does nothing and getAccessSetNotify
	 * shows only notices whose type is 0.
	 */
	@Deprecated
	public AccessCredentialsListPresenter(String log_engine_name) {
		this(false, new ArrayList<String>(), AccessCredentialsBean.ACCESS_CREDENTIALS_TYPE_BLACK_LIST_4_SHOW_ALL);
	}
	
	/**
	 * Builds the presenter with no page type, so mPageType is null and mNotifyType keeps its
	 * default 0. Both lists are stored by reference and consulted on every load: the hardware list
	 * through AccessControlBean.isHardwareTypeInclude and the credentials-type list through
	 * isAccessCredentialsTypeInBlackList.
	 */
	public AccessCredentialsListPresenter(boolean isRequestDataInstantly, ArrayList<String> hardwareTypeBlackList4Show, List<String> accessCredentialsTypeBlackList4Show) {
		// The request argument is created once here with a mode of 2 for instant requests and 1
		// otherwise, and the same object is reused by every later credentials request, which only
		// replaces its user.
		int DataSourceType = isRequestDataInstantly ? 2 : 1;
		this.mHardwareTypeBlackList4Show = hardwareTypeBlackList4Show;
		this.mAccessCredentialsTypeBlackList4Show = accessCredentialsTypeBlackList4Show;
		mGetBuzObjListArg = new AccessCredentialsServerInterface.GetAccessCredentialsListArg( DataSourceType);
		mTargetAccessControlBeans = new ArrayList<>();
        mLEDeviceMaps = new HashMap<>();
        mBleDeviceMaps4DY01 = new HashMap<>();
		mIsRequestDataInstantly = isRequestDataInstantly;
		
	}

	public AccessCredentialsListPresenter(ArrayList<String> hardwareTypeBlackList4Show) {
		this(false, hardwareTypeBlackList4Show, AccessCredentialsBean.ACCESS_CREDENTIALS_TYPE_BLACK_LIST_4_SHOW_ALL);
	}

	/**
	 * Same setup as the three-argument constructor, plus a page type that can change the
	 * argument's mode and that sets mNotifyType. A null page type passes the club check but throws
	 * NullPointerException at the switch, after the fields have been assigned.
	 */
	public AccessCredentialsListPresenter(boolean isRequestDataInstantly, ArrayList<String> hardwareTypeBlackList4Show, List<String> accessCredentialsTypeBlackList4Show,PageType mPageType) {
		int DataSourceType = isRequestDataInstantly ? 2 : 1;
        // The club page gets mode 3 in the request argument whatever isRequestDataInstantly says.
        if(mPageType == PageType.CLUB_PAGE){
        	DataSourceType = 3;
		}

		this.mHardwareTypeBlackList4Show = hardwareTypeBlackList4Show;
		this.mAccessCredentialsTypeBlackList4Show = accessCredentialsTypeBlackList4Show;
		mGetBuzObjListArg = new AccessCredentialsServerInterface.GetAccessCredentialsListArg( DataSourceType);
		mTargetAccessControlBeans = new ArrayList<>();
		mLEDeviceMaps = new HashMap<>();
		mBleDeviceMaps4DY01 = new HashMap<>();
		mIsRequestDataInstantly = isRequestDataInstantly;
		this.mPageType = mPageType;
		// mNotifyType is compared with GetAccessSetNotifyBean.getNotifyType() in
		// getAccessSetNotify and picks the branch in updataCacheGetPermission and the tick action
		// in updataCacheGetPermissionCountDown. Values 4 and 5 force mode 2 in
		// getAccessControlBeanListModelObservable. A page type without a case here leaves it at 0.
		switch (mPageType){
			case OPEN_THE_DOOL_PAGE:
				mNotifyType = 1;
				break;
			case MAILBOX_PAGE:
				mNotifyType = 2;
				break;
			case ELEVATOR_PAGE:
				mNotifyType = 3;
				break;
			case CLUB_PAGE:
				mNotifyType = 4;
				break;
			case STORAGE_PAGE:
				mNotifyType = 5;
				break;

		}

	}


	/**
	 * Governs only the in-place sorts in updateAccessControlListWithRssi and
	 * updateAccessControlListWithRssiACX; getStrongerRssiBleObservable and
	 * getTargetAccessControlBeansAcxSort sort whatever this flag says.
	 */
	public void setSort(boolean sort) {
		isSort = sort;
	}

	private boolean isSort = true;

	public boolean isSort() {
		return isSort;
	}

	private boolean mIoState1 = true;

	public void switchIoState() {
		this.mIoState1 = !this.mIoState1;
	}

	public void setScanFinishedListener(ScanFinishedListener mScanFinishedListener) {
		this.mScanFinishedListener = mScanFinishedListener;
	}

	private ScanFinishedListener mScanFinishedListener;

	private Subscriber<? super UserInterface> mScanLEDevicesSubscriber;

	/**
	 * Returns the live map, not a copy. Each scan clears and refills it, keyed by upper-case MAC,
	 * so a caller holding it sees it change at the next scan. getBleDeviceMaps4DY01 uses the same
	 * keys and lifecycle, but holds the platform BluetoothDevice objects.
	 */
	public HashMap<String, LEDevice> getLEDeviceMaps() {
		return mLEDeviceMaps;
	}
	public HashMap<String, BluetoothDevice> getBleDeviceMaps4DY01() {
		return mBleDeviceMaps4DY01;
	}

	/**
	 * Returns the list stored by the last load. A later load replaces the reference, so an earlier
	 * returned list no longer follows new loads, while the RSSI update methods modify and sort the
	 * current one in place.
	 */
	public ArrayList<AccessControlBean> getTargetAccessControlBeans() {
		return mTargetAccessControlBeans;
	}

	/**
	 * Sorts the shared mAccessEntranceObjs in place on each call and returns it, so the new order
	 * is seen by every holder of the list. Returns null before the first successful load.
	 */
	public ArrayList<AccessEntranceObj> getAccessEntranceObjs() {
		if (mAccessEntranceObjs!=null&&mAccessEntranceObjs.size()>1){
			Comparator<AccessEntranceObj> comparator = new Comparator<AccessEntranceObj>() {
				@Override
				public int compare(AccessEntranceObj accessEntranceObj, AccessEntranceObj t1) {
					// Each access-control id is parsed as a decimal integer and compared by
					// absolute value, ascending: ids "-5" and "3" compare as 5 and 3, so "3" comes
					// first. An id that is not an integer makes Integer.valueOf throw
					// NumberFormatException out of this getter.
					return Integer.compare(Math.abs(Integer.valueOf(accessEntranceObj.getAccessControlBean().getAccessControlId())), Math.abs(Integer.valueOf(t1.getAccessControlBean().getAccessControlId())));
				}
			};
			Log.e("ACXBle,","getAccessEntranceObjs1-"+mAccessEntranceObjs.toString());

			Collections.sort(mAccessEntranceObjs, comparator);
			Log.e("ACXBle,","getAccessEntranceObjs2-"+mAccessEntranceObjs.toString());

		}
		return mAccessEntranceObjs;
	}
	/**
	 * Sorts mTargetAccessControlBeans in place by descending absolute RSSI, ignoring isSort. After
	 * updateAccessControlListWithRssiACX, where found entries hold 300 and missing ones -200, this
	 * puts found entries first.
	 */
	public ArrayList<AccessControlBean> getTargetAccessControlBeansAcxSort() {
		if (mTargetAccessControlBeans !=null&& mTargetAccessControlBeans.size()>1){
			Comparator<AccessControlBean> comparator = new Comparator<AccessControlBean>() {
				@Override
				public int compare(AccessControlBean accessControlBean, AccessControlBean t1) {
					int x = Math.abs(Integer.valueOf(accessControlBean.getRssi()));
					int y = Math.abs(Integer.valueOf(t1.getRssi()));
					// Trace: comparing a found bean (300) with a missing one (-200) gives x = 300
					// and y = 200; Integer.compare(200, 300) is negative, so the found bean sorts
					// ahead.
					return Integer.compare(y,x);
				}

			};
			Collections.sort(mTargetAccessControlBeans, comparator);

		}
		return mTargetAccessControlBeans;
	}
	/**
	 * Built only in updateAccessCredentialsNetworkList and updateAccessCredentialsList(boolean);
	 * null until one of them has delivered a result.
	 */
	public ArrayList<AccessEntranceObj> getSortedAccessEntranceObjs() {
		return mSortedAccessEntranceObjs;
	}

	private ArrayList<AccessEntranceObj> mAccessEntranceObjs;
	private ArrayList<AccessEntranceObj> mSortedAccessEntranceObjs;



	private ArrayList<AccessControlBean> generateRightAccessControlBeanList(AccessCredentialsBean accessCredentialsBean) {
		return mTargetAccessControlBeans;
	}

	private PackageManager pm ;
	/**
	 * Reports whether fine location is granted to this app, and treats it as granted below API 23,
	 * where permissions are granted at install time. The PackageManager is fetched on the first
	 * call and cached; getContext() must be non-null on every call, because the package name is
	 * read each time.
	 */
	public boolean isLocationPermission() {
		boolean isLocationEnabled = false;
		if (pm==null) {
			pm = getContext().getPackageManager();
		}
		boolean isHaveLocationPermission1 = pm.checkPermission("android.permission.ACCESS_FINE_LOCATION", getContext().getPackageName()) == PackageManager.PERMISSION_GRANTED;
		if (isHaveLocationPermission1 || Build.VERSION.SDK_INT < 23) {
			isLocationEnabled = true;
		}
		return isLocationEnabled;
	}

	/**
	 * Returns a cold observable: nothing is scanned until it is subscribed, and each subscription
	 * starts its own scan through scanLEDeviceList1. getView() is read when this method runs, so a
	 * view must be attached then.
	 */
	public Observable<HashMap<String, LEDevice>> scanLEDeviceList() {
		SysRes.showMethodPathInLogCat(AccessControlModule.TAG, false, "M掃描藍牙流scanLEDeviceList=B");
		showLog("scanLEDeviceList1--------<>");
		// The view's permission observable decides the path; with permission granted, the emitted
		// map and the completion come from the scan callbacks.
		return getView().rxPermissionObservableView()
				.flatMap(new Func1<Boolean, Observable<HashMap<String, LEDevice>>>() {
					@Override
					public Observable<HashMap<String, LEDevice>> call(Boolean isPermission) {

						if (isPermission){
							return Observable.create(new Observable.OnSubscribe<HashMap<String, LEDevice>>() {

								@Override
								public void call(Subscriber<? super HashMap<String, LEDevice>> subscriber) {
											scanLEDeviceList1(subscriber);
									}

							});
						}else {

							PermissionHelper.showMissingPermissionDialog(getContext());
							// Without permission a dialog is shown and an empty observable is
							// returned. When this feeds Observable.combineLatest in
							// getStrongerRssiBleObservable, the combiner never runs and the
							// combined stream completes without emitting, so the list subscriber's
							// onNext is not called.
							return Observable.empty();
						}
					}
				});
	}
	/**
	 * Runs one FastBle scan and reports its result to the given subscriber as a copy of
	 * mLEDeviceMaps. Both device maps are cleared first, so between this call and the finish
	 * callback the getters return empty maps.
	 */
	public void scanLEDeviceList1(Subscriber<? super HashMap<String, LEDevice>> subscriber){
		showLog("調用AccessCredentialsListPresenter.scanLEDeviceList 1");
		mLEDeviceMaps.clear();
        mBleDeviceMaps4DY01.clear();

		// The scan rule limits the scan to 3000 ms, and the collected results arrive in
		// onScanFinished. The rule is set on the BleManager singleton, not on this scan alone.
		BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
				.setScanTimeOut(3000)

				.build();
		BleManager.getInstance().initScanRule(scanRuleConfig);
		BleManager.getInstance().scan(new BleScanCallback() {

			@Override
			public void onScanStarted(boolean success) {
				showLog("  onScanStarted 掃描藍牙結束" + success);
				// If the scan could not start, the subscriber still gets one map, empty because
				// the maps were just cleared, and a completion, so a combineLatest consumer is not
				// left waiting.
				if (!success) {
					subscriber.onNext(new HashMap<String, LEDevice>(mLEDeviceMaps));
					subscriber.onCompleted();
				}
			}

			@Override
			public void onScanFinished(List<BleDevice> scanResultList) {

				// An empty result asks the view to show its location-settings UI; the empty map is
				// still emitted below.
				if (scanResultList.size() == 0) {
					if( getView()!=null) {
						getView().showSettingLocationUi();
					}

				}
				for (int m = 0; m< scanResultList.size(); m++) {
					BleDevice scanResult = scanResultList.get(m);
					String deviceName = scanResult.getName();
					String DName = "";
					String mac = "";
					DName = scanResult.getDevice().getName();
					scanResult.getKey();
					mac = scanResult.getMac();
					int deviceRssi = scanResult.getRssi();
					String address = scanResult.getDevice().getAddress();
					boolean isLegalData = true;
					// A result is kept only if both its name and its MAC are non-empty; skipped
					// results appear in neither map.
					if (TextUtils.isEmpty(deviceName)) {
						isLegalData = false;
					}

					if (TextUtils.isEmpty(mac)) {
						isLegalData = false;
					}
					if (isLegalData) {
						Log.i("TAG", "BleManager 扫描的信息: 》》 Rssi：" + deviceRssi +"  DeviceName:"+DName+"  key:"
								+"  Mac:"+mac+" address: "+address);
						// The MAC is upper-cased for both the LEDevice address and the map key,
						// because getStrongerRssiBleObservable and
						// isAccessControlBeanMatchLEDevice upper-case the module MAC before
						// comparing. Two results with the same MAC overwrite each other, and the
						// later one is kept.
						LEDevice device = new LEDevice(mac.toUpperCase(), deviceName);
						device.setRssi(deviceRssi);
						mLEDeviceMaps.put(mac.toUpperCase(), device);
                        mBleDeviceMaps4DY01.put(mac.toUpperCase(), scanResult.getDevice());
					}
				}

				showLog("  3.2.2 掃描藍牙結束 1   " + scanResultList.size() + "  " +BleManager.getInstance().isSupportBle() );
				showLog("     打印搜索到的藍牙設備");
				int i = 0;
				while (i < scanResultList.size()) {
					BleDevice bleDevice = scanResultList.get(i);
					showLog("      " + ++i + ".藍牙設備" + bleDevice.getName()+"（" + bleDevice.getMac()+"）強度("+ bleDevice.getRssi()+")");
				}
				// A copy of the shared map is emitted, so the next scan does not clear what
				// subscribers received.
				subscriber.onNext(new HashMap<String, LEDevice>(mLEDeviceMaps));
				subscriber.onCompleted();

			}

			@Override
			public void onScanning(BleDevice bleDevice) {

				showLog("  onScanning 掃描藍牙結束" + (bleDevice != null));

			}
		});


	}

	private int mNotifyType;

	/**
	 * Attaches the devices from the last scan in mLEDeviceMaps to the current target beans. Each
	 * bean is matched through isAccessControlBeanMatchLEDevice rather than by a direct MAC lookup,
	 * so lift-number matches count too. It starts no scan itself, and with an empty map every bean
	 * ends at -200.
	 */
	public void updateAccessControlListWithRssi() {
		if (!isViewAttached())
			return;
		showLog("調用AccessCredentialsListPresenter.updateAccessControlListWithRssi");
		for (int m = 0; m < mTargetAccessControlBeans.size(); m++) {
			AccessControlBean accessControlBean = mTargetAccessControlBeans.get(m);
			LEDevice leDevice = getMatchedLEDeviceFromList(accessControlBean, mLEDeviceMaps);
			if (leDevice != null) {
				accessControlBean.setLEDevice(leDevice);
				accessControlBean.setRssi(leDevice.getRssi());
				showLog("AccessControlBean[" + accessControlBean.toString() + "]找到對應LEDevice[" + leDevice.toString() + "]");
			} else {
				// -200 is the "not found" mark used by every RSSI path in this presenter, and its
				// absolute value drives the sorts.
				accessControlBean.setRssi(-200);
				showLog("AccessControlBean[" + accessControlBean.toString() + "]找不到對應LEDevice");
			}
		}
		if (isSort) {
			Comparator<AccessControlBean> comparator = new Comparator<AccessControlBean>() {

				@Override
				public int compare(AccessControlBean o1, AccessControlBean o2) {
					// The sort is by descending absolute value: RSSI -40, -70 and -200 end up
					// ordered -200, -70, -40, so unmatched beans come first and the strongest
					// signal last.
					int x = Math.abs(o1.getRssi());
					int y = Math.abs(o2.getRssi());
					return Integer.compare(y, x);
				}
			};
			Collections.sort(mTargetAccessControlBeans, comparator);
		}
	}
	/**
	 * Marks each target bean as found or missing by comparing its access name, ignoring case, with
	 * the access names in list, which must be non-null. RSSI is overwritten with 300 or -200,
	 * discarding any measured value set earlier.
	 */
	public void updateAccessControlListWithRssiACX(ArrayList<AccessControlBean> list) {
		if (!isViewAttached()) {
			return;
		}
		showLog("ACXBle 数据源：mTargetAccessControlBeans：00--"+ mTargetAccessControlBeans.toString());
		showLog("ACXBle 扫描后的：list：00--"+list.toString());
        for (int m = 0; m < mTargetAccessControlBeans.size(); m++) {
			boolean isFound= false;
        	for (int i = 0;i<list.size();i++){
        		String accessname=list.get(i).getAccessName();
        		// The first equal name ends the inner loop. Each non-matching name checked before
        		// it writes a "no Bluetooth" log line, so a bean can log several misses and still
        		// be found.
        		if (mTargetAccessControlBeans.get(m).getAccessName().equalsIgnoreCase(accessname)){
					showLog("ACXBle 有蓝牙--"+mTargetAccessControlBeans.get(m).toString());
        			isFound = true;
        			break;
				}
        		showLog("ACXBle 无蓝牙--"+mTargetAccessControlBeans.get(m).toString());
			}
        	//扫描到的门禁标记为300，否则为-200
        	if (isFound){
				mTargetAccessControlBeans.get(m).setRssi(300);
			}else {
				mTargetAccessControlBeans.get(m).setRssi(-200);
			}
        }
        showLog("ACXBle AccessControlBean[" + mTargetAccessControlBeans.toString()+"整合后");
        if (isSort) {
            Comparator<AccessControlBean> comparator = new Comparator<AccessControlBean>() {

                @Override
                public int compare(AccessControlBean o1, AccessControlBean o2) {
                    // Ascending absolute value: 300 and -200 give 300 and 200, so missing beans
                    // (-200) sort ahead of found ones (300). getTargetAccessControlBeansAcxSort
                    // applies the reverse order.
                    int x = Math.abs(o1.getRssi());
                    int y = Math.abs(o2.getRssi());
                    return Integer.compare(x, y);
                }
            };
			showLog("ACXBle 排序前：list：00--"+list.toString());
            Collections.sort(mTargetAccessControlBeans, comparator);
			showLog("ACXBle 排序后：list：00--"+list.toString());

        }
    }

	/**
	 * Returns the first device, in the map's iteration order, that matches the bean, or null if
	 * none does. HashMap iteration order is unspecified, so when several scanned devices match,
	 * which one is returned is not fixed.
	 */
	private LEDevice getMatchedLEDeviceFromList(AccessControlBean accessControlBean, HashMap<String, LEDevice> LEDeviceMaps) {
		Iterator<String> it = LEDeviceMaps.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			LEDevice leDevice = LEDeviceMaps.get(key);
			if (isAccessControlBeanMatchLEDevice(accessControlBean, leDevice)) {
				return leDevice;
			}
		}
		return null;
	}

	/**
	 * Computes two flags: MAC equality between the bean's upper-cased module MAC and the scanned
	 * device address, and a lift-number match on either half of AccessLiftNo. getObj8HardwareType
	 * receives them together with the hardware type, the MAC flag in seven argument slots and the
	 * lift-number flag in two, and the choice between them is made inside AccessControlBean.
	 */
	public boolean isAccessControlBeanMatchLEDevice(AccessControlBean accessControlBean, LEDevice leDevice) {
		// A missing module MAC never equals the device MAC.
		String mac = accessControlBean.getModuleMacAddr();
		String mLocalDeviceMac = leDevice.getDeviceAddr();
		boolean isMacEquals = mac != null && mac.toUpperCase().equals(mLocalDeviceMac);
		boolean isMapMac = false;
		try {
			//AccessLiftNo格式：藍牙名稱*Mac地址
			String[] accessLiftNoParts = accessControlBean.getAccessLiftNo().split("\\*");
			String mLocalDeviceName = leDevice.getDeviceName();
			if (accessLiftNoParts[0].equals(mLocalDeviceName) || accessLiftNoParts[1].equals(mLocalDeviceMac)) {
				isMapMac = true;
			}
		} catch (Exception e) {}
		return AccessControlBean.getObj8HardwareType(accessControlBean.getHardwareType(), isMacEquals, isMacEquals, isMacEquals, isMacEquals, isMacEquals, isMacEquals, isMapMac, isMapMac, isMacEquals);
	}

    /**
     * Throttles reloads: a call runs only if more than 1000 ms have passed since the last call
     * that ran. Because time starts at 0, the first call runs; if one ran at 5000 ms, a call at
     * 5600 ms is dropped and one at 6100 ms runs.
     */
    public void updateAccessCredentialsList() {
        if (System.currentTimeMillis()-time>1000){
            time = System.currentTimeMillis();
            updateAccessCredentialsList(mIsRequestDataInstantly);
        }
    }

    /**
     * Reloads from the network without a Bluetooth scan and rebuilds the entrance lists, resetting
     * each kept entry's RSSI to -200. A still-running earlier reload from this method is
     * unsubscribed first, so its result cannot overwrite the new one.
     */
    public void updateAccessCredentialsNetworkList() {
        if (mSubscriptionOpenTheDoor != null && !mSubscriptionOpenTheDoor.isUnsubscribed()) {
            mSubscriptionOpenTheDoor.unsubscribe();
        }
        mSubscriptionOpenTheDoor = getAccessControlBeanListModelObservable(true, mHardwareTypeBlackList4Show)
                .subscribe(new Action1<ArrayList<AccessControlBean>>() {

                    @Override
                    public void call(ArrayList<AccessControlBean> list) {
                        mTargetAccessControlBeans = list;
                        mAccessEntranceObjs = new ArrayList<>();
                        for (AccessControlBean accessControlBean : mTargetAccessControlBeans) {//去除指定类型的设备
                            // Skips entries whose gate or access name contains any of these
                            // literals. Each literal is lower-cased before the check and
                            // String.contains is case-sensitive, so a name matches only where it
                            // holds the lower-case form. The same literal set appears in
                            // updateAccessCredentialsList, updateGetPermissionUI and
                            // updateAccessCredentialsListV2, so a change has to be made in all
                            // four places.
                            if (accessControlBean.getGateName().contains("05F36863F6Dzjb".toLowerCase()) || accessControlBean.getGateName().contains("05F3686C4DDzjb".toLowerCase()) || accessControlBean.getAccessName().contains("V4112725073".toLowerCase()) || accessControlBean.getAccessName().contains("V4113589385".toLowerCase())

                                    || accessControlBean.getAccessName().contains("V4112719990".toLowerCase()) || accessControlBean.getAccessName().contains("V4112695440".toLowerCase())) {
                                continue;
                            }
                            // Only entries accepted by isHardwareTypeInclude reach
                            // mAccessEntranceObjs, while mTargetAccessControlBeans keeps every
                            // bean from the model, including the skipped ones.
                            if (AccessControlBean.isHardwareTypeInclude(accessControlBean.getHardwareType(), mHardwareTypeBlackList4Show)){
                                //ACX相关，将rssi初始化处理
                                accessControlBean.setRssi(-200);
                                mAccessEntranceObjs.add(accessControlBean);
                            }
                        }
                        // A separate list holding the same bean objects: sorting it leaves
                        // mAccessEntranceObjs in filter order, but an RSSI change on a bean shows
                        // through both lists.
                        mSortedAccessEntranceObjs = new ArrayList<>(mAccessEntranceObjs);
                        // By && and || precedence, the sort runs when there are at least two
                        // entries and the first one's hardware type is "8" or "7". The other
                        // entries' types are not checked, yet SortByAccessName parses every
                        // entry's access name.
                        if (mSortedAccessEntranceObjs.size()>1 && ((AccessControlBean) mSortedAccessEntranceObjs.get(0)).getHardwareType().equals("8")|| (mSortedAccessEntranceObjs.size()>1 && ((AccessControlBean) mSortedAccessEntranceObjs.get(0)).getHardwareType().equals("7"))){
                            Collections.sort(mSortedAccessEntranceObjs, new SortByAccessName());
                        }

                        // The fields are assigned before the attach check, so a result arriving
                        // after detach still updates the presenter's lists. The empty check looks
                        // at the unfiltered list, so a list whose entries were all skipped still
                        // gets the list UI.
                        if (!isViewAttached()) return;
                        if (list.size() == 0) {
                            //没有门禁列表：显示空列表
                            getView().showEmptyAccessCredentialsListUi();
                        } else {
                            getView().showAccessCredentialsListUiAction();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) return;
                        // Errors are handled in this order. Whatever
                        // ModelSourceExceptionUtils.dealCommonException accepts shows the failure
                        // UI. NoSuchElementException shows the empty list.
                        // CustomErrorCodeException is offered to the bad-authority helper first
                        // and then branches on its status code. Anything else shows a generic
                        // toast and the failure UI. The same sequence is repeated in the other
                        // three load methods.
                        if (ModelSourceExceptionUtils.dealCommonException(e, getView())) {
                            getView().showFailAccessCredentialsListUi();
                        }
                        else if (e instanceof NoSuchElementException) {
                            //没有权限 -> 显示空列表
                            getView().showEmptyAccessCredentialsListUi();
                        }
                        else if (e instanceof CustomErrorCodeException) {
                            CustomErrorCodeException customEx = (CustomErrorCodeException) e;
                            RequestStatus requestStatus = customEx.getRequestStatus();
                            // The cast requires the attached view to implement
                            // UserBadAuthorityView as well. When the helper returns true it has
                            // dealt with the status, and no list state is shown here.
                            if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(),requestStatus)) {
                                return;
                            }
                            int statusCode = requestStatus.getStateCode();
                            String statusMsg = requestStatus.getStateMsg();
                            // For status 2003, the request's disk key is passed to
                            // deleteKeyCacheEffectiveTimeData, which removes it from the validity
                            // store only if it contains "AccessGetPermission". Any other code
                            // shows the server's message and the failure UI.
                            if (statusCode == 2003) {
                                //清除缓存
                                HttpRequestable lHttpRequestable = customEx.getlHttpRequestable();
                                deleteKeyCacheEffectiveTimeData(ModelSource.getDiskKey(lHttpRequestable));
                                //没有权限 -> 显示空列表
                                getView().showEmptyAccessCredentialsListUi();
                            } else {
                                showInfo(statusMsg);
                                getView().showFailAccessCredentialsListUi();
                            }
                        }
                        else {
                            showInfo(R.string.util_toast_failed_get_data);
                            getView().showFailAccessCredentialsListUi();
                            e.printStackTrace();
                        }
                    }
                });
    }


    private Subscription mSubscriptionOpenTheDoor;

	/**
	 * Orders entrances ascending by a number built from an access name of the form "a,b" as a*1000
	 * + b; an empty name counts as 0. Example: "2,15" gives 2015 and "1,999" gives 1999, so
	 * "1,999" comes first. A non-empty name without a comma throws ArrayIndexOutOfBoundsException,
	 * and non-numeric parts throw NumberFormatException, both out of Collections.sort. A second
	 * part of 1000 or more overlaps the next first part: "1,1000" and "2,0" both give 2000.
	 */
	class SortByAccessName implements Comparator<AccessEntranceObj> {
		public int compare(AccessEntranceObj o1, AccessEntranceObj o2) {
            AccessControlBean o1at = o1.getAccessControlBean();
            AccessControlBean o2at = o2.getAccessControlBean();
			Integer i0 = 0;
			if (!o1at.getAccessName().isEmpty()){
                String a1 = o1at.getAccessName().split(",")[0];
				String a2 = o1at.getAccessName().split(",")[1];
				i0= Integer.parseInt(a1)*1000+Integer.parseInt(a2);
			}
			Integer i1 =0;
			if (!o2at.getAccessName().isEmpty()){
				String b1 = o2at.getAccessName().split(",")[0];
				String b2 = o2at.getAccessName().split(",")[1];
                i1= Integer.parseInt(b1)*1000+Integer.parseInt(b2);
            }
			return i0.compareTo(i1);//升序排序从小到大
		}
	}


	/**
	 * Loads the list through the Bluetooth path: getStrongerRssiBleObservable combines the
	 * credentials request with a scan, and the result gets the same filtering and view updates as
	 * in updateAccessCredentialsNetworkList, without the RSSI reset. It returns early when no view
	 * is attached, because building the observables reads getView().
	 */
	public void updateAccessCredentialsList(boolean isRequestDataInstantly) {
		SysRes.showMethodPathInLogCat(AccessControlModule.TAG, false, "updateAccessCredentialsList");
		if (!isViewAttached()) return;

		// The loading UI appears before the first model emission has set
		// mAccessCredentialsBeanList, and on every load of a presenter built for instant requests.
		if (mAccessCredentialsBeanList == null || mIsRequestDataInstantly) {
			getView().showLoadingAccessCredentialsListUi();
		}
		showLog("調用AccessCredentialsListPresenter.getAccessControlListObservable");

		// Both branches pass ignoreThreshold = true, so no bean is dropped for a weak signal. They
		// differ only in the data-source flag: true in the first branch, mIsRequestDataInstantly
		// in the second.
		Observable<ArrayList<AccessControlBean>> accessControlListObservable =
            isRequestDataInstantly?getStrongerRssiBleObservable(true, true):getStrongerRssiBleObservable(true);
		// updateAccessCredentialsListV2 and getAccessSetNotify also assign mSubscription.
		// Assigning it does not unsubscribe the previous value, and detachView reaches only the
		// one stored last.
		mSubscription = accessControlListObservable
				.subscribe(new Action1<ArrayList<AccessControlBean>>() {

					@Override
					public void call(ArrayList<AccessControlBean> list) {
						mTargetAccessControlBeans = list;
						mAccessEntranceObjs = new ArrayList<>();

						for (AccessControlBean accessControlBean : mTargetAccessControlBeans) {//去除指定类型的设备
							if (accessControlBean.getGateName().contains("05F36863F6Dzjb".toLowerCase()) || accessControlBean.getGateName().contains("05F3686C4DDzjb".toLowerCase()) || accessControlBean.getAccessName().contains("V4112725073".toLowerCase()) || accessControlBean.getAccessName().contains("V4113589385".toLowerCase())

									|| accessControlBean.getAccessName().contains("V4112719990".toLowerCase()) || accessControlBean.getAccessName().contains("V4112695440".toLowerCase())) {
								continue;
							}
							if (AccessControlBean.isHardwareTypeInclude(accessControlBean.getHardwareType(), mHardwareTypeBlackList4Show)) {
								mAccessEntranceObjs.add(accessControlBean);
							}
						}

						mSortedAccessEntranceObjs = new ArrayList<>(mAccessEntranceObjs);
						if (mSortedAccessEntranceObjs.size()>1 && ((AccessControlBean) mSortedAccessEntranceObjs.get(0)).getHardwareType().equals("8")|| (mSortedAccessEntranceObjs.size()>1 && ((AccessControlBean) mSortedAccessEntranceObjs.get(0)).getHardwareType().equals("7"))){
							Collections.sort(mSortedAccessEntranceObjs, new SortByAccessName());
						}

						// The dismiss runs before the attach check, so it happens even for a
						// result that arrives after detach. The empty check is on the unfiltered
						// target list.
						dismissLoadingDialog();
						if (!isViewAttached()) return;
						if (mTargetAccessControlBeans.size() == 0) {
							//没有门禁列表：显示空列表
							getView().showEmptyAccessCredentialsListUi();
						} else {
							getView().showAccessCredentialsListUiAction();
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable e) {
						dismissLoadingDialog();
						if (!isViewAttached()) return;
						if (ModelSourceExceptionUtils.dealCommonException(e, getView())) {
							getView().showFailAccessCredentialsListUi();
						}
                        else if (e instanceof NoSuchElementException) {
                            //没有权限 -> 显示空列表
                            getView().showEmptyAccessCredentialsListUi();
                        }
                        else if (e instanceof CustomErrorCodeException) {
                            CustomErrorCodeException customEx = (CustomErrorCodeException) e;
                            RequestStatus requestStatus = customEx.getRequestStatus();
                            if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView)getView(),requestStatus)) {
                                return;
                            }
                            int statusCode = requestStatus.getStateCode();
                            String statusMsg = requestStatus.getStateMsg();
                            if (statusCode == 2003) {
                                //清除缓存
                                HttpRequestable lHttpRequestable = customEx.getlHttpRequestable();
                                deleteKeyCacheEffectiveTimeData(ModelSource.getDiskKey(lHttpRequestable));
                                //没有权限 -> 显示空列表
                                getView().showEmptyAccessCredentialsListUi();
                            } else {
                                showInfo(statusMsg);
                                getView().showFailAccessCredentialsListUi();
                            }
                        }
                        else {
                            showInfo(R.string.util_toast_failed_get_data);
                            getView().showFailAccessCredentialsListUi();
                            e.printStackTrace();
                        }
					}
				});
	}

    /**
     * Callback that updataMailboxUITv invokes on the main thread so its owner can refresh the
     * mailbox text.
     */
    public interface UpdataMailboxUI{
        void updataMailboxUITv();
    }

    public interface ScanFinishedListener {
        void scanFinished();
    }

    public void setUpdataMailboxUI(UpdataMailboxUI uait){
        this.mUpdataMailboxUI = uait;
    }
    private UpdataMailboxUI mUpdataMailboxUI;

    private Subscription mSubscriptionCountDownTV;
    /**
     * Schedules one call to the mailbox callback on the Android main thread: interval with take(1)
     * emits tick 0 without delay and completes, and the completion action does the work. A pending
     * run is cancelled first. Nothing happens if no callback is set or the view has detached by
     * then.
     */
    public void updataMailboxUITv() {
        if (!isViewAttached()) {
            return;
        }
        if (mSubscriptionCountDownTV != null && !mSubscriptionCountDownTV.isUnsubscribed()) {
            mSubscriptionCountDownTV.unsubscribe();
        }
        mSubscriptionCountDownTV = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Long>() {

                    @Override
                    public void call(Long tick) {
                    }
                })
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        if (!isViewAttached()) return;
                        if (mUpdataMailboxUI != null) {
                        	 mUpdataMailboxUI.updataMailboxUITv();
						}
                    }
                }).subscribe();
    }

    private Subscription mSubscriptionCountDown;
    /**
     * Starts a repeating refresh timer. Each cycle emits ticks 0 to 59 one second apart, starting
     * at once, and completes after about 59 seconds; the completion starts the next cycle while a
     * view is attached. Ticks are observed on the main thread, and an earlier timer from this
     * method is cancelled before a new one starts.
     */
    public void updataCacheGetPermissionCountDown() {
        if (!isViewAttached()) {
            return;
        }
        if (mSubscriptionCountDown != null && !mSubscriptionCountDown.isUnsubscribed()) {
            mSubscriptionCountDown.unsubscribe();
        }
        mSubscriptionCountDown = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(60)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Long>() {

                    @Override
                    public void call(Long tick) {
                        // Only tick 1 acts, about one second into each cycle, and only when
                        // mNotifyType is 2. That page reloads its permission list once per cycle,
                        // while other page types just let the timer run.
                        if (tick == 1 && mNotifyType == 2) {
                            updateGetPermissionUI();
                        }
                    }
                })
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        if (!isViewAttached()) return;
                        // Restarting from the completion action is what makes the timer repeat.
                        // detachView unsubscribes mSubscriptionCountDown, and the attach check
                        // here keeps a cycle that completes after detach from starting another.
                        updataCacheGetPermissionCountDown();
                    }
                }).subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    /**
     * Refreshes according to page type: types 1 and 3 reload the entrance list from the network
     * without scanning, type 2 reloads permissions, and other types do nothing.
     */
    public void updataCacheGetPermission(){
        if (!isViewAttached()) {
        	return;
        }
        if (mNotifyType == 1 || mNotifyType == 3) {
            updateAccessCredentialsNetworkList();
        } else if (mNotifyType == 2) {
            updateGetPermissionUI();
        }
    }

    private Subscription mSubscriptionGetPermission;
    /**
     * Works like updateAccessCredentialsListV2 but with the network flag forced: it rebuilds
     * mTargetAccessControlBeans and mAccessEntranceObjs with no scan, no RSSI change and no sorted
     * list. It stores its own subscription, so mSubscription is untouched, and it does not cancel
     * an earlier run before storing the new one.
     */
    public void updateGetPermissionUI() {
        SysRes.showMethodPathInLogCat(AccessControlModule.TAG, false, "updateAccessCredentialsListV2");
        if (!isViewAttached()) return;

        if (mAccessCredentialsBeanList == null || mIsRequestDataInstantly) {
            getView().showLoadingAccessCredentialsListUi();
        }
        showLog("調用AccessCredentialsListPresenter.getAccessControlListObservableV2");

        Observable<ArrayList<AccessControlBean>> accessGetPermissionObservableV2 = getTargetAccessNetworkObservableV2();

        mSubscriptionGetPermission = accessGetPermissionObservableV2.subscribe(new Action1<ArrayList<AccessControlBean>>() {

            @Override
            public void call(ArrayList<AccessControlBean> list) {
                mTargetAccessControlBeans = list;//同一个通行证对应多个门禁
                mAccessEntranceObjs = new ArrayList<>();
                for (AccessControlBean accessControlBean : mTargetAccessControlBeans) {//去除指定类型的设备
                    if (accessControlBean.getGateName().contains("05F36863F6Dzjb".toLowerCase()) || accessControlBean.getGateName().contains("05F3686C4DDzjb".toLowerCase()) || accessControlBean.getAccessName().contains("V4112725073".toLowerCase()) || accessControlBean.getAccessName().contains("V4113589385".toLowerCase())

                            || accessControlBean.getAccessName().contains("V4112719990".toLowerCase()) || accessControlBean.getAccessName().contains("V4112695440".toLowerCase())) {
                        continue;
                    }
                    if (AccessControlBean.isHardwareTypeInclude(accessControlBean.getHardwareType(), mHardwareTypeBlackList4Show)){
                        mAccessEntranceObjs.add(accessControlBean);
                    }
                }
                dismissLoadingDialog();
                if (!isViewAttached()) return;
                if (mTargetAccessControlBeans.size() == 0) {
                    //没有门禁列表：显示空列表
                    getView().showEmptyAccessCredentialsListUi();
                } else {
                    getView().showAccessCredentialsListUiAction();
                }


            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                dismissLoadingDialog();
                if (!isViewAttached()) return;
                if (ModelSourceExceptionUtils.dealCommonException(e, getView())) {
                    getView().showFailAccessCredentialsListUi();
                }
                else if (e instanceof NoSuchElementException) {
                    //没有权限 -> 显示空列表
                    getView().showEmptyAccessCredentialsListUi();
                }
                else if (e instanceof CustomErrorCodeException) {
                    CustomErrorCodeException customEx = (CustomErrorCodeException) e;
                    RequestStatus requestStatus = customEx.getRequestStatus();
                    if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView)getView(),requestStatus)) {
                        return;
                    }
                    int statusCode = requestStatus.getStateCode();
                    String statusMsg = requestStatus.getStateMsg();
                    if (statusCode == 2003) {
                        //清除缓存
                        HttpRequestable lHttpRequestable = customEx.getlHttpRequestable();
                        deleteKeyCacheEffectiveTimeData(ModelSource.getDiskKey(lHttpRequestable));
                        //没有权限 -> 显示空列表
                        getView().showEmptyAccessCredentialsListUi();
                    } else {
                        showInfo(statusMsg);
                        getView().showFailAccessCredentialsListUi();
                    }
                }
                else {
                    showInfo(R.string.util_toast_failed_get_data);
                    getView().showFailAccessCredentialsListUi();
                    e.printStackTrace();
                }
            }
        });
    }

	/**
	 * Loads without Bluetooth through the V2 model chain, from cache or network according to
	 * mIsRequestDataInstantly. mSortedAccessEntranceObjs is not rebuilt here, so
	 * getSortedAccessEntranceObjs keeps the list from an earlier load, or null if there was none.
	 */
	public void updateAccessCredentialsListV2() {
		SysRes.showMethodPathInLogCat(AccessControlModule.TAG, false, "updateAccessCredentialsListV2");
		if (!isViewAttached()) return;

		if (mAccessCredentialsBeanList == null || mIsRequestDataInstantly) {
			getView().showLoadingAccessCredentialsListUi();
		}
		showLog("調用AccessCredentialsListPresenter.getAccessControlListObservableV2");

		Observable<ArrayList<AccessControlBean>> accessControlListObservableV2 = getTargetAccessControlBeanObservableV2();

		mSubscription = accessControlListObservableV2.subscribe(new Action1<ArrayList<AccessControlBean>>() {

			@Override
			public void call(ArrayList<AccessControlBean> list) {
				mTargetAccessControlBeans = list;//同一个通行证对应多个门禁
				mAccessEntranceObjs = new ArrayList<>();
                for (AccessControlBean accessControlBean : mTargetAccessControlBeans) {//去除指定类型的设备
                    if (accessControlBean.getGateName().contains("05F36863F6Dzjb".toLowerCase()) || accessControlBean.getGateName().contains("05F3686C4DDzjb".toLowerCase()) || accessControlBean.getAccessName().contains("V4112725073".toLowerCase()) ||accessControlBean.getAccessName().contains("V4113589385".toLowerCase())

                            || accessControlBean.getAccessName().contains("V4112719990".toLowerCase()) || accessControlBean.getAccessName().contains("V4112695440".toLowerCase())) {
                        continue;
                    }
                    if (AccessControlBean.isHardwareTypeInclude(accessControlBean.getHardwareType(), mHardwareTypeBlackList4Show)){
                    mAccessEntranceObjs.add(accessControlBean);
					}

                }
                dismissLoadingDialog();
                if (!isViewAttached()) return;
                if (mTargetAccessControlBeans.size() == 0) {
                    //没有门禁列表：显示空列表
                    getView().showEmptyAccessCredentialsListUi();
                } else {
                    getView().showAccessCredentialsListUiAction();
                }



            }
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable e) {
				dismissLoadingDialog();
				if (!isViewAttached()) return;
				if (ModelSourceExceptionUtils.dealCommonException(e, getView())) {
					getView().showFailAccessCredentialsListUi();
				}
				else if (e instanceof NoSuchElementException) {
					//没有权限 -> 显示空列表
					getView().showEmptyAccessCredentialsListUi();
				}
				else if (e instanceof CustomErrorCodeException) {
					CustomErrorCodeException customEx = (CustomErrorCodeException) e;
					RequestStatus requestStatus = customEx.getRequestStatus();
					if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView)getView(),requestStatus)) {
						return;
					}
					int statusCode = requestStatus.getStateCode();
					String statusMsg = requestStatus.getStateMsg();
					if (statusCode == 2003) {
						//清除缓存
						HttpRequestable lHttpRequestable = customEx.getlHttpRequestable();
						deleteKeyCacheEffectiveTimeData(ModelSource.getDiskKey(lHttpRequestable));
						//没有权限 -> 显示空列表
						getView().showEmptyAccessCredentialsListUi();
					} else {
						showInfo(statusMsg);
						getView().showFailAccessCredentialsListUi();
					}
				}
				else {
					showInfo(R.string.util_toast_failed_get_data);
					getView().showFailAccessCredentialsListUi();
					e.printStackTrace();
				}
			}
		});
	}


	/**
	 * Log lines go to the view and are dropped while no view is attached.
	 */
	public void showLog(String msg) {
		if (isViewAttached()) {
			getView().showLog(msg);
		}
	}


    /**
     * Fetches the configured notices for the logged-in user and shows those whose notify type
     * equals mNotifyType. The request argument is created per call and gets its user from the
     * login observable.
     */
    public void getAccessSetNotify() {
    	if (!isViewAttached()) {
			return;
		}
		AccessCredentialsServerInterface.GetAccessSetNotifyArg arg = new AccessCredentialsServerInterface.GetAccessSetNotifyArg("");
		mSubscription = getView().showUserLoginUiAction()
				.flatMap(new Func1<UserInterface, Observable<ArrayList<GetAccessSetNotifyBean>>>() {
					@Override
					public Observable<ArrayList<GetAccessSetNotifyBean>> call(UserInterface ui) {
						arg.setUser(ui);
						return AccessCredentialsDataManager.sAccessCredentialsDataModel.getAccessSetNotifObservable(arg);
					}
				})
				.subscribe(new Action1<ArrayList<GetAccessSetNotifyBean>>() {
					@Override
					public void call(ArrayList<GetAccessSetNotifyBean> getAccessSetNotifyBean) {
						dismissLoadingDialog();
						if (!isViewAttached()) return;
						if (getAccessSetNotifyBean != null){
							for(int i=0;i<getAccessSetNotifyBean.size();i++){
								// Each matching entry triggers its own showNotice call, so the
								// view may receive several notices in list order, or none if no
								// type matches.
								if (getAccessSetNotifyBean.get(i).getNotifyType() == mNotifyType) {
									getView().showNotice(getAccessSetNotifyBean.get(i).getNotifyMsg());
								}
							}
						}else {
							// A null list, like a failed request below, results in showNotice with
							// an empty string.
							getView().showNotice("");
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable e) {
						dismissLoadingDialog();
						if (!isViewAttached()) return;
						getView().showNotice("");
						e.printStackTrace();
					}
				});
	}


    /**
     * Requests credentials with the network flag set and no scan, the same source that
     * updateAccessCredentialsNetworkList uses.
     */
    public Observable<ArrayList<AccessControlBean>> getTargetAccessControlBeanObservable() {
        return getAccessControlBeanListModelObservable(true, mHardwareTypeBlackList4Show);
    }

    /**
     * Uses the instance's data-source flag; the two-argument overload does the work.
     */
    public Observable<ArrayList<AccessControlBean>> getStrongerRssiBleObservable(boolean ignoreThreshold) {
        return getStrongerRssiBleObservable(mIsRequestDataInstantly, ignoreThreshold);
    }

	/**
	 * 信號最強藍牙列表（第一個） + 匹配權限 
	 */
	public Observable<ArrayList<AccessControlBean>> getStrongerRssiBleObservable(boolean isRequestDataInstantly, boolean ignoreThreshold) {
        // Joins a fresh scan with the credentials list and returns the beans to show, strongest
        // signal first. Observable.combineLatest calls the combiner once both sources have
        // emitted, and again whenever either emits later, with the latest value of the other. The
        // combiner writes the LEDevice and RSSI into the beans themselves, so the model's objects
        // carry the scan result afterwards.
        SysRes.showMethodPathInLogCat(AccessControlModule.TAG, false, "    調用方法getStrongerRssiBleObservable：匹配篩選過濾排序 信號最強藍牙列表第一個");
        return Observable.combineLatest(scanLEDeviceList(),
                getAccessControlBeanListModelObservable(isRequestDataInstantly, mHardwareTypeBlackList4Show),
                new Func2<HashMap<String, LEDevice>, ArrayList<AccessControlBean>, ArrayList<AccessControlBean>>() {

                    @Override
                    public ArrayList<AccessControlBean> call(HashMap<String, LEDevice> leDeviceHashMap, ArrayList<AccessControlBean> accessControlBeans) {
                        showLog("    調用方法getStrongerRssiBleObservable：匹配篩選過濾排序 信號最強藍牙列表第一個");
                        HashMap<String, AccessControlBean> matchedItemMap = new HashMap<>();

                        AccessControlBean temp = null;
                        if (accessControlBeans != null && accessControlBeans.size() > 0) {
                            for (int m = 0; m < accessControlBeans.size(); m++) {
                                AccessControlBean accessControlBean = accessControlBeans.get(m);
                                String ModuleMacAddr = accessControlBean.getModuleMacAddr();
                                if (!TextUtils.isEmpty(ModuleMacAddr)) {
                                    ModuleMacAddr = ModuleMacAddr.toUpperCase();
                                }
                                // The module MAC is upper-cased to match the scan map's keys. An
                                // empty or null MAC is looked up unchanged and finds nothing,
                                // because the scan never stores an empty key, so that bean gets
                                // -200.
                                LEDevice leDevice = leDeviceHashMap.get(ModuleMacAddr);
                                accessControlBean.setLEDevice(leDevice);
                                if (leDevice == null) {
                                    accessControlBean.setRssi(-200);
                                } else {
                                    accessControlBean.setRssi(leDevice.getRssi());
                                }
                                // The first bean of the input is remembered before any filtering,
                                // as the fallback result below.
                                if (m == 0) {
                                    temp = accessControlBean;
                                }

                                boolean isRssiMatchThreshold = accessControlBean.isRssiMatchThreshold();

                                // A bean is kept when isHardwareTypeInclude accepts its type and
                                // either its RSSI meets its own threshold or ignoreThreshold is
                                // true; the two log branches record why the others were dropped.
                                if (AccessControlBean.isHardwareTypeInclude(accessControlBean.getHardwareType(), mHardwareTypeBlackList4Show)) {//首先过滤类型是否匹配
                                    if (isRssiMatchThreshold || ignoreThreshold) {//藍牙設備匹配
                                        // Keyed by access-control id, so a repeated id keeps the
                                        // later bean; the model chains already emit one bean per
                                        // id.
                                        matchedItemMap.put(accessControlBean.getAccessControlId(), accessControlBean);
                                    } else {
                                        showLog("      閾值不達標（< " + accessControlBean.getThreshold() + "）：" + accessControlBean.toString());
                                    }
                                } else {
                                    showLog("      類型不匹配：" + accessControlBean.toString());
                                }
                            }
                        }


                        // With no match, this method returns a one-element list holding the first
                        // input bean, unfiltered and possibly at -200, and an empty list when the
                        // input itself is empty. getStrongerRssiBleObservableV2 returns an empty
                        // list in this case.
                        if (matchedItemMap.isEmpty()) {
                            showLog("    經過篩選後結果：");
                            showLog("      未有符合條件及權限的門禁");
                            ArrayList<AccessControlBean> accessControlBeanList= new ArrayList<>();
                            if(temp!=null){
                                accessControlBeanList.add(temp);
                            }
                            return accessControlBeanList;
                        } else {
                            ArrayList<AccessControlBean> list = new ArrayList<>();
                            Iterator iter = matchedItemMap.entrySet().iterator();
                            while (iter.hasNext()) {
                                Map.Entry entry = (Map.Entry) iter.next();
                                list.add((AccessControlBean) entry.getValue());
                            }
                            if (list.size() > 1) {
                                Comparator<AccessControlBean> comparator = new Comparator<AccessControlBean>() {

                                    @Override
                                    public int compare(AccessControlBean o1, AccessControlBean o2) {
                                        int x = Math.abs(o1.getRssi());
                                        int y = Math.abs(o2.getRssi());

                                        // Ascending absolute value puts the strongest signal
                                        // first: RSSI -45, -80 and -200 give 45, 80 and 200, so
                                        // -45 leads and unmatched beans end the list. The list was
                                        // filled in HashMap order, so beans with equal RSSI have
                                        // no fixed order.
                                        return Integer.compare(x, y);
                                    }
                                };
                                Collections.sort(list, comparator);
                            }

                            showLog("    經過排序處理");
                            StringBuilder builder = new StringBuilder();
                            for (int m = 0; m < list.size(); m++) {
                                AccessControlBean accessControlBean = list.get(m);
                                builder.append(m + 1).append(",").append(accessControlBean.toString());
                                builder.append("\n");
                            }

                            showLog("    經過篩選後結果：");
                            showLog("數據為：\n" + builder.toString());
                            return list;
                        }
                    }
                });
    }

    public Observable<ArrayList<AccessControlBean>> getStrongerRssiBleObservableV2(boolean ignoreThreshold) {
        return getStrongerRssiBleObservableV2(mIsRequestDataInstantly, ignoreThreshold);
    }

	/**
	 * 信號最強藍牙列表（第一個） + 匹配權限 
	 */
	public Observable<ArrayList<AccessControlBean>> getStrongerRssiBleObservableV2(boolean isRequestDataInstantly, boolean ignoreThreshold) {
        SysRes.showMethodPathInLogCat(AccessControlModule.TAG, false, "com.facebook.react:react-native:0.59.10");
        // Stops any scan still running on the shared BleManager before the new chain is built;
        // exceptions from cancelScan are ignored. The new scan starts only when the returned
        // observable is subscribed.
        try {
            BleManager.getInstance().cancelScan();
        }catch (Exception ignoredE){

        }
		// Same matching, filtering and sorting as getStrongerRssiBleObservable, but the
		// credentials come from the V2 model chain and no fallback bean is kept.
		return Observable.combineLatest(
				scanLEDeviceList(),
                getAccessControlBeanListModelObservableV2(isRequestDataInstantly, mHardwareTypeBlackList4Show),
				new Func2<HashMap<String, LEDevice>, ArrayList<AccessControlBean>, ArrayList<AccessControlBean>>() {

					@Override
                    public ArrayList<AccessControlBean> call(HashMap<String, LEDevice> leDeviceHashMap, ArrayList<AccessControlBean> accessControlBeans) {
						showLog("    調用方法getStrongerRssiBleObservable：匹配篩選過濾排序 信號最強藍牙列表第一個");
						HashMap<String, AccessControlBean> matchedItemMap = new HashMap<>();
						if (accessControlBeans != null && accessControlBeans.size() > 0) {
							for (int m = 0; m < accessControlBeans.size(); m++) {
								AccessControlBean accessControlBean = accessControlBeans.get(m);

								String ModuleMacAddr = accessControlBean.getModuleMacAddr();
								if (!TextUtils.isEmpty(ModuleMacAddr)) {
									ModuleMacAddr = ModuleMacAddr.toUpperCase();
								}
								LEDevice leDevice = leDeviceHashMap.get(ModuleMacAddr);
								accessControlBean.setLEDevice(leDevice);
								if (leDevice == null) {
									accessControlBean.setRssi(-200);
								} else {
									accessControlBean.setRssi(leDevice.getRssi());
								}
								boolean isRssiMatchThreshold = accessControlBean.isRssiMatchThreshold();

								if (AccessControlBean.isHardwareTypeInclude(accessControlBean.getHardwareType(), mHardwareTypeBlackList4Show)) {//首先过滤类型是否匹配
									if (isRssiMatchThreshold || ignoreThreshold) {//藍牙設備匹配
										matchedItemMap.put(accessControlBean.getAccessControlId(), accessControlBean);
									} else {
										showLog("      閾值不達標（< " + accessControlBean.getThreshold() + "）：" + accessControlBean.toString());
									}
								} else {
                                    showLog("      類型不匹配：" + accessControlBean.toString());
                                }
                            }
                        }


						if (matchedItemMap.isEmpty()) {
							showLog("    經過篩選後結果：");
							showLog("      未有符合條件及權限的門禁");
							return new ArrayList<>();
                        } else {
                            ArrayList<AccessControlBean> list = new ArrayList<>();
							Iterator iter = matchedItemMap.entrySet().iterator();
							while (iter.hasNext()) {
								Map.Entry entry = (Map.Entry) iter.next();
								list.add((AccessControlBean) entry.getValue());
							}
							if (list.size() > 1) {
								Comparator<AccessControlBean> comparator = new Comparator<AccessControlBean>() {

									@Override
									public int compare(AccessControlBean o1, AccessControlBean o2) {
										int x = Math.abs(o1.getRssi());
										int y = Math.abs(o2.getRssi());

                                        return Integer.compare(x, y);
                                    }
                                };
								Collections.sort(list, comparator);
							}

							showLog("    經過排序處理");
							StringBuilder builder = new StringBuilder();
							for (int m = 0; m < list.size(); m++) {
								AccessControlBean accessControlBean = list.get(m);
								builder.append(m + 1).append(",").append(accessControlBean.toString());
								builder.append("\n");
							}

							showLog("    經過篩選後結果：");
							showLog("數據為：\n" + builder.toString());
                            return list;
                        }
                    }
                });
    }


    /**
     * Cache or network according to mIsRequestDataInstantly; used by
     * updateAccessCredentialsListV2.
     */
    public Observable<ArrayList<AccessControlBean>> getTargetAccessControlBeanObservableV2() {
        return getAccessControlBeanListModelObservableV2(mIsRequestDataInstantly, mHardwareTypeBlackList4Show);
    }
    /**
     * Passes isRequestDataInstantly = true, which gives mode 4 when connected and 3 otherwise;
     * used by updateGetPermissionUI.
     */
    public Observable<ArrayList<AccessControlBean>> getTargetAccessNetworkObservableV2() {
        return getAccessControlBeanListModelObservableV2(true, mHardwareTypeBlackList4Show);
    }

    /**
     * Purges expired entries from the multi-process MMKV store of cache validity times. Each value
     * is parsed with the pattern yyyyMMddHHmmss, and its key is removed when that time is not
     * after now, so an entry expiring exactly now is removed. A value that does not fit the
     * pattern makes DateTime.parse throw IllegalArgumentException, which reaches the caller before
     * any observable is returned.
     */
    private void deleteCacheEffectiveTimeData() {
        MMKV mmkv = MMKV.mmkvWithID("MMAPID_ModelSource_Term_of_validity", MMKV.MULTI_PROCESS_MODE);

        String[] data = mmkv.allKeys();
        if (data != null && data.length > 0) {
            for (int m = 0; m < data.length; m++) {
                String ModuleMacAddr = data[m];
                String BufferEffectiveHours = mmkv.getString(ModuleMacAddr, "");
                DateTime mEffectiveTime = DateTime.parse(BufferEffectiveHours, DateTimeFormat.forPattern("yyyyMMddHHmmss"));
                if (!mEffectiveTime.isAfter(DateTime.now())) {
                    mmkv.remove(ModuleMacAddr);
                }
            }


        }
    }
    /**
	 * 删除指定key的缓存有效期数据
	 */
	private void deleteKeyCacheEffectiveTimeData(String key) {

		// Uses the same MMKV store as deleteCacheEffectiveTimeData. The loop removes the given key
		// only when it is present and contains "AccessGetPermission", and leaves every other key
		// in place. The key must be non-null whenever the store holds any keys.
		MMKV mmkv = MMKV.mmkvWithID("MMAPID_ModelSource_Term_of_validity", MMKV.MULTI_PROCESS_MODE);

		String[] data = mmkv.allKeys();

		if (data != null && data.length > 0) {
			for (int m = 0; m < data.length; m++) {
				String mKey = data[m];
				if (mKey.contains("AccessGetPermission") && key.equals(mKey)) {
					mmkv.remove(mKey);
				}
			}

		}

	}
    private PageType mPageType;
    /**
     * Set only by the constructors; it picks the load path of the list methods and when the
     * loading UI appears.
     */
    private boolean mIsRequestDataInstantly;
    /**
     * Stored by reference and passed to isHardwareTypeInclude at each filtering step.
     */
    private ArrayList<String> mHardwareTypeBlackList4Show;//黑名单
    private List<String> mAccessCredentialsTypeBlackList4Show;
    /**
     * Shared request argument: each credentials request sets its user on this object before
     * building the request.
     */
    private AccessCredentialsServerInterface.GetAccessCredentialsListArg mGetBuzObjListArg;
    private Subscription mSubscription;
    //bleScanResultList
	private HashMap<String, LEDevice> mLEDeviceMaps;
	private HashMap<String, BluetoothDevice> mBleDeviceMaps4DY01;
	/**
	 * Epoch milliseconds of the last call that passed the throttle in
	 * updateAccessCredentialsList(); 0 until then.
	 */
	long time;
	/**
	 * Raw credentials from the last model emission, null before one arrives; the loading-UI checks
	 * and the position getters read it.
	 */
	List<AccessCredentialsBean> mAccessCredentialsBeanList;
	private ArrayList<AccessControlBean> mTargetAccessControlBeans;
    /**
     * Builds the credentials-to-access-control chain used by the Bluetooth and network list paths.
     * Calling it first purges expired cache-validity entries and reads getView(), so a view must
     * be attached. The chain waits for the login observable, requests credentials for that user
     * with a mode chosen per subscription, and maps them to one AccessControlBean per
     * access-control id, keeping those whose hardware type passes hardwareTypeBlackList4Show.
     */
    public Observable<ArrayList<AccessControlBean>> getAccessControlBeanListModelObservable(boolean isRequestDataInstantly, ArrayList<String> hardwareTypeBlackList4Show) {
        SysRes.showMethodPathInLogCat(AccessControlModule.TAG, false, "通行數據請求" +
                (isRequestDataInstantly ? "網絡" : "緩存") +
                "getAccessControlBeanListModelObservable");
        deleteCacheEffectiveTimeData();


		return  getView().showUserLoginUiAction()
				.flatMap(new Func1<UserInterface, Observable<List<AccessCredentialsBean>>>() {
					@Override
					public Observable<List<AccessCredentialsBean>> call(UserInterface userInterface) {
						mGetBuzObjListArg.setUser(userInterface);

						// The mode starts at 3. A request for fresh data uses 4 when SysRes
						// reports a connection and stays at 3 offline; the values go to the
						// model's setMode unchanged.
						int DataSourceType = 3;
						if (isRequestDataInstantly) {
							if (SysRes.isConnected(getContext())) {
								DataSourceType = 4;
							}
							else {
								DataSourceType = 3;
							}
						}
						// mNotifyType 4 or 5, set for the club and storage pages by the page-type
						// constructor, forces mode 2 over the choice above.
						if(mNotifyType==4||mNotifyType==5){
							DataSourceType = 2;
						}
						showLog(isRequestDataInstantly ? "開始獲取網絡數據 mIsRequestDataInstantly = true" : "開始獲取緩存數據 mIsRequestDataInstantly = false");
						// The builder is told to ignore network failure, to time out after 15000
						// ms and to take "BufferEffectiveHours" for setCacheEffectiveTime; the V2
						// chain sets no timeout.
						return AccessCredentialsDataManager.sAccessCredentialsDataModel.getAccessCredentialsObjListObservable(mGetBuzObjListArg)
								.setIfIgnoreNetworkFail(true)
								.setMode(DataSourceType)
								.setTimeout(15000)
								.setCacheEffectiveTime("BufferEffectiveHours")
								.ignoreNetworkFail()
								.Observable();
					}
				})
				.map(new Func1<List<AccessCredentialsBean>, ArrayList<AccessControlBean>>() {
					@Override
					public ArrayList<AccessControlBean> call(List<AccessCredentialsBean> accessCredentialsBeanList) {
						// The raw list is stored for the position getters before it is flattened.
						mAccessCredentialsBeanList = accessCredentialsBeanList;

						showLog("  1.1 獲取全部的通行證");
						for(int m=0;m<accessCredentialsBeanList.size();m++){
							AccessCredentialsBean mm = accessCredentialsBeanList.get(m);
							// This pass only logs. Null credentials, null areas and lift-control
							// areas are left out of the log, but lift-control areas are not
							// excluded from the merge below.
							if (mm != null && mm.getAccessAreaDetails() != null && !mm.getAccessAreaDetails().isLiftControl()){
								getView().showLog("  "+(m + 1)+".可進區域："+mm.toString());
								ArrayList<AccessControlBean> accessControlList = mm.getAccessAreaDetails().getAccessControlList();
								for (int n = 0; n < accessControlList.size(); n++) {
									AccessControlBean accessControlBean = accessControlList.get(n);
									getView().showLog("         "+(n + 1)+".可前往："+accessControlBean.toString());
								}
							}

						}
						// Merges access controls across credentials by id. The first bean seen for
						// an id is stored and starts its credentials-for-same-control list with
						// that credential, and later credentials granting the same id are appended
						// to the stored bean's list. Example: credentials A and B both list id
						// "12", so one bean for "12" is kept, with list [A, B]. Only credentials
						// accepted by isAccessCredentialsTypeInBlackList take part.
						Map<String, AccessControlBean> allMatchedAccessControlBeans = new HashMap<>();

						for (int i = 0; i < accessCredentialsBeanList.size(); i++) {
                            AccessCredentialsBean accessCredentials = accessCredentialsBeanList.get(i);
                            if(accessCredentials==null ){
                                continue;
                            }
							if (accessCredentials.isAccessCredentialsTypeInBlackList(mAccessCredentialsTypeBlackList4Show)) {

								AccessAreaBean accessAreaBean = accessCredentials.getAccessAreaDetails();
								if (accessAreaBean != null) {
									ArrayList<AccessControlBean> accessControlBeanList = accessAreaBean.getAccessControlList();
									for (AccessControlBean accessControlBean : accessControlBeanList) {
										String accessControlId = accessControlBean.getAccessControlId();
                                        AccessControlBean commonAccessControlBean = allMatchedAccessControlBeans.get(accessControlId);
                                        if (commonAccessControlBean == null) {
                                            allMatchedAccessControlBeans.put(accessControlId, accessControlBean);
                                            accessControlBean.createCredentials4SameControl(accessCredentials);
                                        }
                                        else {
                                            commonAccessControlBean.getCredentials4SameControl().add(accessCredentials);
                                        }
                                        // setAccessCredentialsBean runs on every bean, stored or
                                        // not. The stored bean keeps the credential it arrived
                                        // with, and later duplicate beans are set and then
                                        // discarded.
                                        accessControlBean.setAccessCredentialsBean(accessCredentials);
									}
								}
							}
						}
						ArrayList<AccessControlBean> target = new ArrayList<>();

						// The output follows HashMap iteration order, not the server's order; any
						// order needed later comes from the sorts in the callers.
						Iterator iter = allMatchedAccessControlBeans.entrySet().iterator();
						while (iter.hasNext()) {
							Map.Entry entry = (Map.Entry) iter.next();
							AccessControlBean accessControlBean = (AccessControlBean) entry.getValue();
							if (AccessControlBean.isHardwareTypeInclude(accessControlBean.getHardwareType(), hardwareTypeBlackList4Show)) {
								target.add(accessControlBean);
							}
						}

						return target;
					}
				});
	}

    /**
     * V2 chain with the same merge and filter as getAccessControlBeanListModelObservable, but it
     * does not purge expired cache entries, set a timeout or force mode 2 for mNotifyType 4 and 5.
     */
    public Observable<ArrayList<AccessControlBean>> getAccessControlBeanListModelObservableV2(boolean isRequestDataInstantly, ArrayList<String> hardwareTypeBlackList4Show) {
        SysRes.showMethodPathInLogCat(AccessControlModule.TAG, false, "通行數據請求" +
                (isRequestDataInstantly ? "網絡" : "緩存") +
                "getAccessControlBeanListModelObservable2");
        return getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<List<AccessCredentialsBean>>>() {
                    @Override
                    public Observable<List<AccessCredentialsBean>> call(UserInterface userInterface) {
                        mGetBuzObjListArg.setUser(userInterface);

                        int DataSourceType = 3;
                        if (isRequestDataInstantly) {
                            if (SysRes.isConnected(getContext())) {
                                DataSourceType = 4;
                            }
                            else {
                                DataSourceType = 3;
                            }
                        }
                        showLog(isRequestDataInstantly ? "開始獲取網絡數據 mIsRequestDataInstantly2 = true" : "開始獲取緩存數據 mIsRequestDataInstantly2 = false");
                        return AccessCredentialsDataManager.sAccessCredentialsDataModel.getAccessCredentialsObjListObservable(mGetBuzObjListArg)
                                .setIfIgnoreNetworkFail(true)
                                .setMode(DataSourceType)
                                .ignoreNetworkFail()
                                .setCacheEffectiveTime("BufferEffectiveHours")
                                .Observable();
                    }
                })
                .map(new Func1<List<AccessCredentialsBean>, ArrayList<AccessControlBean>>() {
                    @Override
                    public ArrayList<AccessControlBean> call(List<AccessCredentialsBean> accessCredentialsBeanList) {
                        mAccessCredentialsBeanList = accessCredentialsBeanList;
                        showLog("  1.1 獲取全部的通行證");
                        for(int m=0;m<accessCredentialsBeanList.size();m++){
                            AccessCredentialsBean mm = accessCredentialsBeanList.get(m);
                            // Unlike the first chain, this log pass does not check for null
                            // credentials or areas. A null here throws inside map, and RxJava
                            // delivers that exception to the subscriber's error handler.
                            if (!mm.getAccessAreaDetails().isLiftControl()){
                                getView().showLog("  "+(m + 1)+".可進區域："+mm.toString());
                                ArrayList<AccessControlBean> accessControlList = mm.getAccessAreaDetails().getAccessControlList();
                                for (int n = 0; n < accessControlList.size(); n++) {
                                    AccessControlBean accessControlBean = accessControlList.get(n);
                                    getView().showLog("         "+(n + 1)+".可前往："+accessControlBean.toString());
                                }
                            }

                        }
                        Map<String, AccessControlBean> allMatchedAccessControlBeans = new HashMap<>();

                        for (int i = 0; i < accessCredentialsBeanList.size(); i++) {
                            AccessCredentialsBean accessCredentials = accessCredentialsBeanList.get(i);
                            if(accessCredentials==null ){
                                continue;
                            }
                            if (accessCredentials.isAccessCredentialsTypeInBlackList(mAccessCredentialsTypeBlackList4Show)) {

                                AccessAreaBean accessAreaBean = accessCredentials.getAccessAreaDetails();
                                if (accessAreaBean != null) {
                                    ArrayList<AccessControlBean> accessControlBeanList = accessAreaBean.getAccessControlList();
                                    for (AccessControlBean accessControlBean : accessControlBeanList) {
                                        String accessControlId = accessControlBean.getAccessControlId();
                                        AccessControlBean commonAccessControlBean = allMatchedAccessControlBeans.get(accessControlId);
                                        if (commonAccessControlBean == null) {
                                            allMatchedAccessControlBeans.put(accessControlId, accessControlBean);
                                            accessControlBean.createCredentials4SameControl(accessCredentials);
                                        }
                                        else {
                                            commonAccessControlBean.getCredentials4SameControl().add(accessCredentials);
                                        }
                                        accessControlBean.setAccessCredentialsBean(accessCredentials);
                                    }
                                }
                            }
                        }
                        ArrayList<AccessControlBean> target = new ArrayList<>();

                        Iterator iter = allMatchedAccessControlBeans.entrySet().iterator();
                        while (iter.hasNext()) {
                            Map.Entry entry = (Map.Entry) iter.next();
                            AccessControlBean accessControlBean = (AccessControlBean) entry.getValue();
                            if (AccessControlBean.isHardwareTypeInclude(accessControlBean.getHardwareType(), hardwareTypeBlackList4Show)) {
                                target.add(accessControlBean);
                            }
                        }

                        return target;
                    }
                });
    }

	/**
	 * Cancels any running scan, ignoring exceptions, then unsubscribes the five stored
	 * subscriptions before calling the base class. A subscription that was replaced earlier in
	 * mSubscription is not reached.
	 */
	@Override
	public void detachView(boolean retainInstance) {
        try {
            BleManager.getInstance().cancelScan();
        }catch (Exception ignoredE){

        }
		if (mSubscription != null && !mSubscription.isUnsubscribed()) {
			mSubscription.unsubscribe();
		}

        if (mSubscriptionCountDown != null && !mSubscriptionCountDown.isUnsubscribed()) {
            mSubscriptionCountDown.unsubscribe();
        }

        if (mSubscriptionGetPermission != null && !mSubscriptionGetPermission.isUnsubscribed()) {
            mSubscriptionGetPermission.unsubscribe();
        }

        if (mSubscriptionCountDownTV != null && !mSubscriptionCountDownTV.isUnsubscribed()) {
            mSubscriptionCountDownTV.unsubscribe();
        }

        if (mSubscriptionOpenTheDoor != null && !mSubscriptionOpenTheDoor.isUnsubscribed()) {
            mSubscriptionOpenTheDoor.unsubscribe();
        }

		super.detachView(retainInstance);
	}

	public List<AccessCredentialsBean> getAccessCredentialsBeanList() {
		return mAccessCredentialsBeanList;
	}

	/**
	 * Indexes the raw credentials list from the last load. It throws NullPointerException before
	 * any load and IndexOutOfBoundsException for a position outside the list;
	 * getAccessCredentialsListSize has the same null precondition.
	 */
	public AccessCredentialsBean getAccessCredentialsBean8Position(int position) {
		return mAccessCredentialsBeanList.get(position);
	}

	/**
	 * Hands the selected raw credential to the view, so a view must be attached.
	 */
	public void selectAccessCredentials(int position) {
		AccessCredentialsBean accessCredentialsBean8Position = getAccessCredentialsBean8Position(position);
		getView().showSelectedAccessCredentialsUiAction(accessCredentialsBean8Position);
	}

	public int getAccessCredentialsListSize() {
		return mAccessCredentialsBeanList.size();
	}

	public boolean isTimeSlotInclude(ArrayList<AccessCredentialsBean> accessCredentialsBeanList, DateTime now) {

		return false;
	}


}
