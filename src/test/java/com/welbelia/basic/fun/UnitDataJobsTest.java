/*
 * Logs in as the seeded user, then checks the unit-data jobs in three ways. The first drives the
 * staff defect list screen through its location spinners. Most of the rest attach presenters to
 * proxy views built by page, which record the names of the calls they receive in mCalls and the
 * message texts in mInfos, and wait until an expected call name shows up. The remaining tests
 * build request objects and inspect their arguments without sending them. page reads the logged-in
 * user when it is called, so every test logs in before it creates a page.
 */
package com.welbelia.basic.fun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Spinner;
import android.widget.TextView;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.basic.JobTest;
import com.welbelia.basic.fun.floorplan.model.FloorPlanDataManager;
import com.welbelia.basic.fun.floorplan.model.FloorPlanServerInterface;
import com.welbelia.basic.fun.floorplan.presenter.FloorPlanCreatorPresenter;
import com.welbelia.basic.fun.floorplan.presenter.FloorPlanListPresenter;
import com.welbelia.basic.fun.floorplan.presenter.FloorPlanMultiListPresenter;
import com.welbelia.basic.fun.floorplan.presenter.FloorPlanOperationPresenter;
import com.welbelia.basic.fun.floorplan.view.inter.FloorPlanCreatorView;
import com.welbelia.basic.fun.floorplan.view.inter.FloorPlanListView;
import com.welbelia.basic.fun.floorplan.view.inter.FloorPlanMultiListView;
import com.welbelia.basic.fun.floorplan.view.inter.FloorPlanOperationsView;
import com.welbelia.basic.fun.locationImage.model.LocationImageServerInterface;
import com.welbelia.basic.fun.locationImage.presenter.LocationImageCreatorPresenter;
import com.welbelia.basic.fun.locationImage.presenter.LocationImageListPresenter;
import com.welbelia.basic.fun.locationImage.presenter.LocationImageOperationPresenter;
import com.welbelia.basic.fun.locationImage.view.inter.LocationImageCreatorView;
import com.welbelia.basic.fun.locationImage.view.inter.LocationImageListView;
import com.welbelia.basic.fun.locationImage.view.inter.LocationImageOperationsView;
import com.welbelia.basic.fun.locationSelection.building.model.BuildingServerInterface;
import com.welbelia.basic.fun.locationSelection.building.model.bean.BuildingBean;
import com.welbelia.basic.fun.settinginfo.model.SettingInfoDataManager;
import com.welbelia.basic.fun.settinginfo.model.SettingInfoServerInterface;
import com.welbelia.basic.fun.settinginfo.model.bean.SettingInfoBean;
import com.welbelia.basic.fun.telInfo.telareacode.presenter.TelAreaCodeDetailPresenter;
import com.welbelia.basic.fun.telInfo.telareacode.presenter.TelAreaCodeListPresenter;
import com.welbelia.basic.fun.telInfo.telareacode.view.inter.TelAreaCodeDetailView;
import com.welbelia.basic.fun.telInfo.telareacode.view.inter.TelAreaCodeListView;
import com.welbelia.basic.fun.unitInfo.presenter.UnitInfoDetailPresenter;
import com.welbelia.basic.fun.unitInfo.presenter.UnitInfoEditorPresenter;
import com.welbelia.basic.fun.unitInfo.presenter.UnitInfoMultiListPresenter;
import com.welbelia.basic.fun.unitInfo.presenter.UnitInfoOperationPresenter;
import com.welbelia.basic.fun.unitInfo.searchType.model.SearchTypeServerInterface;
import com.welbelia.basic.fun.unitInfo.searchType.model.bean.SearchTypeBean;
import com.welbelia.basic.fun.unitInfo.searchType.presenter.SearchTypeListPresenter;
import com.welbelia.basic.fun.unitInfo.searchType.view.inter.SearchTypeListView;
import com.welbelia.basic.fun.unitInfo.view.inter.UnitInfoDetailView;
import com.welbelia.basic.fun.unitInfo.view.inter.UnitInfoEditorView;
import com.welbelia.basic.fun.unitInfo.view.inter.UnitInfoMultiListView;
import com.welbelia.basic.fun.unitInfo.view.inter.UnitInfoOperationsView;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.countrygarden.altissimo.R;
import com.welbelia.fun.estate.model.EstateServerInterface;
import com.welbelia.fun.handover.staff.followUpList.defect.view.base.DefectActivity;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;

/**
 * OT04 floor plans, location images, unit info, search types, buildings and tel area codes: the buildings of the
 * staff defect list (its own entry), and the admin presenters that no screen holds, each with the view interface
 * it is given, against the stand-in.
 */
public class UnitDataJobsTest extends JobTest {

    /** What the pages (views) were told, in order: method names, and the texts shown. */
    private final List<String> mCalls = new ArrayList<>();
    /**
     * Holds the last argument, as a string, of each message call that a page receives;
     * settingInfoPages also records a subscription error here.
     */
    private final List<String> mInfos = new ArrayList<>();

    /** A page of the view interface for the logged-in user (the presenters hold their views weakly: keep it). */
    @SuppressWarnings("unchecked")
    private <V> V page(Class<V> view) throws Exception {
        // Read once when the proxy is built and then reused for every answer, so page must come
        // after logInToMain; called before a login, the proxy would hand out whatever the
        // configuration holds then.
        final UserInterface user = AppConfiguration.getInstance().getUserLoginBean();
        // The proxy implements only the given view interface. The handler answers the few queries
        // a presenter asks of its view and records every other call.
        return (V) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{view}, (proxy, m, args) -> {
            // The first six cases return at once, so their names never reach mCalls; only the
            // message cases and the default branch are recorded.
            switch (m.getName()) {
                // Answers with a one-item Observable that emits the user captured above.
                case "showUserLoginUiAction": return Observable.just(user);
                case "getUser_2": return user;
                // The application stands in as the context, so resource lookups and anything else
                // a presenter does with the context run against the real app.
                case "getContext": return mApp;
                // The first argument is taken as a string resource id and resolved through the
                // app, so presenters get real texts.
                case "getResourceString": return mApp.getString((Integer) args[0]);
                // Identity-based hashCode and equals let the proxy sit in hash-based collections
                // and be compared with itself. Without these cases they would reach the default
                // branch and return null, which a proxy cannot unbox for a primitive return type.
                case "hashCode": return System.identityHashCode(proxy);
                case "equals": return proxy == args[0];
                // All four message kinds are recorded the same way, whatever their other arguments
                // are.
                case "showInfo": case "showError": case "showWarning": case "showDialog":
                    // Only the last argument is kept, whatever its type; a null becomes the text
                    // "null".
                    mInfos.add(String.valueOf(args[args.length - 1]));
                    // The break falls through to the recording below, so a message call is logged
                    // both as text and as a name.
                    break;
                default:
            }
            // Appended in arrival order; waitForCall and the lastIndexOf check in
            // ot04_floorPlanPages read this list.
            mCalls.add(m.getName());
            // Void methods need no value; any other method that reaches this line gets null.
            return null;
        });
    }

    /**
     * Polls through waitUntil, which idles the main looper between checks so that replies can be
     * delivered, and fails after TIMEOUT_MS.
     */
    private void waitForCall(final String name) throws InterruptedException {
        // Holds as soon as the name appears anywhere in the list, including from an earlier call.
        // A test that waits for the same name twice must clear mCalls in between, as
        // ot04_unitInfoAndSearchTypes does.
        waitUntil(name, () -> mCalls.contains(name));
    }

    /** OT04 buildings: the staff defect list's location filter lists the estate's blocks, floors and units; "Search" shows the chosen place. */
    @Test
    public void ot04_buildingsOfTheStaffDefectList() throws Exception {
        MainActivity main = logInToMain();
        // The started activity only exists as an intent at this point; the next line waits for it
        // and builds it.
        DefectActivity.startDefectStateList(main, "-1");
        // waitForStarted takes the DefectActivity intent that the app started, and launch runs it
        // through setup and an idle.
        final Activity list = launch(DefectActivity.class, waitForStarted(DefectActivity.class));
        final Spinner buildings = (Spinner) view(list, R.id.BuildingSp_ful_defect_fragment_list);
        // The block list fills after the server replies, so the test waits for exactly four
        // entries instead of checking at once.
        waitUntil("the blocks", () -> buildings.getAdapter() != null && buildings.getAdapter().getCount() == 4);
        // Index 0 is left unchecked; index 1 is the first block the test asserts on.
        assertEquals("Block 1", buildings.getAdapter().getItem(1));
        buildings.setSelection(1);
        // The idle lets the selection listener run, which fills the floor spinner that the next
        // lines read.
        idle();
        final Spinner floors = (Spinner) view(list, R.id.FloorSp_ful_defect_fragment_list);
        // Three floor entries are expected after block 1 is chosen, with 12/F at index 2.
        assertEquals(3, floors.getAdapter().getCount());
        assertEquals("12/F", floors.getAdapter().getItem(2));
        floors.setSelection(2);
        // As with the block, the idle lets the unit spinner fill for the chosen floor.
        idle();
        final Spinner units = (Spinner) view(list, R.id.UnitSp_ful_defect_fragment_list);
        assertEquals("B", units.getAdapter().getItem(1));
        units.setSelection(1);
        idle();
        // Search applies the chosen block, floor and unit; the idle afterwards lets the location
        // text update.
        view(list, R.id.SearchBtn_ful_defect_fragment_list).performClick();
        idle();
        String place = ((TextView) view(list, R.id.SearchLocationTv_ful_defect_fragment_list)).getText().toString();
        // The place text is the assertion message, so a failure shows what the screen actually
        // said.
        assertTrue(place, place.contains("Block 1") && place.contains("12/F") && place.contains("B"));
    }

    /** OT04 floor plans (admin presenters, no screen): the list (GetFloorPlanList), an upload adds one, an edit names the plan by its id. */
    @Test
    public void ot04_floorPlans() throws Exception {
        // Only the login state is needed here; the returned main page is not used.
        logInToMain();
        // The local variable keeps the proxy strongly reachable for the whole test, as the
        // presenters hold their views weakly.
        FloorPlanListView listPage = page(FloorPlanListView.class);
        FloorPlanListPresenter list = new FloorPlanListPresenter();
        list.attachView(listPage);
        list.updateFloorPlanList();
        // showFloorPlanListUi marks that the list reply has been handled, so the presenter's cache
        // can be read.
        waitForCall("showFloorPlanListUi");
        assertEquals("Flat 12B", list.getFloorPlanBean8Position(0).getName());

        FloorPlanCreatorView creatorPage = page(FloorPlanCreatorView.class);
        // The creator works on the plan with id "1".
        FloorPlanCreatorPresenter creator = new FloorPlanCreatorPresenter("1");
        creator.attachView(creatorPage);
        creator.uploadEditedFloorPlan();
        waitForCall("showUploadEditedFloorPlanSuccUi");
        // Waiting for showFloorPlanListUi again would pass at once, because the name is already in
        // mCalls from the first load. The test therefore waits on the list size reaching two.
        list.updateFloorPlanList();
        waitUntil("two plans", () -> list.getFloorPlanListSize() == 2);

        FloorPlanOperationsView operationPage = page(FloorPlanOperationsView.class);
        FloorPlanOperationPresenter operation = new FloorPlanOperationPresenter();
        operation.attachView(operationPage);
        // The edit names plan "1", and success is shown by the view call below.
        operation.editFloorPlan("1");
        waitForCall("showEditFloorPlanSuccUi");
    }

    /** OT04 floor plans page by page (the multi-page presenter, no screen): the first page holds the plan. */
    @Test
    public void ot04_floorPlanPages() throws Exception {
        logInToMain();
        FloorPlanMultiListView pagesPage = page(FloorPlanMultiListView.class);
        FloorPlanMultiListPresenter pages = new FloorPlanMultiListPresenter("1");
        pages.attachView(pagesPage);
        pages.reLoadFirstPage();
        // Holds only when the name has been recorded at some position after the first entry of
        // mCalls; if it were the very first recorded call, this would keep waiting.
        waitUntil("the first page", () -> mCalls.lastIndexOf("showFloorPlanListUi") > 0);
        // Reads the first plan from the shared data model's multi-page cache instead of from the
        // presenter.
        assertEquals("Flat 12B", FloorPlanDataManager.sFloorPlanDataModel.getFloorPlanMultiPageCache().getPageBuzObj8Position(0).getName());
    }

    /** OT04 deleting a floor plan or a location image (no page deletes one), or uploading an image, names it: its id goes out (FloorPlanId, UnitManageLocationImageId). */
    @Test
    public void ot04_requestsNameTheirTarget() throws Exception {
        // Logged in first so the requests can be built with the stored user.
        logInToMain();
        // Each request is only constructed and never sent; jsonData reads the JSON it would post,
        // and the id "7" must come back under the named key.
        assertEquals("7", jsonData(FloorPlanServerInterface.DeleteFloorPlan.newInstance(Locale.ENGLISH,
                new FloorPlanServerInterface.DeleteFloorPlanArg("7"))).get("FloorPlanId").getAsString());
        assertEquals("7", jsonData(LocationImageServerInterface.DeleteLocationImage.newInstance(Locale.ENGLISH,
                new LocationImageServerInterface.DeleteLocationImageArg("7"))).get("UnitManageLocationImageId").getAsString());
        // The upload of a new image is checked too: it must carry the same id key as the delete.
        assertEquals("7", jsonData(LocationImageServerInterface.UploadLocationImage.newAdditionInstance(Locale.ENGLISH,
                new LocationImageServerInterface.UploadLocationImageArg("7"))).get("UnitManageLocationImageId").getAsString());
    }

    /** The JsonData argument that a request sends. */
    private static JsonObject jsonData(HttpRequestable request) {
        // Takes the first request argument as a JSON string. The parse throws if it is not JSON,
        // and getAsJsonObject throws if it is not an object.
        return JsonParser.parseString((String) request.getHttpRequestArgs()[0].getValue()).getAsJsonObject();
    }

    /** The estate's settings page by page (the setting info model's multi-page requester): the first page holds them. */
    @Test
    public void settingInfoPages() throws Exception {
        logInToMain();
        final List<SettingInfoBean> first = new ArrayList<>();
        // Subscribes directly to the data model for page 1. Rows go into first, and an error is
        // turned into a string and recorded in mInfos.
        SettingInfoDataManager.sSettingInfoDataModel.getBuzObjMultiListObservable(1,
                new SettingInfoServerInterface.GetSettingInfoMultiListArg("1")).Observable().subscribe(first::addAll, e -> mInfos.add(String.valueOf(e)));
        // Stops waiting on either outcome, so an error does not run out the full timeout.
        waitUntil("the first page", () -> !first.isEmpty() || !mInfos.isEmpty());
        // On an error the expected name is compared with the error text, so the failure message
        // shows that error.
        assertEquals("Altissimo Garden", first.isEmpty() ? mInfos.get(0) : first.get(0).getName());
    }

    /** OT04 a new building, search type or estate and its delete (no page sends them) go out as the logged-in user. */
    @Test
    public void ot04_newBuildingSearchTypeAndEstateAsTheUser() throws Exception {
        logInToMain();
        // The logged-in user's id and token are the values each request must carry.
        UserInterface user = AppConfiguration.getInstance().getUserLoginBean();
        // Only the request arguments are built; nothing is sent. Arguments 1 and 2 are expected to
        // be the user id and token.
        RequestArg[] building = BuildingServerInterface.UploadBuilding.newAdditionInstance(Locale.ENGLISH,
                new BuildingServerInterface.UploadBuildingArg(new BuildingBean())).getHttpRequestArgs();
        assertEquals(user.getUserId(), building[1].getValue());
        assertEquals(user.getUserToken(), building[2].getValue());
        RequestArg[] searchType = SearchTypeServerInterface.UploadSearchType.newAdditionInstance(Locale.ENGLISH,
                new SearchTypeServerInterface.UploadSearchTypeArg(SearchTypeBean.newAdditionInstance())).getHttpRequestArgs();
        assertEquals(user.getUserId(), searchType[1].getValue());
        assertEquals(user.getUserToken(), searchType[2].getValue());
        RequestArg[] estate = EstateServerInterface.UploadEstate.newAdditionInstance(Locale.ENGLISH,
                new EstateServerInterface.UploadEstateArg("1")).getHttpRequestArgs();
        assertEquals(user.getUserId(), estate[1].getValue());
        assertEquals(user.getUserToken(), estate[2].getValue());
        // The delete requests reuse the same variables and are checked at the same two positions.
        building = BuildingServerInterface.DeleteBuilding.newInstance(Locale.ENGLISH,
                new BuildingServerInterface.DeleteBuildingArg("1")).getHttpRequestArgs();
        assertEquals(user.getUserId(), building[1].getValue());
        assertEquals(user.getUserToken(), building[2].getValue());
        searchType = SearchTypeServerInterface.DeleteSearchType.newInstance(Locale.ENGLISH,
                new SearchTypeServerInterface.DeleteSearchTypeArg("1")).getHttpRequestArgs();
        assertEquals(user.getUserId(), searchType[1].getValue());
        assertEquals(user.getUserToken(), searchType[2].getValue());
        estate = EstateServerInterface.DeleteEstate.newInstance(Locale.ENGLISH,
                new EstateServerInterface.DeleteEstateArg("1")).getHttpRequestArgs();
        assertEquals(user.getUserId(), estate[1].getValue());
        assertEquals(user.getUserToken(), estate[2].getValue());
    }

    /** OT04 location images: the unit's images (GetUnitManageLocationImageByStaff), an upload adds one, an edit names the image by its id. */
    @Test
    public void ot04_locationImages() throws Exception {
        logInToMain();
        LocationImageListView listPage = page(LocationImageListView.class);
        // The list presenter is built for "1", "12" and "B", and updateLocationImageList is called
        // with "1".
        LocationImageListPresenter list = new LocationImageListPresenter("1", "12", "B");
        list.attachView(listPage);
        list.updateLocationImageList("1");
        waitForCall("showLocationImageListUi");
        // The first image of the reply must be named Living room.
        assertEquals("Living room", list.getLocationImageBean8Position(0).getName());

        LocationImageCreatorView creatorPage = page(LocationImageCreatorView.class);
        // The creator is built with "0" and uploads; success is signalled through the view call
        // awaited next.
        LocationImageCreatorPresenter creator = new LocationImageCreatorPresenter("0");
        creator.attachView(creatorPage);
        creator.uploadEditedLocationImage();
        waitForCall("showUploadEditedLocationImageSuccUi");

        LocationImageOperationsView operationPage = page(LocationImageOperationsView.class);
        LocationImageOperationPresenter operation = new LocationImageOperationPresenter();
        operation.attachView(operationPage);
        // The edit names image "1".
        operation.editLocationImage("1");
        waitForCall("showEditLocationImageSuccUi");
    }

    /**
     * OT04 unit info and search types: the units (StaffGetUnitManageList), one's details (StaffGetUnitManageDetails), the key holders (StaffGetKeyValueList
     * DoType 1, after the presenter's "All"), the keys handed to one (AddOrUpdateUnitManage DoType 2: the details and
     * key records follow), a delete that sends no id is refused.
     */
    @Test
    public void ot04_unitInfoAndSearchTypes() throws Exception {
        logInToMain();
        UnitInfoMultiListView listPage = page(UnitInfoMultiListView.class);
        UnitInfoMultiListPresenter list = new UnitInfoMultiListPresenter();
        list.attachView(listPage);
        list.reLoadFirstPage();
        // The test waits on the presenter's own list, not on a call name, since the rows are what
        // it reads next.
        waitUntil("the units", () -> !list.getUnitInfoBeanList().isEmpty());
        assertEquals("12", list.getUnitInfoBeanList().get(0).getFloor());

        UnitInfoDetailView detailPage = page(UnitInfoDetailView.class);
        // The detail presenter is given the id of the first unit in the list loaded above.
        UnitInfoDetailPresenter detail = new UnitInfoDetailPresenter(list.getUnitInfoBeanList().get(0).getUnitInfoId());
        detail.attachView(detailPage);
        detail.updateUnitInfoDetail();
        waitForCall("showUnitInfoDetailUi");
        assertEquals("Owner", detail.getUnitInfoBean().getKeyHoldRoleName());

        SearchTypeListView typesPage = page(SearchTypeListView.class);
        SearchTypeListPresenter types = new SearchTypeListPresenter();
        types.attachView(typesPage);
        // The argument 1 is the DoType of the key holder request.
        types.updateSearchTypeList(1);
        waitForCall("showSearchTypeListUi");
        assertEquals(3, types.getSearchTypeListSize()); // the page's own "All" first
        // Index 2 is the second entry of the reply, after the presenter's own "All".
        assertEquals("Management office", types.getSearchTypeBean8Position(2).getStrValue());

        UnitInfoEditorView editorPage = page(UnitInfoEditorView.class);
        UnitInfoEditorPresenter editor = new UnitInfoEditorPresenter("1");
        editor.attachView(editorPage);
        // changeKeyHoldRole returns true before the reply arrives; success then shows as the call
        // awaited next.
        assertTrue(editor.changeKeyHoldRole(types.getSearchTypeBean8Position(2), "Keys at the counter"));
        waitForCall("showChangeKeyHoldRoleSuccUI");
        // The clear is needed because showUnitInfoDetailUi is already recorded from the first
        // detail load. Without it, the wait below would return before the new reply arrives.
        mCalls.clear();
        detail.updateUnitInfoDetail();
        waitForCall("showUnitInfoDetailUi");
        assertEquals("Management office", detail.getUnitInfoBean().getKeyHoldRoleName());
        // The first key record must carry the new holder as well.
        assertEquals("Management office", detail.getUnitInfoBean().getKeyRecord().get(0).getKeyHoldRoleName());

        UnitInfoOperationsView operationPage = page(UnitInfoOperationsView.class);
        UnitInfoOperationPresenter operation = new UnitInfoOperationPresenter();
        operation.attachView(operationPage);
        // The delete names "1", but the test expects it to be refused.
        operation.deleteUnitInfo("1");
        // The refusal arrives as the text of one of the four message calls, recorded in mInfos.
        waitUntil("the server's message", () -> mInfos.contains("UnitInfoId is empty"));
    }

    /** OT04 tel area codes: the list (GetTelAreaCodeList) and one code (GetTelAreaCodeDetail). */
    @Test
    public void ot04_telAreaCodes() throws Exception {
        logInToMain();
        TelAreaCodeListView listPage = page(TelAreaCodeListView.class);
        TelAreaCodeListPresenter list = new TelAreaCodeListPresenter();
        list.attachView(listPage);
        // The list is loaded first, and its first entry is expected to hold area code 852.
        list.updateTelAreaCodeList();
        waitForCall("showTelAreaCodeListUi");
        assertEquals("852", list.getTelAreaCodeBeanList().get(0).getAreaCode());

        TelAreaCodeDetailView detailPage = page(TelAreaCodeDetailView.class);
        // The detail presenter asks for code "2", whose name must be Macau.
        TelAreaCodeDetailPresenter detail = new TelAreaCodeDetailPresenter("2");
        detail.attachView(detailPage);
        detail.updateTelAreaCodeDetail();
        waitForCall("showTelAreaCodeDetailUi");
        assertEquals("Macau", detail.getTelAreaCodeBean().getName());
    }
}
