/*
 * Serves defect records on top of BaseBuzObjDataManager. The overrides supply request builders
 * from HandoverV2DefectServerInterface and Gson parsers for lists, details, results and single
 * beans. An inner paged cache of ten items is bound to this model. The request methods in the
 * second region each end in a ModelSource with the same non-null check, error-code handler, log
 * mode and mode. Submissions that carry local pictures first upload them through
 * HandoverV2DataManager, and only then send their request with the returned URLs.
 */
package com.welbelia.fun.handoverv2.defect.model;

import android.content.Context;
import android.text.TextUtils;

import com.welbelia.Module.bean.UserInfo;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.fun.handoverv2.HandoverV2Module;
import com.welbelia.fun.handoverv2.defect.model.bean.FoaRecord;
import com.welbelia.fun.handoverv2.defect.model.bean.PreDefectBean;
import com.welbelia.fun.handoverv2.defect.model.bean.ResultTypeBean;
import com.welbelia.fun.handoverv2.defect.model.bean.StaffBean;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.HandoverV2DataManager;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.InterfaceObj;
import com.welbelia.fun.handoverv2.prehandoverpoint.model.bean.ResultBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.functions.Func1;

/**
 * 缺陷（修繕單 / 预验收记录）数据model层：列表、详情、提交与各项修改；context、ServerOption 与语言取自 HandoverV2Module（由 AppApplication 设置）
 */
public class PreDefectDataModel extends BaseBuzObjDataManager<PreDefectBean, ResultTypeBean,
        HandoverV2DefectServerInterface.UploadPreDefectArg,
        HandoverV2DefectServerInterface.DeletePreDefectArg,
        HandoverV2DefectServerInterface.GetPreDefectDetailArg,
        HandoverV2DefectServerInterface.GetPreDefectDetail4EditingArg,
        HandoverV2DefectServerInterface.GetPreDefectListArg,
        HandoverV2DefectServerInterface.GetPreDefectMultiListArg,
        HandoverV2DefectServerInterface.ModifyPreDefectArg> {

    /**
     * Public, and reassigned by both destroy methods. Code that kept an earlier reference keeps
     * reading the old pages, so read it again through getPreDefectMultiPageCache after a destroy.
     */
    public PreDefectMultiPageBuzObjCache mPreDefectMultiPageCache = new PreDefectMultiPageBuzObjCache(10);

    /**
     * 缺陷多页数据缓存
     */
    public class PreDefectMultiPageBuzObjCache extends MultiPageBuzObjDataSet<PreDefectBean> {
        /**
         * Null until getBuzObjMultiPageCache stores an arg. createFirstPageRequester passes
         * whatever is stored at that moment, including null if nothing has been set yet.
         */
        private HandoverV2DefectServerInterface.GetPreDefectMultiListArg mGetBuzObjMultiListArg;

        public PreDefectMultiPageBuzObjCache(int pageSize) {
            // pageSize goes straight to MultiPageBuzObjDataSet; every construction in this class
            // passes 10.
            super(pageSize);
        }

        public void setGetBuzObjMultiListArg(HandoverV2DefectServerInterface.GetPreDefectMultiListArg arg) {
            mGetBuzObjMultiListArg = arg;
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            // The page number is fixed at 1 here. Language and requester come from the enclosing
            // model through PreDefectDataModel.this, so the language is the one HandoverV2Module
            // holds when the first page is requested.
            return PreDefectDataModel.this.createGetBuzObjMultiListRequestable(
                    PreDefectDataModel.this.getLanguageMode(), 1, mGetBuzObjMultiListArg);
        }
    }

    @Override
    public void destroyAllCache() {
        // super handles the base-class caches. The paged cache is a field of this class, so it is
        // replaced here with a fresh one, which also drops its stored list arg.
        super.destroyAllCache();
        mPreDefectMultiPageCache = new PreDefectMultiPageBuzObjCache(10);
    }

    public void destroyBuzObjMultiCache() {
        // Resets only the paged list and its stored arg; the base-class caches are left as they
        // are.
        mPreDefectMultiPageCache = new PreDefectMultiPageBuzObjCache(10);
    }

    public PreDefectMultiPageBuzObjCache getPreDefectMultiPageCache() {
        return mPreDefectMultiPageCache;
    }

    // region 基类所需

    @Override
    protected Context getContext() {
        // Read from HandoverV2Module on every call, so a new estate or login set through init is
        // used by the next request without rebuilding this model.
        return HandoverV2Module.getInstance().getContext();
    }

    @Override
    protected ServerOption getServerOption() {
        return HandoverV2Module.getInstance().getServerOption();
    }

    @Override
    protected Locale getLanguageMode() {
        return HandoverV2Module.getInstance().getLanguageMode();
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode, int page, HandoverV2DefectServerInterface.GetPreDefectMultiListArg arg) {
        // page is not passed on; the requester gets only the arg and language.
        // createFirstPageRequester calls this with page 1.
        return HandoverV2DefectServerInterface.GetMultiPreDefectList.getInstance(arg, languageMode);
    }

    @Override
    protected MultiPageBuzObjDataSet<PreDefectBean> getBuzObjMultiPageCache(HandoverV2DefectServerInterface.GetPreDefectMultiListArg arg) {
        // One cache instance serves every arg. This call only swaps the arg that its next
        // first-page request will use and does not clear pages already loaded;
        // destroyBuzObjMultiCache gives a clean list.
        mPreDefectMultiPageCache.setGetBuzObjMultiListArg(arg);
        return mPreDefectMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode, HandoverV2DefectServerInterface.GetPreDefectListArg arg) {
        return HandoverV2DefectServerInterface.GetPreDefectList.newInstance(languageMode, arg);
    }

    @Override
    protected List<PreDefectBean> parseBuzObjListFromResult(String result) {
        // The anonymous TypeToken subclass keeps ArrayList<PreDefectBean> at runtime, so Gson
        // builds beans instead of maps.
        return new Gson().fromJson(result, new TypeToken<ArrayList<PreDefectBean>>() {
        }.getType());
    }

    @Override
    protected PreDefectBean createDefaultBuzObjObservable(HandoverV2DefectServerInterface.GetPreDefectDetail4EditingArg arg) {
        // Ignores arg and returns an empty bean; nothing is fetched from the server.
        return new PreDefectBean();
    }

    @Override
    protected String serializationBuzObj(PreDefectBean preDefectBean) {
        // Default Gson settings, so null fields are left out of the serialized bean.
        return new Gson().toJson(preDefectBean);
    }

    @Override
    protected PreDefectBean parseSingleBuzObjFromResult(String result) {
        return new Gson().fromJson(result, PreDefectBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, HandoverV2DefectServerInterface.GetPreDefectDetailArg arg) {
        return HandoverV2DefectServerInterface.GetPreDefectDetail.newInstance(languageMode, arg);
    }

    @Override
    protected ResultTypeBean parseResultTypeFromResult(String result) {
        return new Gson().fromJson(result, ResultTypeBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, HandoverV2DefectServerInterface.UploadPreDefectArg arg) {
        return new HandoverV2DefectServerInterface.UploadPreDefect(arg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, HandoverV2DefectServerInterface.DeletePreDefectArg arg) {
        return HandoverV2DefectServerInterface.DeletePreDefect.newInstance(languageMode, arg);
    }

    /**
     * 修改即以当前用户重新提交（SubmitMalfunction）；ModifyPreDefectArg 不带用户，需要用户的提交请用 {@link #uploadBuzObjResultObservable1}
     */
    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, HandoverV2DefectServerInterface.ModifyPreDefectArg arg) {
        // Builds the same UploadPreDefect request type as uploadBuzObjResultObservable1, but
        // directly, without the local image upload step that method runs first.
        return new HandoverV2DefectServerInterface.UploadPreDefect(
                new HandoverV2DefectServerInterface.UploadPreDefectArg(null, arg.getPreDefectBean(), 0));
    }

    // endregion

    // region 其他请求

    /**
     * 以 ResultTypeBean 为结果的请求（1 成功），每次都从后台读取
     */
    private Observable<ResultTypeBean> resultTypeObservable(HttpRequestable requestable) {
        // Builds a fresh ModelSource per call and parses with parseResultTypeFromResult. A body
        // that parses to null fails the validity check, and error codes go to the handler from
        // ServerResultErrorCodePreHandler. Every method below that returns ResultTypeBean goes
        // through here.
        return new ModelSource<>(getContext(), getServerOption(), requestable,
                new Func1<String, ResultTypeBean>() {
                    @Override
                    public ResultTypeBean call(String result) {
                        return parseResultTypeFromResult(result);
                    }
                })
                .setIsDataValidFun(new Func1<ResultTypeBean, Boolean>() {
                    @Override
                    public Boolean call(ResultTypeBean bean) {
                        return bean != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<ResultTypeBean>createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable();
    }

    /**
     * 先上传本地图片，返回其网址（逗号连接）；没有本地图片时为 ""
     */
    private Observable<String> uploadLocalImagesObservable(UserInterface user, ArrayList<String> localPaths) {
        // Null and empty lists short-circuit to "" without any upload request;
        // uploadBuzObjResultObservable1 then keeps the floor plan already on its arg.
        if (localPaths == null || localPaths.isEmpty()) {
            return Observable.just("");
        }
        // The list of upload results is mapped to one comma-joined string of their file URLs.
        return HandoverV2DataManager.UploadImageRequestableObservable(user, localPaths)
                .map(new Func1<ArrayList<InterfaceObj.UploadImgResult>, String>() {
                    @Override
                    public String call(ArrayList<InterfaceObj.UploadImgResult> results) {
                        StringBuilder builder = new StringBuilder();
                        for (InterfaceObj.UploadImgResult result : results) {
                            // A comma goes before every URL except the first. Results with URLs
                            // a.jpg and b.jpg give "a.jpg,b.jpg", one result gives just its URL,
                            // and an empty result list gives "". Order follows the returned list.
                            if (builder.length() > 0) {
                                builder.append(",");
                            }
                            builder.append(result.getFileUrl());
                        }
                        return builder.toString();
                    }
                });
    }

    /**
     * 提交缺陷清单（SubmitMalfunction）：有标点后的平面图（本地）时先上传
     */
    public Observable<ResultTypeBean> uploadBuzObjResultObservable1(final HandoverV2DefectServerInterface.UploadPreDefectArg arg) {
        // arg is final because the inner Func1 captures it. flatMap sends SubmitMalfunction only
        // after the upload step emits its string. If the upload fails, the error goes to the
        // subscriber and the submit is never built.
        return uploadLocalImagesObservable(arg.getUser(), arg.getPreHandoverFloorPlanLocalPath())
                .flatMap(new Func1<String, Observable<ResultTypeBean>>() {
                    @Override
                    public Observable<ResultTypeBean> call(String floorPlanUrl) {
                        // An empty string means no local plan was uploaded, so the floor plan
                        // already on the arg is kept. Otherwise the uploaded URLs replace it
                        // before the request is built.
                        if (!TextUtils.isEmpty(floorPlanUrl)) {
                            arg.setPreHandoverFloorPlan(floorPlanUrl);
                        }
                        // Built after setPreHandoverFloorPlan, so the request is made from the arg
                        // with the uploaded URLs.
                        return resultTypeObservable(new HandoverV2DefectServerInterface.UploadPreDefect(arg));
                    }
                });
    }

    /**
     * 提交前检查（CheckSubmitMalfunction）：ResultType 1 可以提交
     */
    public Observable<ResultTypeBean> checkSubmitMalfunctionObservable(HandoverV2DefectServerInterface.UploadPreDefectArg arg) {
        // Takes the same arg type as the submit but runs no upload step, so a local floor plan on
        // the arg is not uploaded by this check.
        return resultTypeObservable(new HandoverV2DefectServerInterface.CheckSubmitMalfunction(arg));
    }

    /**
     * 更改缺陷的状态（StaffUpdateMalfunctionV2）
     */
    public Observable<ResultTypeBean> getUpdatePreDefectObservable(HandoverV2DefectServerInterface.UpdatePreDefectArg arg) {
        return resultTypeObservable(HandoverV2DefectServerInterface.UpdatePreDefect.newInstance(getLanguageMode(), arg));
    }

    /**
     * 修改事项的文字、工作盘与工单（UpdateMatter）
     */
    public Observable<ResultTypeBean> updateMatterObservable(HandoverV2DefectServerInterface.UpdateMatterArg arg) {
        return resultTypeObservable(HandoverV2DefectServerInterface.UpdateMatter.newInstance(getLanguageMode(), arg));
    }

    /**
     * 职员修改事项的位置类别、Long Lead Item 等
     */
    public Observable<ResultTypeBean> staffUpdateMalfunctionMatterObservable(HandoverV2DefectServerInterface.StaffUpdateMalfunctionMatterArg arg) {
        return resultTypeObservable(HandoverV2DefectServerInterface.StaffUpdateMalfunctionMatter.newInstance(getLanguageMode(), arg));
    }

    /**
     * 提交缺陷的备注（SubmitMalfunctionRemark）
     */
    public Observable<ResultTypeBean> submitMalfunctionRemarkObservable(HandoverV2DefectServerInterface.SubmitMalfunctionRemarkArg arg) {
        return resultTypeObservable(HandoverV2DefectServerInterface.SubmitMalfunctionRemark.newInstance(getLanguageMode(), arg));
    }

    /**
     * 提交标点（事项）的备注及图片（SubmitMalfunctionPointRemark）：先上传本地图片
     */
    public Observable<ResultBean> uploadMalfunctionObservable(final HandoverV2DefectServerInterface.SubmitMatterRemarkArg arg) {
        return uploadLocalImagesObservable(arg.getUser(), arg.getLocalImageUrlList())
                .flatMap(new Func1<String, Observable<ResultBean>>() {
                    @Override
                    public Observable<ResultBean> call(String imageUrlList) {
                        // Set even when the upload step returned "", so a remark without local
                        // pictures leaves the arg's image list as an empty string.
                        arg.setImageUrlList(imageUrlList);
                        // Parsed as the point package's ResultBean rather than ResultTypeBean, so
                        // resultTypeObservable is not used here; the ModelSource setup otherwise
                        // matches it.
                        return new ModelSource<>(getContext(), getServerOption(),
                                HandoverV2DefectServerInterface.SubmitMalfunctionMatterRemark.newInstance(getLanguageMode(), arg),
                                new Func1<String, ResultBean>() {
                                    @Override
                                    public ResultBean call(String result) {
                                        return new Gson().fromJson(result, ResultBean.class);
                                    }
                                })
                                .setIsDataValidFun(new Func1<ResultBean, Boolean>() {
                                    @Override
                                    public Boolean call(ResultBean bean) {
                                        return bean != null;
                                    }
                                })
                                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<ResultBean>createPreHandleErrorcodeFunc())
                                .setLogMode(true, true)
                                .setMode(2)
                                .Observable();
                    }
                });
    }

    /**
     * 提交跟进维修的业主联络资料（SubmitMalfunctionBook）
     */
    public Observable<ResultTypeBean> BookHandoverHouse(UserInterface user, String nameOfOwner, String contactTel1,
                                                        String contactTel2, String contactEmail1, String contactEmail2,
                                                        String malfunctionId) {
        // user is dereferenced here, so a null user throws before any request is built. The fixed
        // "0" sits between malfunctionId and the owner name. The two phone and two email values
        // are passed through as given, nulls included.
        HandoverV2DefectServerInterface.BookHandoverHouseArg arg = new HandoverV2DefectServerInterface.BookHandoverHouseArg(
                user.getUserToken(), user.getUserId(), malfunctionId, "0",
                nameOfOwner, contactTel1, contactTel2, contactEmail1, contactEmail2);
        return resultTypeObservable(HandoverV2DefectServerInterface.SubmitMalfunctionBook.getInstance(arg));
    }

    /**
     * 业主联络资料（跟进维修的预约）的详情
     */
    public Observable<FoaRecord> GetHandoverHouseBookedDetailsObservable(HandoverV2DefectServerInterface.GetHandoverHouseBookedDetailsArg arg) {
        // Same ModelSource setup as resultTypeObservable, but the body is parsed into a FoaRecord;
        // a null parse fails the validity check.
        return new ModelSource<>(getContext(), getServerOption(),
                HandoverV2DefectServerInterface.GetHandoverHouseBookedDetails.getInstance(arg),
                new Func1<String, FoaRecord>() {
                    @Override
                    public FoaRecord call(String result) {
                        return new Gson().fromJson(result, FoaRecord.class);
                    }
                })
                .setIsDataValidFun(new Func1<FoaRecord, Boolean>() {
                    @Override
                    public Boolean call(FoaRecord record) {
                        return record != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<FoaRecord>createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable();
    }

    /**
     * 职员（分判商）列表，每人以其 id 与三种语言的名称表示
     */
    public Observable<List<UserInterface>> GetStaffInfoListObservable(HandoverV2DefectServerInterface.GetStaffInfoListArg arg) {
        return new ModelSource<>(getContext(), getServerOption(),
                new HandoverV2DefectServerInterface.GetStaffInfoList(arg),
                new Func1<String, List<UserInterface>>() {
                    @Override
                    public List<UserInterface> call(String result) {
                        // Parsed into StaffBean first, then each one is turned into a UserInfo, so
                        // callers get UserInterface objects.
                        List<StaffBean> staffList = new Gson().fromJson(result, new TypeToken<ArrayList<StaffBean>>() {
                        }.getType());
                        List<UserInterface> users = new ArrayList<>();
                        // For a body of null, Gson returns a null list. The loop is skipped and an
                        // empty list is returned, which passes the check below.
                        if (staffList != null) {
                            for (StaffBean staff : staffList) {
                                // The second UserInfo argument is null. The names follow in the
                                // order Chi, SimChi, then Eng display name.
                                users.add(new UserInfo(staff.getUserId(), null, staff.getUserChiDisplayName(),
                                        staff.getUserSimChiDisplayName(), staff.getUserEngDisplayName()));
                            }
                        }
                        return users;
                    }
                })
                .setIsDataValidFun(new Func1<List<UserInterface>, Boolean>() {
                    @Override
                    public Boolean call(List<UserInterface> list) {
                        // The parser above always returns a new list, so this check only guards
                        // against a null from elsewhere.
                        return list != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<List<UserInterface>>createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable();
    }

    // endregion
}
