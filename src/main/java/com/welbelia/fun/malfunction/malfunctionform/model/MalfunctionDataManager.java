/*
 * Keeps process-wide static data models for malfunction reports and types, with one report model
 * per report state created on demand, and a call that resets them all. It also wraps the upload of
 * locally picked images in an Rx Observable. Items with a local path and no server URL are
 * collected in order, uploaded through the image module with the malfunction upload request, and
 * each returned FileUrl is written back onto the matching item. Two public overloads run the same
 * upload for either a report bean or a submit argument and then emit that same object.
 */
package com.welbelia.fun.malfunction.malfunctionform.model;

import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.malfunction.MalfunctionModule;
import com.welbelia.fun.malfunction.malfunctionform.model.bean.MalfunctionBean;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.mainland.publibs.imagemodule.uploadImgs.UploadMultiImageCallback;
import com.welbelia.utils.widget.multiImageView.model.MultiImageInterfaces;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 报修的数据：全进程共用的报修单数据（编辑中的报修单、查核用的报修单）、报修类型，
 * 及按报修状态分开的分页列表（每个状态一个 MalfunctionDataModel）
 */
public class MalfunctionDataManager {

    public static MalfunctionDataModel sMalfunctionDataModel = new MalfunctionDataModel();
    public static MalTypeDataModel sMalTypeDataModel = new MalTypeDataModel();
    /**
     * 是否第一次进入报修列表（离开列表时设回 true）
     */
    public static boolean sIsFirstIn = true;

    /**
     * Keyed by report state id. Entries are added only in getMalfunctionDataModel and are dropped
     * only when destroyAllCache swaps in a new map.
     */
    private static HashMap<Integer, MalfunctionDataModel> sStateDataModelMap = new HashMap<>();

    /**
     * 该报修状态的列表数据（各状态的分页缓存互不影响）
     */
    public static MalfunctionDataModel getMalfunctionDataModel(int malfunctionStateId) {
        // A state seen for the first time gets a new model. The model is stored so later calls
        // with that id return the same instance.
        MalfunctionDataModel dataModel = sStateDataModelMap.get(malfunctionStateId);
        if (dataModel == null) {
            dataModel = new MalfunctionDataModel();
            sStateDataModelMap.put(malfunctionStateId, dataModel);
        }
        return dataModel;
    }

    public static void destroyAllCache() {
        // The two shared models are cleared, but the per-state map is only replaced, so per-state
        // models already handed out keep their own caches.
        sMalfunctionDataModel.destroyAllCache();
        sMalTypeDataModel.destroyAllCache();
        sStateDataModelMap = new HashMap<>();
    }

    /**
     * 上传报修单中本地的图片，完成后把图片的后台地址写入对应的 MalItemBean；没有本地图片时直接发出原报修单
     */
    public static Observable<MalfunctionBean> uploadMatterImageObservable(UserInterface user, final MalfunctionBean malfunctionBean) {
        // The items of the image list are updated in place, so the emitted bean already carries
        // the new URLs; the mapped list itself is discarded.
        return uploadMalItemImages(user, malfunctionBean.getMalfunctionImage())
                .map(new Func1<List<MalfunctionBean.MalItemBean>, MalfunctionBean>() {
                    @Override
                    public MalfunctionBean call(List<MalfunctionBean.MalItemBean> malItemBeans) {
                        return malfunctionBean;
                    }
                });
    }

    /**
     * 同上，用于报修单的提交参数
     */
    public static Observable<MalfunctionServerInterface.UploadMalfunctionArg> uploadMatterImageObservable(
            UserInterface user, final MalfunctionServerInterface.UploadMalfunctionArg uploadMalfunctionArg) {
        // Runs the same upload for the submit argument and emits that argument.
        return uploadMalItemImages(user, uploadMalfunctionArg.getMalfunctionImage())
                .map(new Func1<List<MalfunctionBean.MalItemBean>, MalfunctionServerInterface.UploadMalfunctionArg>() {
                    @Override
                    public MalfunctionServerInterface.UploadMalfunctionArg call(List<MalfunctionBean.MalItemBean> malItemBeans) {
                        return uploadMalfunctionArg;
                    }
                });
    }

    private static Observable<List<MalfunctionBean.MalItemBean>> uploadMalItemImages(final UserInterface user,
                                                                                   final List<MalfunctionBean.MalItemBean> malItemBeans) {
        // 只上传有本地图片而还没有后台地址的项目，结果按上传的次序写回
        final ArrayList<MalfunctionBean.MalItemBean> itemsToUpload = new ArrayList<>();
        // Runs in parallel with itemsToUpload: index i of the upload results belongs to
        // itemsToUpload.get(i).
        ArrayList<String> localPaths = new ArrayList<>();
        if (malItemBeans != null) {
            for (MalfunctionBean.MalItemBean malItemBean : malItemBeans) {
                // Items that already have a server URL are skipped even if they keep a local path,
                // so calling this again after a successful upload sends nothing new.
                if (!TextUtils.isEmpty(malItemBean.getLocalImageUrl()) && TextUtils.isEmpty(malItemBean.getImageUrl())) {
                    itemsToUpload.add(malItemBean);
                    localPaths.add(malItemBean.getLocalImageUrl());
                }
            }
        }
        if (itemsToUpload.isEmpty()) {
            // Emits the original list without touching the network; the list is null when
            // malItemBeans was null.
            return Observable.just(malItemBeans);
        }
        UploadMultiImageCallback callback = new UploadMultiImageCallback() {
            @Override
            public MultiImageInterfaces.UploadImageRequestable createUploadImageRequestable(String fileName, byte[] fileBytes) {
                // Every image goes through the malfunction upload request, built with the user and
                // the module's current locale.
                return new MalfunctionServerInterface.UploadMatterImage(user,
                        MalfunctionModule.getInstance().getLanguageMode(), fileName, fileBytes, 1);
            }
        };
        Func1<String, UploadFileResult> parser = new Func1<String, UploadFileResult>() {
            @Override
            public UploadFileResult call(String s) {
                // Each raw upload response is parsed only for its FileUrl.
                return new Gson().fromJson(s, UploadFileResult.class);
            }
        };
        return ImageModule.getInstance()
                .uploadMutilImages(MalfunctionModule.getInstance().getContext(),
                        MalfunctionModule.getInstance().getBgServerOption(), callback, localPaths, parser)
                .map(new Func1<ArrayList<UploadFileResult>, List<MalfunctionBean.MalItemBean>>() {
                    @Override
                    public List<MalfunctionBean.MalItemBean> call(ArrayList<UploadFileResult> uploadFileResults) {
                        // The loop stops at the shorter of the two lists. For example, with three
                        // items sent and two results, items 0 and 1 get URLs and item 2 keeps
                        // none.
                        for (int i = 0; i < uploadFileResults.size() && i < itemsToUpload.size(); i++) {
                            itemsToUpload.get(i).setImageUrl(uploadFileResults.get(i).FileUrl);
                        }
                        return malItemBeans;
                    }
                });
    }

    /**
     * The field name must match the response's JSON key for Gson to fill it.
     */
    private static class UploadFileResult {
        String FileUrl;
    }
}
