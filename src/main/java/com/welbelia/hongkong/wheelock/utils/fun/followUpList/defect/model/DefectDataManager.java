/*
 * Turns defect and matter operations into RxJava observables. Each request object from
 * DefectServerInterface or FollowUpListInterface is wrapped in a ModelSource configured from
 * FulModule, and the result string is parsed with Gson. Detail caching lives in the shared
 * sDefectDataModel, and sReportOwnerArg carries the report being edited between screens;
 * destroyAllCache resets both. Image uploads read each file into memory first and chain the
 * uploads one after another.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.FulModule;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.RemarkBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.ResultBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.FollowUpListInterface;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 执修单的数据：详情的内存缓存（sDefectDataModel）、报告业主的内容（在选图、编辑与列表页面之间共用），
 * 及执修单与事项的各种提交
 */
public class DefectDataManager {

    /**
     * A single shared instance, so every caller sees the same cache until destroyAllCache clears
     * it.
     */
    public static DefectDataModel sDefectDataModel = new DefectDataModel();

    /**
     * 正在编辑的报告业主内容；没有时为 null
     */
    public static DefectServerInterface.ReportOwnerArg sReportOwnerArg;

    public static void destroyAllCache() {
        sDefectDataModel.destroyAllCache();
        sReportOwnerArg = null;
    }

    /**
     * The context and server option are read from FulModule when the observable is built, so
     * FulModule.init must have run first. Every request here gets the same error code pre-handler.
     */
    private static <T> Observable<T> createObservable(HttpRequestable request, Func1<String, T> parseFunc) {
        FulModule module = FulModule.getInstance();
        return new ModelSource<T>(module.getContext(), module.getServerOption(), request, parseFunc)
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<T>createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable();
    }

    private static Observable<ResultBean> createResultObservable(HttpRequestable request) {
        return createObservable(request, new Func1<String, ResultBean>() {
            @Override
            public ResultBean call(String resultData) {
                // Each submit and update returns its reply as a ResultBean parsed straight from
                // the result data.
                return new Gson().fromJson(resultData, ResultBean.class);
            }
        });
    }

    /**
     * @param isOwnerSide true：业主的操作，false：职员的操作
     */
    public static Observable<ResultBean> updateDefectObservable(UserInterface user, boolean isOwnerSide, DefectServerInterface.UpdateDefectArg arg) {
        return createResultObservable(new DefectServerInterface.UpdateDefect(user, isOwnerSide, arg));
    }

    public static Observable<ResultBean> uploadRepairObservable(UserInterface user, DefectServerInterface.UploadRepairArg arg) {
        return createResultObservable(new DefectServerInterface.UploadRepair(user, arg));
    }

    public static Observable<ResultBean> submitRemarkObservable(UserInterface user, String defectId, String remark, boolean toAll, String appStaffRole) {
        return createResultObservable(new DefectServerInterface.SubmitRemark(user, defectId, remark, toAll, appStaffRole));
    }

    public static Observable<ResultBean> submitMatterRemarkObservable(UserInterface user, String matterId, String remark,
                                                                      ArrayList<String> imageUrlList, boolean isReport, String appStaffRole) {
        return createResultObservable(new DefectServerInterface.SubmitMatterRemark(user, matterId, remark, imageUrlList, isReport, appStaffRole));
    }

    /**
     * The caller builds the UpdateMatter itself so it can add DoType-specific fields with put
     * before passing it in.
     */
    public static Observable<ResultBean> updateMatterObservable(DefectServerInterface.UpdateMatter request) {
        return createResultObservable(request);
    }

    public static Observable<List<RemarkBean>> getRemarkListObservable(UserInterface user, String appStaffRole, String defectId) {
        return createObservable(new DefectServerInterface.GetRemarkList(user, appStaffRole, defectId),
                new Func1<String, List<RemarkBean>>() {
                    @Override
                    public List<RemarkBean> call(String resultData) {
                        // The TypeToken keeps the element type, so Gson builds RemarkBean objects
                        // rather than generic maps.
                        return new Gson().fromJson(resultData, new TypeToken<ArrayList<RemarkBean>>() {
                        }.getType());
                    }
                });
    }

    /**
     * 上传一张本地图片（UserUploadFile / StaffUploadFile）
     *
     * @return 图片在后台的网址
     */
    public static Observable<String> uploadImageObservable(UserInterface user, String localPath) {
        File file = new File(localPath);
        byte[] bytes;
        try {
            // The whole file is read when this method is called, not on subscribe. A read failure
            // is returned as an error observable instead of being thrown.
            bytes = Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            return Observable.error(e);
        }
        return createObservable(new FollowUpListInterface.UploadMatterImage(user, file.getName(), bytes),
                new Func1<String, String>() {
                    @Override
                    public String call(String resultData) {
                        JsonElement element = JsonParser.parseString(resultData);
                        // Accepts either shape of reply: {"FileUrl":"a.jpg"} yields a.jpg, and a
                        // bare JSON string "a.jpg" also yields a.jpg.
                        return element.isJsonObject() ? element.getAsJsonObject().get("FileUrl").getAsString() : element.getAsString();
                    }
                });
    }

    /**
     * 依次上传多张本地图片
     *
     * @return 各图片的网址（次序相同）
     */
    public static Observable<ArrayList<String>> uploadImagesObservable(final UserInterface user, List<String> localPaths) {
        // Each flatMap waits for the previous upload, so images go up one at a time and the URLs
        // keep the input order. The first failing upload ends the chain with its error. An empty
        // path list emits an empty list.
        Observable<ArrayList<String>> observable = Observable.just(new ArrayList<String>());
        for (final String path : localPaths) {
            observable = observable.flatMap(new Func1<ArrayList<String>, Observable<ArrayList<String>>>() {
                @Override
                public Observable<ArrayList<String>> call(final ArrayList<String> urls) {
                    return uploadImageObservable(user, path).map(new Func1<String, ArrayList<String>>() {
                        @Override
                        public ArrayList<String> call(String url) {
                            // The same list object is passed from step to step; each step appends
                            // its URL and returns the list.
                            urls.add(url);
                            return urls;
                        }
                    });
                }
            });
        }
        return observable;
    }
}
