/*
 * Holds the process-wide feedback and malfunction-type data managers, and uploads a malfunction
 * report's local images before the report is sent. uploadMatterImageObservable gathers the image
 * entries that have a local path and keys each one by its list position. It hands the paths to
 * ImageModule through UploadImageRequestableObservable, which parses each server reply into an
 * UploadImgResult. The returned URLs are then written back into the same bean by position. The
 * upload callback builds one request per file from the user's id and token and a language id
 * derived from FeedbackModule's locale.
 */
package com.welbelia.fun.feedback.model;

import android.content.Context;
import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.feedback.FeedbackModule;
import com.welbelia.fun.feedback.model.bean.MalfunctionBean;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.mainland.publibs.imagemodule.uploadImgs.UploadMultiImageCallback;
import com.welbelia.utils.serverrequest.RequestArg;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.widget.multiImageView.model.MultiImageInterfaces;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;
import rx.functions.Func1;

public class MalfunctionMainManager {
    /**
     * Static and shared, so every screen reads and resets the same caches.
     */
    public static FeedbackDataManager sFeedbackDataManager = new FeedbackDataManager();
    public static MalTypeDataManager sMalTypeDataManager = new MalTypeDataManager();
    public static boolean sIsFirstIn = true;

    /**
     * Clears the caches of both managers together.
     */
    public static void destroyAllCache() {
        sFeedbackDataManager.destroyAllCache();
        sMalTypeDataManager.destroyAllCache();
    }

    public static class UploadImgResult {
        /**
         * Gson fills this field by its name, so it has to match the key in the upload reply.
         */
        private String FileUrl;

        public String getFileUrl() {
            return FileUrl;
        }
    }


    /**
     * 上传本地图片，并将返回的图片地址写回 malfunctionBean
     */
    public static Observable<MalfunctionBean> uploadMatterImageObservable(UserInterface user, MalfunctionBean malfunctionBean) {
        // Keys are indexes into malfunctionImage, and entries with a null or empty local path are
        // skipped. For example, three images with local paths only at 0 and 2 give the map {0:
        // path0, 2: path2}.
        HashMap<Integer, String> imgMap = new HashMap<>();
        ArrayList<MalfunctionBean.MalItemBean> malfunctionImage = malfunctionBean.getMalfunctionImage();
        for (int i = 0; i < malfunctionImage.size(); i++) {
            String path = malfunctionImage.get(i).getLocalImageUrl();
            if (!TextUtils.isEmpty(path)) {
                imgMap.put(i , path);
            }
        }
        // With no local image, the bean is emitted unchanged and no upload is made.
        if (imgMap.size() == 0) {
            return Observable.just(malfunctionBean);
        } else {
            return Observable.just(imgMap).map(new Func1<HashMap<Integer, String>, ArrayList<String>>() {
                @Override
                public ArrayList<String> call(HashMap<Integer, String> stringStringHashMap) {
                    // For one unmodified HashMap, values() iterates in the same order as keySet(),
                    // and the mapping step below depends on that.
                    return new ArrayList<String>(stringStringHashMap.values());
                }
            }).flatMap(new Func1<ArrayList<String>, Observable<ArrayList<UploadImgResult>>>() {
                @Override
                public Observable<ArrayList<UploadImgResult>> call(ArrayList<String> strings) {
                    return UploadImageRequestableObservable(user, strings);
                }
            }).map(new Func1<ArrayList<UploadImgResult>, MalfunctionBean>() {
                @Override
                public MalfunctionBean call(ArrayList<UploadImgResult> uploadImgResults) {
                    // The i-th result is written to the i-th key. With keys [0, 2] and results r0
                    // and r1, image 0 gets r0's URL and image 2 gets r1's. This pairing assumes
                    // the results come back in the order of the paths.
                    for (int i = 0; i < uploadImgResults.size(); i++) {
                        ArrayList<Integer> indexQueue = new ArrayList<>(imgMap.keySet());
                        UploadImgResult uploadImgResult = uploadImgResults.get(i);
                        Integer key = indexQueue.get(i);
                        // The caller's bean is changed in place, and that same instance is
                        // returned.
                        malfunctionBean.getMalfunctionImage().get(key).setImageUrl(uploadImgResult.getFileUrl());
                    }
                    return malfunctionBean;
                }
            });
        }
    }



    private static Observable<ArrayList<UploadImgResult>> UploadImageRequestableObservable(UserInterface user, ArrayList<String> imageFilePaths) {
        // Context and server option are read from FeedbackModule on every call.
        Context context = FeedbackModule.getInstance().getContext();
        ServerOption bgServerOption = FeedbackModule.getInstance().getBgServerOption();
        UploadMultiImageCallback uploadMultiImageCallback = new UploadMultiImageCallback() {
            @Override
            public MultiImageInterfaces.UploadImageRequestable createUploadImageRequestable(String currentFileName, byte[] currentFileBytes) {
                // The user's id and token are read each time a file request is built, not once per
                // upload.
                String userId = user.getUserId();
                String userToken = user.getUserToken();
                int languageId = MalfunctionServerInterface.getLanguageId(FeedbackModule.getInstance().getLanguageMode());
                return new MalfunctionServerInterface.UploadMatterImage(userId, userToken, languageId, currentFileName, currentFileBytes);
            }
        };
        Func1<String, UploadImgResult> parseUploadResultStr = new Func1<String, UploadImgResult>() {
            @Override
            public UploadImgResult call(String s) {
                Gson gson = new Gson();
                // Each raw reply string becomes one UploadImgResult, which supplies the FileUrl
                // used above.
                return gson.fromJson(s, UploadImgResult.class);
            }
        };
        ImageModule imageModule = new ImageModule();
        return imageModule.uploadMutilImages(context,  bgServerOption, uploadMultiImageCallback, imageFilePaths, parseUploadResultStr);
    }

    /**
     * 上传图片
     */
    public static class UploadMatterImage extends MultiImageInterfaces.UploadImageRequestable {

        String userId;
        String UserToken;
        long ClientType;
        long Language;

        /**
         * The file name and bytes go to the base class, which later returns them through
         * getImageFileName and getImageFileBytes.
         */
        public UploadMatterImage(String userId, String userToken, long languageId, String currentFileName, byte[] currentFileBytes) {
            super(currentFileName, currentFileBytes);
            this.userId = userId;
            this.UserToken = userToken;
            this.ClientType = 2L;
            this.Language = languageId;
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            return "UploadFileByUser";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The file bytes, file name, user id, token, client type and language are sent as
            // named arguments, under the names given here.
            return new RequestArg[] {
                    new RequestArg("currentFileBytes", getImageFileBytes()),
                    new RequestArg("currentFileName", getImageFileName()),
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language),
            };
        }
    }
}
