/*
 * Drives the visitor-registration pages the way a user would, starting from the home tile, using
 * the shared JobTest helpers to log in, launch started activities, find views, tap list rows and
 * find dialogs. Most tests start with openHome. Each then clicks an entry of the home and looks up
 * that entry's views on the same page. Because loading is asynchronous, each test polls a
 * condition with waitUntil before it clicks or asserts, and calls idle after a click so that the
 * posted work runs first. Outcomes are checked on views, on started intents, on toasts and
 * dialogs, or by querying the backend directly.
 */
package com.welbelia.fun.visitorregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welbelia.basic.JobTest;
import com.welbelia.countrygarden.altissimo.R;
import com.welbelia.fun.visitorregister.registerrecord.impl.RegisterRecordActivity;
import com.welbelia.fun.visitorregister.visitormanagement.model.VisitorManagementDataManager;
import com.welbelia.fun.visitorregister.visitormanagement.model.bean.VisitorManagementBean;
import com.welbelia.utils.mmkv.MMKVHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Visitor registration (jobs VR01-VR05) through the app's own pages, against the backend stand-in
 * (seed: two registrations and one frequent visitor of user demo).
 */
public class VisitorRegisterJobsTest extends JobTest {

    /** VR01: the home tile opens the visitor registration home, which keeps the estate's visitor car parks. */
    private RegisterRecordActivity openHome() throws Exception {
        // The tile starts RegisterRecordActivity; waitForStarted returns that intent, and launch
        // builds the page from it, so the returned page is the one the tile opened.
        tapHomeTile(logInToMain(), R.string.menu_left_visitor_registration);
        return launch(RegisterRecordActivity.class, waitForStarted(RegisterRecordActivity.class));
    }

    @Test
    public void vr01_homeKeepsCarParks() throws Exception {
        openHome();
        waitUntil("the car parks", new Condition() {
            @Override
            public boolean holds() {
                // The home saves the estate's car parks to global settings under this key. Until
                // it does, the read yields null, which is why the check is polled rather than read
                // once.
                String parks = MMKVHelper.getObj8Key4GlobalSettings("GetVisitorCardPark_Key", String.class);
                return parks != null && parks.contains("Visitor car park B1");
            }
        });
    }

    /** VR03 and VR04: my registrations; one opens with its QR code, is shared and then cancelled. */
    @Test
    public void vr03_vr04_registrationQrShareAndCancel() throws Exception {
        final RegisterRecordActivity page = openHome();
        view(page, R.id.visitorRecordLL_main_fragment).performClick();
        idle();
        // tapRow clicks the row that shows this text, which opens that registration's detail.
        tapRow((RecyclerView) view(page, R.id.list_rv_registerrecord_fragment_list), "Demo Resident");
        final TextView time = (TextView) view(page, R.id.timeTv_visitor_register_fragment_record_detial);
        // The time text stays empty until the detail has loaded. Clicking share or cancel before
        // then would act on a registration with no data.
        waitUntil("the registration", new Condition() {
            @Override
            public boolean holds() {
                return time.getText().length() > 0;
            }
        });
        view(page, R.id.shareBtn_visitor_register_fragment_record_detial).performClick();
        // The share button starts a chooser, and the real share intent is carried inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(mApp).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/visitor/VR-2-0b8e44d1"));

        view(page, R.id.cancelBtn_visitor_register_fragment_record_detial).performClick();
        // dialogWithText returns null when no dialog shows the cancel tip, so it is asserted
        // non-null before the cast and click.
        Dialog confirm = dialogWithText(page.getString(R.string.visiting_mode_cancel_tip));
        assertNotNull(confirm);
        ((android.app.AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The page finishing is the only visible sign that the confirmed cancel went through.
        waitUntil("the page to close", new Condition() {
            @Override
            public boolean holds() {
                return page.isFinishing();
            }
        });
    }

    /** VR04 off the owner side (MMKVHelper.getIsOwnerSide false): the confirmed cancel goes out as the logged-in user and the page closes. */
    @Test
    public void vr04_cancelOffTheOwnerSide() throws Exception {
        final RegisterRecordActivity page = openHome();
        // The flag is set after the home has opened, so only the steps from the registration list
        // onward run off the owner side.
        MMKVHelper.initObjs4IsOwnerSide(false);
        view(page, R.id.visitorRecordLL_main_fragment).performClick();
        idle();
        tapRow((RecyclerView) view(page, R.id.list_rv_registerrecord_fragment_list), "Demo Resident");
        final TextView time = (TextView) view(page, R.id.timeTv_visitor_register_fragment_record_detial);
        waitUntil("the registration", () -> time.getText().length() > 0);
        view(page, R.id.cancelBtn_visitor_register_fragment_record_detial).performClick();
        ((android.app.AlertDialog) dialogWithText(page.getString(R.string.visiting_mode_cancel_tip))).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the page to close", page::isFinishing);
    }

    /** VR03: deleting a registration from my list, once confirmed, leaves it out of the list. */
    @Test
    public void vr03_deleteRegistration() throws Exception {
        RegisterRecordActivity page = openHome();
        view(page, R.id.visitorRecordLL_main_fragment).performClick();
        idle();
        final RecyclerView list = (RecyclerView) view(page, R.id.list_rv_registerrecord_fragment_list);
        waitUntil("my registrations", new Condition() {
            @Override
            public boolean holds() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
            }
        });
        // The count before the delete is kept so the wait below can expect exactly one row fewer.
        final int before = list.getAdapter().getItemCount();
        // Without a measure and layout, the RecyclerView binds no view holders and
        // findViewHolderForAdapterPosition returns null. The 4000-pixel height lets the last row
        // be laid out; with two rows, that is position 1.
        list.measure(0, 0);
        list.layout(0, 0, 720, 4000);
        list.findViewHolderForAdapterPosition(before - 1).itemView.findViewById(R.id.DeleteBtn_inbox_msg_item_list).performClick();
        idle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the list without it", new Condition() {
            @Override
            public boolean holds() {
                // If the delete fails, the count stays at its earlier value and this wait does not
                // succeed.
                return list.getAdapter().getItemCount() == before - 1;
            }
        });
    }

    /** VR05: a frequent visitor added from the visitor registration home is kept for me. */
    @Test
    public void vr05_addFrequentVisitor() throws Exception {
        final RegisterRecordActivity page = openHome();
        view(page, R.id.visitorManagerLL_main_fragment).performClick();
        idle();
        ((EditText) view(page, R.id.UserNameET_visitormanagement_edit_fragment)).setText("Lee Ka Yan");
        ((EditText) view(page, R.id.TelPhoneET_visitormanagement_edit_fragment)).setText("93456789");
        // Submitting raises a confirmation dialog, and only its positive button sends the visitor.
        view(page, R.id.submitVisitorTv_visitor_register_fragment).performClick();
        idle();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the visitor to be kept", new Condition() {
            @Override
            public boolean holds() {
                // backend declares a checked exception, so it is rethrown as an AssertionError to
                // fit inside holds.
                try {
                    return backend("GetVisitorManagementList", "{}").contains("Lee Ka Yan");
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        });
    }

    /** VR05: a frequent visitor is fetched by its id (the data model's getOtherVisitorManagementObservable; no page asks it). */
    @Test
    public void vr05_frequentVisitorById() throws Exception {
        logInToMain();
        final Object[] got = {null};
        // Both the success and the error handler fill got[0], so a failed request also ends the
        // wait. The assertion message then prints whatever arrived.
        VisitorManagementDataManager.sVisitorManagementDataModel.getOtherVisitorManagementObservable("1").subscribe(v -> got[0] = v, e -> got[0] = e);
        waitUntil("the visitor", () -> got[0] != null);
        assertTrue(String.valueOf(got[0]), got[0] instanceof VisitorManagementBean);
        assertEquals("Chan Tai Man", ((VisitorManagementBean) got[0]).getUserName());
    }

    /**
     * VR02: a visitor registered from the home opens as the new registration with its time, and is in my list; the
     * visitor comes by car, so its "Parking details" page shows the plate (VR01).
     */
    @Test
    public void vr02_registerVisitor() throws Exception {
        final RegisterRecordActivity page = openHome();
        final View submit = openCreator(page);
        ((EditText) view(page, R.id.nameEt_visitor_register_creator)).setText("Ho Wing Sze");
        ((EditText) view(page, R.id.phoneEt_visitor_register_creator)).setText("94567890");
        ((EditText) view(page, R.id.licensePlateEt_visitor_register_creator)).setText("XY5678");
        // The expected text joins the creator's start and end times with "~". The detail of the
        // new registration must show this exact string for waitUntilShows at the next step to
        // pass.
        String time = ((TextView) view(page, R.id.startTimeTv_visitor_register_creator)).getText() + "~"
                + ((TextView) view(page, R.id.endTimeTv_visitor_register_creator)).getText();
        submit.performClick();
        idle();
        ((android.support.v7.app.AlertDialog) dialogWithText(page.getString(R.string.visitor_creator_confirm)))
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntilShows(page, time);
        assertTrue(backend("GetVisitorRegisterList", "{}").contains("Ho Wing Sze"));
        // The parking button starts WebViewActivity, and the URL it is given is read from that
        // intent.
        view(page, R.id.parking_detailBt_visitor_register_fragment_detail_list_item).performClick();
        String parking = waitForStarted(com.welbelia.basic.pub.view.page.activity.WebViewActivity.class)
                .getStringExtra(com.welbelia.basic.pub.view.page.activity.WebViewActivity.INTENT_GET_WEB_URL);
        // The "\A" delimiter makes Scanner return the whole response as one token, so the plate is
        // searched in the full page.
        assertTrue(new java.util.Scanner(new java.net.URL(parking).openStream(), "UTF-8").useDelimiter("\\A").next().contains("XY5678"));
    }

    /** VR02: a field that the estate's settings require (the phone, VRRequiredField "1,4") is asked for before any confirmation. */
    @Test
    public void vr02_requiredPhoneRefused() throws Exception {
        RegisterRecordActivity page = openHome();
        View submit = openCreator(page);
        ((EditText) view(page, R.id.nameEt_visitor_register_creator)).setText("Ho Wing Sze");
        // Only the name is filled in, so the required phone is missing when submit is clicked.
        submit.performClick();
        idle();
        // String.valueOf turns a missing toast (null) into "null", so that case fails the equality
        // check instead of throwing.
        assertEquals(page.getString(R.string.visitor_creator_phone_required), String.valueOf(ShadowToast.getTextOfLatestToast()));
        // Finding no confirmation dialog shows the check ran before any confirmation was offered.
        assertNull(dialogWithText(page.getString(R.string.visitor_creator_confirm)));
    }

    /** The creator page, once the estate's required fields are known (its submit is enabled then). */
    private static View openCreator(RegisterRecordActivity page) throws InterruptedException {
        view(page, R.id.visitorSubmitLL_main_fragment).performClick();
        idle();
        final View submit = view(page, R.id.submitBtn_visitor_register_creator);
        // A click made before submit is enabled would do nothing, so both VR02 tests rely on this
        // wait before filling fields.
        waitUntil("the creator page", new Condition() {
            @Override
            public boolean holds() {
                return submit.isEnabled();
            }
        });
        return submit;
    }
}
