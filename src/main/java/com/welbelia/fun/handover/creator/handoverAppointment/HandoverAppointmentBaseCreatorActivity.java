/*
 * Base for creator activities that implements HoaPageStarterView navigation. Exiting the module
 * opens MainActivity, and pageBack defers to the subclass's closePage. The page starters launch
 * the creator or reserve activity from getActivity() and return an RxActivityResult observable.
 * Subclasses must provide closePage.
 */
package com.welbelia.fun.handover.creator.handoverAppointment;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.basic.AppApplication;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentRecord;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaPageStarterView;
import com.welbelia.utils.mmkv.MMKVHelper;

import org.joda.time.DateTime;

import rx.Observable;

import rx_activity_result.Result;

public abstract class HandoverAppointmentBaseCreatorActivity extends AppBaseActivity implements HoaPageStarterView {

	@Override
	public void exitHoaModule() {
		MainActivity.start(this);
	}

	@Override
	public void pageBack() {
		closePage();
	}

	protected abstract void closePage();

	@Override
	public void goBackPage(int countOfBack) {
		// Delegates to AppApplication with the number of pages to go back.
		AppApplication.goBackPage(countOfBack);
	}

	@Override
	public <T extends Fragment> Observable<Result<T>> showHoaSelection(Context context, T t) {
		// The same instant is both cached with the stored user bean and sent to the started page
		// as its ISO-8601 string form, so the two values match.
		DateTime now = DateTime.now();
		HoaDataManager.saveSignedDateCache(now, MMKVHelper.getUserBean(UserBean.class));
		String signupDate = now.toString();
		return HandoverAppointmentCreatorActivity.startHoaSelection(getActivity(), t, signupDate);
	}

	@Override
	public <T extends Fragment> Observable<Result<T>> showHoaSelection4Reserve(Context context, T t, HandoverAppointmentRecord mHandoverAppointmentRecord) {
		return HandoverAppointmentActivity4Reserve.startHoaSelection(getActivity(), t, mHandoverAppointmentRecord);
	}

	@Override
	public <T extends Fragment> Observable<Result<T>> showHoaTipsPage(Context context, T t, String appointmentDate, String tip) {
		// appointmentDate is passed as startHoaTip's pageTag argument and tip as the message.
		return HandoverAppointmentActivity4Reserve.startHoaTip(getActivity(), t, appointmentDate, tip);
	}

	@Override
	public <T extends Fragment> Observable<Result<T>> showHoaStateList(Context context, T t, String data) {
		return Observable.empty();
	}

	@Override
	public <T extends Fragment> Observable<Result<T>> showHoaRecordDetail(Context context, T t, String data) {
		return Observable.empty();
	}
}
