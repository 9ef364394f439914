/*
 * Shows either the easy-activity list or one activity's details in the same activity, chosen by
 * the id extra. An id of 0 means the list; any other value means details. Both paths go through
 * request, which waits for a logged-in user from showUserLoginUiAction and builds the server call
 * from that user's token. It parses the JSON reply with Gson into the given type and hands it to a
 * UI callback. Tapping a list row starts another NaActivity with that row's id, so the list and
 * detail screens are two instances of this class. mMessageTv is shared by both modes and also
 * shows any request error.
 */
package com.welbelia.fun.activityRegistion;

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
import com.welbelia.fun.appPage.view.inter.AppPageContainerAppView;
import com.welbelia.fun.l_register_activity.ActivityRegisterModule;
import com.welbelia.fun.l_register_activity.register.model.NaServerInterface;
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
 * 易活动（活动报名）：活动列表及活动详情
 */
public class NaActivity extends AppBaseActivity {
    /**
     * Key of the long id extra; an absent extra reads as 0 and so selects the list.
     */
    private static final String EXTRA_EasyActivityId = "EXTRA_EasyActivityId";

    /**
     * 一个活动
     */
    public static class EasyActivityBean {
        /**
         * Gson fills these fields by reflection, so the JSON keys must match the capitalised field
         * names exactly, for example "Title".
         */
        private long EasyActivityId;
        private String Title;
        private String ActivityTime;
        private String Content;

        public long getEasyActivityId() {
            return EasyActivityId;
        }

        public String getTitle() {
            return Title;
        }

        public String getActivityTime() {
            return ActivityTime;
        }

        public String getContent() {
            return Content;
        }
    }

    /**
     * List header in list mode, the whole page in detail mode, and the error text in both.
     */
    private TextView mMessageTv;

    /**
     * @param appPageContainer 活动中的 App 页面地址由它打开
     */
    public static void startNaHomeMultiList(Context context, AppPageContainerAppView appPageContainer) {
        // Id 0 opens list mode; appPageContainer is not passed on.
        start(context, 0);
    }

    public static void startNaActivityDetail(Context context, long easyActivityId) {
        start(context, easyActivityId);
    }

    private static void start(Context context, long easyActivityId) {
        Intent intent = new Intent(context, NaActivity.class).putExtra(EXTRA_EasyActivityId, easyActivityId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Default 0 makes a missing extra behave like a list request.
        final long easyActivityId = getIntent().getLongExtra(EXTRA_EasyActivityId, 0);
        mMessageTv = new TextView(this);
        if (easyActivityId == 0) {
            final ListView listView = new ListView(this);
            // The header takes list position 0, which the click handler below has to subtract.
            listView.addHeaderView(mMessageTv);
            setContentView(listView);
            // The TypeToken keeps the generic ArrayList<EasyActivityBean> type for Gson, which a
            // plain class literal would lose.
            request(new Func1<UserInterface, HttpRequestable>() {
                @Override
                public HttpRequestable call(UserInterface user) {
                    return NaServerInterface.GetEasyActivityList.getInstance(new NaServerInterface.GetEasyActivityListArg(user.getUserToken()));
                }
            }, new TypeToken<ArrayList<EasyActivityBean>>() {
            }.getType(), new Action1<ArrayList<EasyActivityBean>>() {
                @Override
                public void call(final ArrayList<EasyActivityBean> activities) {
                    List<String> titles = new ArrayList<>();
                    for (EasyActivityBean bean : activities) {
                        titles.add(bean.getTitle() + "\n" + bean.getActivityTime());
                    }
                    // Shows "-" for an empty list and clears the header text otherwise, including
                    // any earlier error.
                    mMessageTv.setText(activities.isEmpty() ? "-" : "");
                    listView.setAdapter(new ArrayAdapter<>(NaActivity.this, android.R.layout.simple_list_item_1, titles));
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Converts the list position to an index into activities. With one
                            // header, position 3 gives index 2, and a tap on the header gives -1,
                            // which is ignored.
                            int index = position - listView.getHeaderViewsCount();
                            if (index >= 0) {
                                startNaActivityDetail(NaActivity.this, activities.get(index).getEasyActivityId());
                            }
                        }
                    });
                }
            });
        } else {
            // Detail mode has no list, so the text view is the whole content.
            setContentView(mMessageTv);
            request(new Func1<UserInterface, HttpRequestable>() {
                @Override
                public HttpRequestable call(UserInterface user) {
                    return NaServerInterface.GetEasyActivityDetails.getInstance(
                            new NaServerInterface.GetEasyActivityDetailsArg(user.getUserToken(), easyActivityId));
                }
            }, EasyActivityBean.class, new Action1<EasyActivityBean>() {
                @Override
                public void call(EasyActivityBean bean) {
                    // Layout is title, time, a blank line, then the content.
                    mMessageTv.setText(bean.getTitle() + "\n" + bean.getActivityTime() + "\n\n" + bean.getContent());
                }
            });
        }
    }

    /**
     * T comes from onResult, but Gson's fromJson with a Type is unchecked, so resultType must
     * describe the same T or the callback gets a wrong object at run time.
     */
    private <T> void request(final Func1<UserInterface, HttpRequestable> requestCreator, final Type resultType, Action1<T> onResult) {
        // Each user emitted by the login action is turned into one server request; the request is
        // built only after a user exists, because it needs the token.
        showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<T>>() {
                    @Override
                    public Observable<T> call(UserInterface user) {
                        // Uses the registration module's background server; server error codes are
                        // pre-handled before the reply string is parsed.
                        return new ModelSource<T>(NaActivity.this, ActivityRegisterModule.getInstance().getBgServerOption(),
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
                        // Any failure in login, request or parsing ends the stream here and shows
                        // the throwable's message in place of the content.
                        mMessageTv.setText(throwable.getMessage());
                    }
                });
    }
}
