/*
 * Shows a meeting-room backend reply as plain text. The static start helpers store a method name
 * and an optional id parameter in the Intent. onCreate waits for a logged-in user from
 * showUserLoginUiAction, builds an EmRequest from those extras and fetches it through ModelSource
 * with the EmModule server option. It parses the reply as JSON and writes it as key: value lines
 * into a scrolling TextView. The subscription is kept so onDestroy can cancel it. The
 * container-view methods return null or do nothing.
 */
package com.welbelia.fun.easyMeeting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.basic.pub.view.newbase.AppBaseActivity;
import com.welbelia.fun.easyMeeting.model.EmServerInterface;
import com.welbelia.fun.easyMeeting.view.base.EmBaseFragment;
import com.welbelia.fun.easyMeeting.view.inter.EmContainerView;
import com.welbelia.fun.easyMeeting.view.inter.EmTitleBarView;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 易会议：会议室列表、会议室详情、预订记录及预订详情（以文字显示后台返回的资料）
 */
public class EasyMeetingActivity extends AppBaseActivity implements EmContainerView {
    /**
     * Intent extra keys: server method name, name of the id parameter, and its value.
     */
    private static final String EXTRA_Method = "EXTRA_Method";
    private static final String EXTRA_IdName = "EXTRA_IdName";
    private static final String EXTRA_Id = "EXTRA_Id";

    private TextView mContentTv;
    private Subscription mSubscription;

    public static void start(Context context) {
        // A null id name means EmRequest adds no id field, so the 0 is never sent.
        start(context, EmServerInterface.METHOD_MeetingRoomList, null, 0);
    }

    public static void startRoomDetail(Context context, long meetingRoomId) {
        start(context, EmServerInterface.METHOD_MeetingRoomDetail, "MeetingRoomId", meetingRoomId);
    }

    public static void startOrderList(Context context) {
        start(context, EmServerInterface.METHOD_MeetingRoomOrdersList, null, 0);
    }

    /**
     * @param meetingRoomId 未知时为 0
     */
    public static void startOrderDetail(Context context, long ordersId, long meetingRoomId) {
        start(context, EmServerInterface.METHOD_MeetingRoomOrdersDetails, "OrdersId", ordersId);
    }

    private static void start(Context context, String method, String idName, long id) {
        Intent intent = new Intent(context, EasyMeetingActivity.class)
                .putExtra(EXTRA_Method, method).putExtra(EXTRA_IdName, idName).putExtra(EXTRA_Id, id);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, or
        // Android refuses the launch.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is built in code, a TextView inside a ScrollView, so long replies can scroll.
        ScrollView scrollView = new ScrollView(this);
        mContentTv = new TextView(this);
        scrollView.addView(mContentTv);
        setContentView(scrollView);
        final Intent intent = getIntent();
        // For each user the login action emits, flatMap issues one server request with that user's
        // credentials.
        mSubscription = showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<JsonElement>>() {
                    @Override
                    public Observable<JsonElement> call(UserInterface user) {
                        EmServerInterface.EmRequest request = new EmServerInterface.EmRequest(intent.getStringExtra(EXTRA_Method), user,
                                intent.getStringExtra(EXTRA_IdName), intent.getLongExtra(EXTRA_Id, 0));
                        return new ModelSource<>(EasyMeetingActivity.this, EmModule.getInstance().getBgServerOption(), request,
                                new Func1<String, JsonElement>() {
                                    @Override
                                    public JsonElement call(String s) {
                                        // Parses the raw reply text into a JsonElement; malformed
                                        // text makes Gson throw JsonSyntaxException.
                                        return JsonParser.parseString(s);
                                    }
                                })
                                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<JsonElement>createPreHandleErrorcodeFunc())
                                .setMode(2)
                                .Observable();
                    }
                })
                .subscribe(new Action1<JsonElement>() {
                    @Override
                    public void call(JsonElement result) {
                        StringBuilder sb = new StringBuilder();
                        // An array prints each element followed by a blank line. For example,
                        // [{"a":1},{"a":2}] becomes "a: 1", a blank line, "a: 2", and a blank
                        // line.
                        if (result.isJsonArray()) {
                            for (JsonElement item : result.getAsJsonArray()) {
                                append(sb, item);
                                sb.append('\n');
                            }
                        } else {
                            append(sb, result);
                        }
                        // Shows "-" when nothing was appended, e.g. for an empty array.
                        mContentTv.setText(sb.length() == 0 ? "-" : sb);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failures are shown as the exception's message in place of the content.
                        mContentTv.setText(throwable.getMessage());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        if (mSubscription != null) {
            // Stops the request so its callbacks no longer write to this destroyed activity's
            // TextView.
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Formats one element. A non-object is written on its own line, primitives without quotes. An
     * object gives one line per top-level member, with nested values as compact JSON. For example,
     * {"Name":"A","Tags":["x"]} gives "Name: A" and "Tags: [\"x\"]".
     */
    private static void append(StringBuilder sb, JsonElement element) {
        if (!element.isJsonObject()) {
            sb.append(element.isJsonPrimitive() ? element.getAsString() : element.toString()).append('\n');
            return;
        }
        JsonObject object = element.getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            JsonElement value = entry.getValue();
            sb.append(entry.getKey()).append(": ").append(value.isJsonPrimitive() ? value.getAsString() : value.toString()).append('\n');
        }
    }

    /**
     * This page has no title bar or fragments, so the container methods return null or do nothing.
     */
    @Override
    public EmTitleBarView getEmToolBarView() {
        return null;
    }

    @Override
    public void setCurrentFragment(EmBaseFragment fragment) {
    }
}
