/*
 * Drives the events, meeting-room and company features of the app through app-page routes, data
 * models and raw request objects against the backend, checking both what the pages show and what
 * the server answers. The page tests start a route from home, take the started intent with
 * waitForStarted, launch it, then poll with waitUntil until the first ListView or TextView that
 * find meets in the view tree holds the expected text. The registration tests skip the pages:
 * register builds the submit argument and send pushes any request through ModelSource, blocking
 * until a result or an error fills a one-slot array. Every test logs in first, because the user
 * token and login bean are read from AppConfiguration afterwards.
 */
package com.welbelia.fun.easyMeeting;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.welbelia.basic.JobTest;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.fun.activityRegistion.NaActivity;
import com.welbelia.fun.companyList.model.CompanyDataModel;
import com.welbelia.fun.companyList.model.CompanyServerInterface;
import com.welbelia.fun.companyList.model.bean.CompanyDetailBean;
import com.welbelia.fun.companyList.model.bean.CompanyListBean;
import com.welbelia.fun.l_register_activity.ActivityRegisterModule;
import com.welbelia.fun.l_register_activity.register.model.NaServerInterface;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import rx.functions.Action1;

/**
 * Easy activity, easy meeting and the company list (jobs OT01-OT03) through the app-page routes that web pages,
 * banners and push messages open, against the backend stand-in.
 */
public class EasyJobsTest extends JobTest {

    /** OT01: /easyActivity/easyActivityList lists the estate's events, newest first; one opens with its detail. */
    @Test
    public void ot01_easyActivityListAndDetail() throws Exception {
        MainActivity main = logInToMain();
        main.startAppPage("App://com.welbelia.local/easyActivity/easyActivityList?pageSource=appLocal");
        NaActivity page = launch(NaActivity.class, waitForStarted(NaActivity.class));
        // find searches depth first, so the events list is taken to be the first ListView in the
        // page.
        final ListView events = (ListView) find(page.getWindow().getDecorView(), ListView.class);
        waitUntil("the events", new Condition() {
            @Override
            public boolean holds() {
                // Header views count in the adapter's count, so events have arrived only once the
                // count exceeds the headers; with one header, a count of 1 is still empty.
                return events.getAdapter() != null && events.getAdapter().getCount() > events.getHeaderViewsCount();
            }
        });
        // Adapter position of the first event, past the headers; with one header it is 1.
        int first = events.getHeaderViewsCount();
        // The first row after the headers must be the newest event.
        assertEquals("Yoga in the park\n2027-01-03 08:00-09:00", events.getAdapter().getItem(first));
        // Clicks the second event (position first + 1); no row view or id is passed, so the list's
        // item listener works from the position alone.
        events.performItemClick(null, first + 1, 0);
        NaActivity detail = launch(NaActivity.class, waitForStarted(NaActivity.class));
        // The detail page's first TextView is taken to hold the event; startsWith allows more text
        // after the title and time.
        final TextView text = (TextView) find(detail.getWindow().getDecorView(), TextView.class);
        waitUntil("the event", new Condition() {
            @Override
            public boolean holds() {
                return text.getText().toString().startsWith("Christmas fair\n2026-12-24 14:00-18:00");
            }
        });
    }

    /** OT02: the meeting rooms and my meeting-room booking, each from its route. */
    @Test
    public void ot02_meetingRoomsAndMyBooking() throws Exception {
        MainActivity main = logInToMain();
        main.startAppPage("App://com.welbelia.local/easyMeeting/meetingRoomList?pageSource=appLocal");
        waitForText(launch(EasyMeetingActivity.class, waitForStarted(EasyMeetingActivity.class)), "Name: Meeting room A");
        // The same home page starts the second route; the booking is picked by ordersId 1 in the
        // query.
        main.startAppPage("App://com.welbelia.local/easyMeeting/meetingRoomOrdersDetails?ordersId=1&pageSource=appLocal");
        waitForText(launch(EasyMeetingActivity.class, waitForStarted(EasyMeetingActivity.class)), "StartTime: 2026-12-28T10:00:00");
    }

    /** OT03: the company list and a company's detail through the company data model (no page uses it). */
    @Test
    public void ot03_companies() throws Exception {
        // No home page is opened here; the data model needs only the login bean that logIn stores.
        logIn("demo", "demo1234");
        CompanyServerInterface.GetCompanyMultiListArg listArg = new CompanyServerInterface.GetCompanyMultiListArg();
        listArg.setUser(AppConfiguration.getInstance().getUserLoginBean());
        final List<CompanyListBean> companies = new ArrayList<>();
        // Page 1 of the list; the callback fills companies later, so the wait below polls until it
        // is non-empty.
        new CompanyDataModel().getBuzObjMultiListObservable(1, listArg).Observable().subscribe(new Action1<List<CompanyListBean>>() {
            @Override
            public void call(List<CompanyListBean> list) {
                companies.addAll(list);
            }
        });
        waitUntil("the companies", new Condition() {
            @Override
            public boolean holds() {
                return !companies.isEmpty();
            }
        });
        // The detail is asked for the first listed company, so the address check depends on the
        // list's order.
        CompanyServerInterface.GetCompanyDetailArg detailArg = new CompanyServerInterface.GetCompanyDetailArg(companies.get(0).getCompanyId());
        detailArg.setUser(AppConfiguration.getInstance().getUserLoginBean());
        // A one-element array lets the anonymous callback hand its bean to the wait condition.
        final CompanyDetailBean[] detail = new CompanyDetailBean[1];
        new CompanyDataModel().getCompanyDetailObservable(detailArg).subscribe(new Action1<CompanyDetailBean>() {
            @Override
            public void call(CompanyDetailBean bean) {
                detail[0] = bean;
            }
        });
        waitUntil("the company", new Condition() {
            @Override
            public boolean holds() {
                return detail[0] != null;
            }
        });
        assertEquals("Tower 1, 12/F", detail[0].getAddress());
    }

    /** OT01: a submitted registration lists among the user's orders, waiting; validated once, it changes state. */
    @Test
    public void ot01_registrationListsAmongOrdersAndValidatesOnce() throws Exception {
        String token = logInToken();
        // Event 1, one ticket; a ResultType of 1 is the accepted answer.
        JsonObject result = register(token, 1, 1);
        assertEquals(1, result.get("ResultType").getAsInt());
        long ordersId = result.get("OrdersId").getAsLong();
        boolean listed = false;
        // listed turns true when any order has the new id with status 1 (waiting); |= keeps it
        // true once found.
        for (JsonElement order : send(NaServerInterface.GetOrdersList.getInstance(new NaServerInterface.GetOrdersListArg(token))).getAsJsonArray()) {
            listed |= order.getAsJsonObject().get("OrdersId").getAsLong() == ordersId && order.getAsJsonObject().get("OrdersStatus").getAsInt() == 1;
        }
        assertEquals(true, listed);
        // The same check request is sent again after validation, to see that it is then refused.
        NaServerInterface.ValidOrdersInfo check = NaServerInterface.ValidOrdersInfo.getInstance(new NaServerInterface.ValidOrdersInfoArg(token, String.valueOf(ordersId)));
        assertEquals(1, send(check).getAsJsonObject().get("ResultType").getAsInt());
        NaServerInterface.OrdersStatusChange validate = NaServerInterface.OrdersStatusChange.getInstance(new NaServerInterface.OrdersStatusChangeArg(token, ordersId));
        assertEquals(1, send(validate).getAsJsonObject().get("ResultType").getAsInt());
        // After validation the order's status has moved from 1 to 2.
        assertEquals(2, send(NaServerInterface.GetOrdersDetails.getInstance(new NaServerInterface.GetOrdersDetailsArg(token, ordersId)))
                .getAsJsonObject().get("OrdersStatus").getAsInt());
        // Both the check and a second validation are refused now, so an order validates only once.
        assertEquals("The order cannot be validated", send(check).getAsJsonObject().get("ResultMessage").getAsString());
        assertEquals("The order cannot be validated", send(validate).getAsJsonObject().get("ResultMessage").getAsString());
    }

    /** OT01 refusals: more tickets than are left, and a ticket of another event, make no order. */
    @Test
    public void ot01_registrationRefusals() throws Exception {
        String token = logInToken();
        // 100000 tickets is more than any left; event 2 fails because register always asks for
        // ticket 1.
        assertEquals("Not enough tickets left", register(token, 1, 100000).get("ResultMessage").getAsString());
        assertEquals("No such ticket", register(token, 2, 1).get("ResultMessage").getAsString());
    }

    /** The registration form's submit: Num tickets of ticket 1 for the event. */
    private JsonObject register(String token, long easyActivityId, int num) throws InterruptedException {
        NaServerInterface.SubmitPropertyContentArg submit = new NaServerInterface.SubmitPropertyContentArg();
        submit.setUserToken(token);
        submit.setEasyActivityId(easyActivityId);
        submit.setTicketId(1);
        submit.setNum(num);
        return send(NaServerInterface.SubmitPropertyContent.getInstance(submit)).getAsJsonObject();
    }

    private String logInToken() throws Exception {
        // The token is read only after logIn, which stores the login bean in AppConfiguration.
        logIn("demo", "demo1234");
        return AppConfiguration.getInstance().getUserLoginBean().getUserToken();
    }

    /** Sends one request of the app the way its pages do (the module's server option, error states as errors). */
    private JsonElement send(HttpRequestable request) throws InterruptedException {
        // Holds either the parsed JsonElement or the Throwable; it stays null until one of the two
        // callbacks runs.
        final Object[] answer = new Object[1];
        // JsonParser::parseString turns the answer's body into the JsonElement that send returns.
        new ModelSource<JsonElement>(mApp, ActivityRegisterModule.getInstance().getBgServerOption(), request, JsonParser::parseString)
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<JsonElement>createPreHandleErrorcodeFunc())
                .setMode(2)
                .Observable()
                .subscribe(result -> answer[0] = result, error -> answer[0] = error);
        // The wait names the request's method, so a timeout says which call got no answer.
        waitUntil("the answer to " + request.getMethodName(), () -> answer[0] != null);
        if (answer[0] instanceof Throwable) {
            // An error answer fails the test with its cause instead of a ClassCastException at the
            // cast below.
            throw new AssertionError((Throwable) answer[0]);
        }
        return (JsonElement) answer[0];
    }

    private static void waitForText(final android.app.Activity page, final String line) throws InterruptedException {
        // Only the page's first TextView is watched, and contains lets the line sit among other
        // text.
        final TextView text = (TextView) find(page.getWindow().getDecorView(), TextView.class);
        waitUntil("the line " + line, new Condition() {
            @Override
            public boolean holds() {
                return text.getText().toString().contains(line);
            }
        });
    }

    /** The first view of the class in the tree. */
    static View find(View v, Class<? extends View> cls) {
        // Pre-order search: the view is checked before its children, and null comes back when no
        // view of the class exists.
        if (cls.isInstance(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), cls);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
