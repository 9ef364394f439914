/*
 * One activity shows either the gift list or one gift's detail, chosen by whether the GiftId extra
 * is present. Both modes go through request. request waits for a logged-in user, builds the server
 * call for that user, fetches it from the Go-shop background server via ModelSource and parses the
 * JSON with Gson into the requested type. Results and error messages are written into mMessageTv,
 * which is the list header in list mode and the whole content in detail mode. Tapping a list row
 * opens this same activity in detail mode for that gift.
 */
package com.welbelia.fun.givingGift.gift.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.basic.pub.view.newbase.AppBaseActivity;
import com.welbelia.fun.givingGift.gift.GiftModule;
import com.welbelia.fun.givingGift.gift.model.GiftBean;
import com.welbelia.fun.givingGift.gift.model.GiftServerInterface;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 礼品：礼品列表，及一件礼品的详情
 */
public class GiftActivity extends AppBaseActivity {
    /** 礼品 id，与路由参数 GiftId（RouterMangerV2.GiftAppPage.GiftDetail.PARAMETER_GiftId）相同 */
    private static final String EXTRA_GiftId = "GiftId";

    /**
     * Shared by both modes and by request's error handler; it is the ListView header in list mode
     * and the sole content view in detail mode.
     */
    private TextView mMessageTv;

    public static void startGiftListPage(Context context) {
        // A null id is what selects list mode in onCreate.
        start(context, null);
    }

    public static void startGiftDetailPage(Context context, String giftId) {
        start(context, giftId);
    }

    private static void start(Context context, String giftId) {
        Intent intent = new Intent(context, GiftActivity.class).putExtra(EXTRA_GiftId, giftId);
        // Starting an activity from a non-Activity context, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String giftId = getIntent().getStringExtra(EXTRA_GiftId);
        mMessageTv = new TextView(this);
        // A missing extra means list mode, and any id, even an empty one, means detail mode.
        if (giftId == null) {
            final ListView listView = new ListView(this);
            // The header occupies list position 0, so row positions are shifted by the header
            // count in the click handler.
            listView.addHeaderView(mMessageTv);
            setContentView(listView);
            // The TypeToken keeps the generic ArrayList<GiftBean> type, so Gson builds GiftBean
            // elements rather than maps.
            request(new Func1<UserInterface, HttpRequestable>() {
                @Override
                public HttpRequestable call(UserInterface user) {
                    return new GiftServerInterface.GetGiftList(user);
                }
            }, new TypeToken<ArrayList<GiftBean>>() {
            }.getType(), new Action1<ArrayList<GiftBean>>() {
                @Override
                public void call(final ArrayList<GiftBean> gifts) {
                    List<String> names = new ArrayList<>();
                    for (GiftBean gift : gifts) {
                        // Each row reads as the name, two spaces and the points, for example "Mug
                        // 200".
                        names.add(gift.getName() + "  " + gift.getPoints());
                    }
                    // A dash marks an empty list; otherwise the header text is cleared.
                    mMessageTv.setText(gifts.isEmpty() ? "-" : "");
                    listView.setAdapter(new ArrayAdapter<>(GiftActivity.this, android.R.layout.simple_list_item_1, names));
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Converts a list position to a gift index. With one header, position
                            // 1 maps to gifts[0], and tapping the header gives -1, which is
                            // ignored.
                            int index = position - listView.getHeaderViewsCount();
                            if (index >= 0) {
                                startGiftDetailPage(GiftActivity.this, gifts.get(index).getGiftId());
                            }
                        }
                    });
                }
            });
        } else {
            // Detail mode has no list; the single TextView receives the name, points and
            // description on three lines.
            setContentView(mMessageTv);
            request(new Func1<UserInterface, HttpRequestable>() {
                @Override
                public HttpRequestable call(UserInterface user) {
                    return new GiftServerInterface.GetGiftDetail(user, giftId);
                }
            }, GiftBean.class, new Action1<GiftBean>() {
                @Override
                public void call(GiftBean gift) {
                    mMessageTv.setText(gift.getName() + "\n" + gift.getPoints() + "\n" + gift.getDescription());
                }
            });
        }
    }

    /**
     * resultType must describe T, because the Gson result is returned as T without a check. A
     * mismatch surfaces as a ClassCastException in onResult.
     */
    private <T> void request(final Func1<UserInterface, HttpRequestable> requestCreator, final Type resultType, Action1<T> onResult) {
        showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<T>>() {
                    @Override
                    public Observable<T> call(UserInterface user) {
                        // A new ModelSource is built for each user the login observable emits, so
                        // each emission sends one request.
                        return new ModelSource<T>(GiftModule.getInstance().getContext(), GiftModule.getInstance().getGoShopBgServerOption(),
                                requestCreator.call(user), new Func1<String, T>() {
                            @Override
                            public T call(String s) {
                                return new Gson().fromJson(s, resultType);
                            }
                        })
                                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<T>createPreHandleErrorcodeFunc())
                                .setMode(2)
                                .Observable();
                    }
                })
                .subscribe(onResult, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any failure, including login or parsing, shows its message in
                        // mMessageTv.
                        mMessageTv.setText(throwable.getMessage());
                    }
                });
    }
}
