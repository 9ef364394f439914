/*
 * Lists the logged-in user's delivery addresses in a plain ListView. onCreate waits for a user
 * from showUserLoginUiAction, then loads that user's addresses from AddressDataManager. Each
 * address becomes a two-line row. The header TextView shows a dash for an empty list and the error
 * message when loading fails.
 */
package com.welbelia.fun.goShop.ecPersonalCenter.addressManage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.basic.pub.view.newbase.AppBaseActivity;
import com.welbelia.ecommerce.function.addressManager.model.AddressDataManager;
import com.welbelia.ecommerce.function.addressManager.model.bean.AddressBean;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 我的收货地址
 */
public class AddressActivity extends AppBaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, AddressActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed when the caller is not an Activity, such as the
        // application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final TextView messageTv = new TextView(this);
        final ListView listView = new ListView(this);
        // The header carries status text above the rows, so it must be added before the adapter is
        // set.
        listView.addHeaderView(messageTv);
        setContentView(listView);
        showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<ArrayList<AddressBean>>>() {
                    @Override
                    public Observable<ArrayList<AddressBean>> call(UserInterface user) {
                        return AddressDataManager.getAddressListObservable(AddressActivity.this, user);
                    }
                })
                .subscribe(new Action1<ArrayList<AddressBean>>() {
                    @Override
                    public void call(ArrayList<AddressBean> addresses) {
                        List<String> items = new ArrayList<>();
                        for (AddressBean address : addresses) {
                            // Row format is receiver, two spaces, phone, then the full address on
                            // a second line.
                            items.add(address.getReceiver() + "  " + address.getReceiverPhone() + "\n" + address.getFullAddress());
                        }
                        // A dash marks no addresses; otherwise the header is cleared.
                        messageTv.setText(items.isEmpty() ? "-" : "");
                        listView.setAdapter(new ArrayAdapter<>(AddressActivity.this, android.R.layout.simple_list_item_1, items));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failures in login or loading both end here and replace the header text
                        // with the error message.
                        messageTv.setText(throwable.getMessage());
                    }
                });
    }
}
