/*
 * Supplies the malfunction-specific parts of a generic business-object data manager: which server
 * request to build for list, detail, multi-page list and upload, and how Gson turns each JSON
 * reply into beans. Context, background server option and locale all come from the
 * MalfunctionModule singleton, so every request built here uses the module's current values. The
 * class also keeps two of its own caches: a multi-page list cache that is swapped out on destroy,
 * and a map of per-id beans for check data. Static helpers copy picked images into an app-named
 * folder and add or remove them as local picture items. A staff update first uploads any local
 * signature images, writes the joined URLs into the arg, and only then sends the update.
 */
package com.welbelia.fun.malfunction.malfunctionform.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.fun.malfunction.MalfunctionModule;
import com.welbelia.fun.malfunction.malfunctionform.model.MalfunctionServerInterface.DeleteMalfunctionArg;
import com.welbelia.fun.malfunction.malfunctionform.model.MalfunctionServerInterface.GetMalfunctionDetail;
import com.welbelia.fun.malfunction.malfunctionform.model.MalfunctionServerInterface.GetMalfunctionDetail4EditingArg;
import com.welbelia.fun.malfunction.malfunctionform.model.MalfunctionServerInterface.GetMalfunctionDetailArg;
import com.welbelia.fun.malfunction.malfunctionform.model.MalfunctionServerInterface.GetMalfunctionList;
import com.welbelia.fun.malfunction.malfunctionform.model.MalfunctionServerInterface.GetMalfunctionListArg;
import com.welbelia.fun.malfunction.malfunctionform.model.MalfunctionServerInterface.GetMalfunctionMultiListArg;
import com.welbelia.fun.malfunction.malfunctionform.model.MalfunctionServerInterface.ModifyMalfunctionArg;
import com.welbelia.fun.malfunction.malfunctionform.model.MalfunctionServerInterface.StaffUpdateMalfunction;
import com.welbelia.fun.malfunction.malfunctionform.model.MalfunctionServerInterface.StaffUpdateMalfunctionArg;
import com.welbelia.fun.malfunction.malfunctionform.model.MalfunctionServerInterface.UploadCheckInfo;
import com.welbelia.fun.malfunction.malfunctionform.model.MalfunctionServerInterface.UploadCheckInfoArg;
import com.welbelia.fun.malfunction.malfunctionform.model.MalfunctionServerInterface.UploadMalfunctionArg;
import com.welbelia.fun.malfunction.malfunctionform.model.MalfunctionServerInterface.UploadMatterImage;
import com.welbelia.fun.malfunction.malfunctionform.model.MalfunctionServerInterface.uploadMalfunction;
import com.welbelia.fun.malfunction.malfunctionform.model.bean.MalfunctionBean;
import com.welbelia.fun.malfunction.malfunctionform.model.bean.ResultBean;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.mainland.publibs.imagemodule.uploadImgs.UploadMultiImageCallback;
import com.welbelia.utils.helper.FileUtilAndroidV11;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.widget.multiImageView.model.MultiImageInterfaces;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class MalfunctionDataModel
        extends BaseBuzObjDataManager<MalfunctionBean, ResultBean
        , UploadMalfunctionArg, DeleteMalfunctionArg
        , GetMalfunctionDetailArg, GetMalfunctionDetail4EditingArg
        , GetMalfunctionListArg, GetMalfunctionMultiListArg
        , ModifyMalfunctionArg> {

    /**
     * Tag for the verbose logging in copyImgFile.
     */
    private static final String TAG = MalfunctionDataModel.class.getSimpleName();
    /**
     * Keyed by malfunction id and filled lazily by getMalfunctionArg4Check.
     * destroyMalfunctionArg4Check replaces the whole map, so beans handed out earlier stay with
     * their callers but are no longer returned for that id.
     */
    private HashMap<String, MalfunctionBean> mMalfunctionBean4CheckMap = new HashMap<String, MalfunctionBean>();

    /**
     * Returns whichever instance the field holds right now. Both destroy methods replace the
     * field, so a caller that kept an older reference keeps working on a cache this model no
     * longer uses.
     */
    public MalfunctionMultiPageBuzObjCache getMalfunctionMultiPageCache() {
        return mMalfunctionMultiPageCache;
    }

    /**
     * Public and non-final because it is reassigned on destroy; 10 is passed through as the
     * multiPageSize of MultiPageBuzObjDataSet, and every replacement uses the same value.
     */
    public MalfunctionMultiPageBuzObjCache mMalfunctionMultiPageCache
            = new MalfunctionMultiPageBuzObjCache(10);

    @Override
    public void destroyAllCache() {
        // Clears the inherited caches first, then swaps in a fresh multi-page cache. The per-id
        // check map is not touched here; only destroyMalfunctionArg4Check resets it.
        super.destroyAllCache();
        mMalfunctionMultiPageCache = new MalfunctionMultiPageBuzObjCache(10);
    }

    @Override
    protected Context getContext() {
        return MalfunctionModule.getInstance().getContext();
    }

    @Override
    protected ServerOption getServerOption() {
        return MalfunctionModule.getInstance().getBgServerOption();
    }

    @Override
    protected Locale getLanguageMode() {
        return MalfunctionModule.getInstance().getLanguageMode();
    }

    /**
     * Resets only the multi-page cache and leaves the inherited caches as they are.
     */
    public void destroyBuzObjMultiCache() {
        mMalfunctionMultiPageCache = new MalfunctionMultiPageBuzObjCache(10);
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode, int page, GetMalfunctionMultiListArg args) {
        return MalfunctionServerInterface.GetMultiMalfunctionList.getInstance(args, languageMode);
    }

    @Override
    protected MultiPageBuzObjDataSet<MalfunctionBean> getBuzObjMultiPageCache(GetMalfunctionMultiListArg args) {
        // One shared cache instance is returned for any args; only its stored arg is overwritten.
        // Its createFirstPageRequester therefore builds requests from the most recent args passed
        // here.
        mMalfunctionMultiPageCache.setGetBuzObjMultiListArg(args);
        return mMalfunctionMultiPageCache;
    }

    @Override
    public ModelSource<List<MalfunctionBean>> getBuzObjListObservable(final GetMalfunctionListArg getBuzObjListArg) {
        return super.getBuzObjListObservable(getBuzObjListArg)
                .setMemoryFun(new Func1<HttpRequestable, List<MalfunctionBean>>() {
                                  @Override
                                  public List<MalfunctionBean> call(HttpRequestable httpRequestable) {
                                      // A new database helper is built on every read, scoped to
                                      // the user carried by the list arg.
                                      MalfunctionLocalSrDb malfunctionLocalSrDb = new MalfunctionLocalSrDb(getContext(), getBuzObjListArg.getUser());
                                      return malfunctionLocalSrDb.readBuzObjList4Inverted();
                                  }

                              }, new Action1<List<MalfunctionBean>>() {
                                  @Override
                                  public void call(List<MalfunctionBean> malfunctionBeen) {
                                      // The memory cache is intentionally left unchanged here.
                                  }
                              }
                ).setMode(3);
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode, GetMalfunctionListArg getBuzObjListArg) {
        return GetMalfunctionList.newInstance(languageMode, getBuzObjListArg);
    }

    @Override
    protected List<MalfunctionBean> parseBuzObjListFromResult(String result) {
        Gson gson = new Gson();
        List<MalfunctionBean> malfunctionList = gson.fromJson(result, new TypeToken<ArrayList<MalfunctionBean>>() {
        }.getType());

        for (MalfunctionBean malfunctionBean : malfunctionList) {
            malfunctionBean.calculateClassId();
        }
        return malfunctionList;
    }

    @Override
    protected MalfunctionBean createDefaultBuzObjObservable(GetMalfunctionDetail4EditingArg args) {
        return new MalfunctionBean();
    }

    @Override
    protected String serializationBuzObj(MalfunctionBean malfunctionObj) {
        Gson gson = new Gson();
        String json = gson.toJson(malfunctionObj);
        return json;
    }

    @Override
    protected MalfunctionBean parseSingleBuzObjFromResult(String value) {
        Gson gson = new Gson();
        MalfunctionBean malfunctionBean = gson.fromJson(value, MalfunctionBean.class);
        return malfunctionBean;
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, GetMalfunctionDetailArg getBuzObjDetailArg) {
        return GetMalfunctionDetail.newInstance(languageMode, getBuzObjDetailArg);
    }

    @Override
    protected ResultBean parseResultTypeFromResult(String value) {
        Gson gson = new Gson();
        ResultBean resultBean = gson.fromJson(value, ResultBean.class);
        return resultBean;
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, UploadMalfunctionArg uploadBuzObjArg) {
        return uploadMalfunction.newInstance(languageMode, uploadBuzObjArg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, DeleteMalfunctionArg deleteBuzObjArg) {
        return null;
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, ModifyMalfunctionArg modifyBuzObjArg) {
        return null;
    }

    /**
     * A non-static inner class, so createFirstPageRequester can call the outer model's
     * createGetBuzObjMultiListRequestable. The arg it holds is set by getBuzObjMultiPageCache.
     */
    public class MalfunctionMultiPageBuzObjCache extends MultiPageBuzObjDataSet<MalfunctionBean> {
        public MalfunctionMultiPageBuzObjCache(int multiPageSize) {
            super(multiPageSize);
        }

        private GetMalfunctionMultiListArg mGetBuzObjMultiListArg;

        public void setGetBuzObjMultiListArg(GetMalfunctionMultiListArg getBuzObjMultiListArg) {
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            final Locale languageMode = MalfunctionModule.getInstance().getLanguageMode();

            return MalfunctionDataModel.this.createGetBuzObjMultiListRequestable(languageMode, 1, mGetBuzObjMultiListArg);
        }
    }

    /**
     * Copies the image into the app folder under the name "<malfunctionId>_<millis>.png", so id 42
     * at 1234567890 ms gives "42_1234567890.png". The copied path is wrapped as a local picture
     * item, and the method returns whatever addMalItem returns. copyImgFile returns the target
     * path whether or not the copy worked, so the item is added either way.
     */
    public static int createPicture2Matter(MalfunctionBean malfunctionBean, String imgUrl) {
        DateTime dateTime = new DateTime();

        String dbPath = copyImgFile(imgUrl,
                String.format("%1$s_%2$s.png"
                        , malfunctionBean.getMalfunctionId()
                        , dateTime.getMillis())
                , getApplicationName(MalfunctionModule.getInstance().getContext()));

        MalfunctionBean.MalItemBean matterPhoto
                = MalfunctionBean.MalItemBean.newLocalPictureInstance(dbPath);

        return malfunctionBean.addMalItem(matterPhoto);
    }

    /**
     * Same steps as the bean overload, but the item is added to the upload arg and its malfunction
     * id names the file.
     */
    public static int createPicture2Matter(UploadMalfunctionArg uploadMalfunctionArg, String imgUrl) {
        DateTime dateTime = new DateTime();

        String dbPath = copyImgFile(imgUrl
                , String.format("%1$s_%2$s.png"
                        , uploadMalfunctionArg.getMalfunctionId()
                        , dateTime.getMillis())
                , getApplicationName(MalfunctionModule.getInstance().getContext()));

        MalfunctionBean.MalItemBean matterPhoto = MalfunctionBean.MalItemBean.newLocalPictureInstance(dbPath);

        return uploadMalfunctionArg.addMalItem(matterPhoto);
    }

    public static String getApplicationName(Context context) {
        // A labelRes of 0 means the label is not a resource, so the raw nonLocalizedLabel is used;
        // otherwise the localized string is resolved. The result is used as a folder name by
        // copyImgFile.
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    /**
     * Copies the source file to <FileUtilAndroidV11
     * directory>/CardApp/<applicationName>/<targetFileName>, creating the folder when needed.
     * Errors are printed rather than thrown, and the target path is returned in every case,
     * including a missing source or a failed copy.
     */
    public static String copyImgFile(String sourceLocationStr, String targetFileName, String applicationName) {
        String directory = FileUtilAndroidV11.getDirectory().toString();
        File sourceLocation = new File(sourceLocationStr);
        String moduleLibPath = directory + "/CardApp/" + applicationName;

        File moduleLibPathDir = new File(moduleLibPath);
        // The result of mkdirs is not checked; if the folder still does not exist, opening the
        // output stream below throws and the catch prints it.
        if (!moduleLibPathDir.exists()) {
            moduleLibPathDir.mkdirs();
        }

        File targetLocation = new File(moduleLibPathDir, targetFileName);
        Log.v(TAG, "sourceLocation: " + sourceLocation);
        Log.v(TAG, "targetLocation: " + targetLocation);

        try {
            // A missing source is only logged: nothing is copied and no target file is created.
            if (sourceLocation.exists()) {
                InputStream in = new FileInputStream(sourceLocation);
                OutputStream out = null;
                try {
                    out = new FileOutputStream(targetLocation);

                    // Copy the bits from instream to outstream
                    byte[] buf = new byte[1024];
                    int len;
                    // Copies in 1 KB chunks until read returns -1 at end of file; for example, a
                    // 2,500-byte file takes writes of 1024, 1024 and 452 bytes.
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                } finally {
                    // The nested finally closes the output stream even if closing the input stream
                    // throws.
                    try {
                        in.close();
                    } finally {
                        if (out != null) {
                            out.close();
                        }
                    }
                }
                Log.v(TAG, "Copy file successful.");
            } else {
                Log.v(TAG, "Copy file failed. Source file missing.");
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return targetLocation.getPath();
    }

    /**
     * Deletes the local file first when the item has a non-empty local path, then removes the
     * entry at index. Items with no local path are only removed from the list. Any exception, such
     * as an index out of range, is printed and gives false; the result of File.delete is not
     * checked.
     */
    public static boolean removePicture4Matter(MalfunctionBean malfunctionBean, int index) {
        try {
            ArrayList<MalfunctionBean.MalItemBean> malfunctionImage = malfunctionBean.getMalfunctionImage();
            String localImageUrl = malfunctionImage.get(index).getLocalImageUrl();
            if (!TextUtils.isEmpty(localImageUrl)) {
                File map = new File(localImageUrl);
                map.delete();
            }
            malfunctionImage.remove(index);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Same steps as the bean overload, applied to the image list of the upload arg.
     */
    public static boolean removePicture4Matter(UploadMalfunctionArg uploadMalfunctionArg, int index) {
        try {
            ArrayList<MalfunctionBean.MalItemBean> malfunctionImage = uploadMalfunctionArg.getMalfunctionImage();
            String localImageUrl = malfunctionImage.get(index).getLocalImageUrl();
            if (!TextUtils.isEmpty(localImageUrl)) {
                File map = new File(localImageUrl);
                map.delete();
            }
            malfunctionImage.remove(index);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * The first call for an id creates and stores a bean with that id; later calls with the same
     * id return that same instance, so edits build up on it until destroyMalfunctionArg4Check
     * runs.
     */
    public MalfunctionBean getMalfunctionArg4Check(String malfunctionId) {
        MalfunctionBean malfunctionBean = mMalfunctionBean4CheckMap.get(malfunctionId);
        if (malfunctionBean == null) {
            malfunctionBean = new MalfunctionBean(malfunctionId);
            mMalfunctionBean4CheckMap.put(malfunctionId, malfunctionBean);
        }

        return malfunctionBean;
    }

    public void destroyMalfunctionArg4Check() {
        mMalfunctionBean4CheckMap = new HashMap<String, MalfunctionBean>();
    }

    /**
     * The check-info reply is parsed with the same ResultBean parser as uploads and counts as
     * valid whenever it is non-null. Error codes go through the shared pre-handler and logging is
     * on. It returns the ModelSource itself, while staffUpdateMalfunctionObservable1 returns an
     * Observable.
     */
    public ModelSource<ResultBean> uploadCheckInfoResultObservable(final UploadCheckInfoArg uploadCheckInfoArg) {
        return (new ModelSource<ResultBean>(getContext(), getServerOption()
                , createUploadCheckInfoRequestable(getLanguageMode(), uploadCheckInfoArg)
                , new Func1<String, ResultBean>() {
            @Override
            public ResultBean call(String remoteStr) {
                return parseResultTypeFromResult(remoteStr);
            }
        }))
                .setIsDataValidFun(new Func1<ResultBean, Boolean>() {
                    @Override
                    public Boolean call(ResultBean data) {
                        return data != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<ResultBean>createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2);
    }

    private HttpRequestable createUploadCheckInfoRequestable(Locale languageMode, UploadCheckInfoArg uploadCheckInfoArg) {
        return UploadCheckInfo.newInstance(languageMode, uploadCheckInfoArg);
    }

    /**
     * Uses the same list request and parser as the inherited list source, but a result is valid
     * only when it is non-empty. The memory functions read and write the inherited sBaseCache list
     * instead of the local database that getBuzObjListObservable reads.
     */
    public ModelSource<List<MalfunctionBean>> getLocalBuzObjListObservable(final GetMalfunctionListArg getBuzObjListArg) {
        return (new ModelSource<List<MalfunctionBean>>(getContext(), getServerOption()
                , createGetBuzObjListRequestable(getLanguageMode(), getBuzObjListArg)
                , new Func1<String, List<MalfunctionBean>>() {
            @Override
            public List<MalfunctionBean> call(String remoteStr) {
                return parseBuzObjListFromResult(remoteStr);
            }
        }))
                .setIsDataValidFun(new Func1<List<MalfunctionBean>, Boolean>() {
                    @Override
                    public Boolean call(List<MalfunctionBean> data) {
                        return data != null && data.size() > 0;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<List<MalfunctionBean>>createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(1)
                .setMemoryFun(new Func1<HttpRequestable, List<MalfunctionBean>>() {
                    @Override
                    public List<MalfunctionBean> call(HttpRequestable httpRequestable) {
                        return sBaseCache.getBuzObjBeanList();
                    }
                }, new Action1<List<MalfunctionBean>>() {
                    @Override
                    public void call(List<MalfunctionBean> buzObj) {
                        sBaseCache.setBuzObjBeanList(buzObj);
                    }
                });
    }

    /**
     * Sends the staff update with the arg exactly as given and uploads no signatures. The reply is
     * parsed inline with Gson and counts as valid whenever it is non-null.
     * staffUpdateMalfunctionObservable calls this once the signature URLs are in place.
     */
    public Observable<ResultBean> staffUpdateMalfunctionObservable1(StaffUpdateMalfunctionArg staffUpdateMalfunctionArg) {
        return (new ModelSource<ResultBean>(getContext()
                , getServerOption()
                , new StaffUpdateMalfunction(staffUpdateMalfunctionArg)
                , new Func1<String, ResultBean>() {
            @Override
            public ResultBean call(String s) {
                Gson gson = new Gson();
                ResultBean resultBean = gson.fromJson(s, ResultBean.class);
                return resultBean;
            }
        }))
                .setIsDataValidFun(new Func1<ResultBean, Boolean>() {
                    @Override
                    public Boolean call(ResultBean resultBean) {
                        return resultBean != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<ResultBean>createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable();
    }


    /**
     * 保修单修改
     */
    public Observable<ResultBean> staffUpdateMalfunctionObservable(StaffUpdateMalfunctionArg staffUpdateMalfunctionArg) {

        // getUploadArgAfterImage emits the same arg object, with the server signature string set
        // when there were local signatures, and flatMap then sends it.
        return getUploadArgAfterImage(staffUpdateMalfunctionArg)
                .flatMap(new Func1<StaffUpdateMalfunctionArg, Observable<ResultBean>>() {
                    @Override
                    public Observable<ResultBean> call(StaffUpdateMalfunctionArg uploadMalfunctionArg) {
                        return staffUpdateMalfunctionObservable1(uploadMalfunctionArg);
                    }
                });

    }

    /**
     * 获得签名文件的URL
     */
    private Observable<StaffUpdateMalfunctionArg> getUploadArgAfterImage(final StaffUpdateMalfunctionArg arg) {

        // A null or empty list returns the arg at once, skipping the upload and leaving the server
        // signature string as it was.
        ArrayList<String> localSignaturePathList = arg.getLocalSignaturePathList();
        if (localSignaturePathList == null) {
            return Observable.just(arg);
        }

        if (localSignaturePathList.size() == 0) {
            return Observable.just(arg);
        }

        // Builds one UploadMatterImage per image from the arg's user, the current locale, the
        // stream name and the bytes; the trailing 1 is passed through unchanged.
        UploadMultiImageCallback uploadMultiImageCallback = new UploadMultiImageCallback() {
            @Override
            public MultiImageInterfaces.UploadImageRequestable createUploadImageRequestable(String inputStreamName, byte[] imageByte) {
                Locale languageMode = getLanguageMode();
                UserInterface user = arg.getUser();
                return new UploadMatterImage(user, languageMode, inputStreamName, imageByte, 1);
            }
        };

        // Each upload reply is parsed into an UploadFileResult, and only its FileUrl is read
        // afterwards.
        Func1<String, UploadFileResult> mapFileResultFunc = new Func1<String, UploadFileResult>() {
            @Override
            public UploadFileResult call(String s) {
                Gson gson = new Gson();
                UploadFileResult uploadFileResult = gson.fromJson(s, UploadFileResult.class);
                return uploadFileResult;
            }
        };

        return ImageModule.getInstance().uploadMutilImages(getContext()
                , getServerOption(), uploadMultiImageCallback, localSignaturePathList, mapFileResultFunc)
                .map(new Func1<ArrayList<UploadFileResult>, StaffUpdateMalfunctionArg>() {
                    @Override
                    public StaffUpdateMalfunctionArg call(ArrayList<UploadFileResult> uploadFileResults) {
                        // Joins each FileUrl with commas in the order of the result list, so
                        // results "a.png" and "b.png" give "a.png,b.png", and an empty list gives
                        // "". The arg is changed in place and emitted again.
                        String imgUrl = "";
                        for (int i = 0; i < uploadFileResults.size(); i++) {
                            UploadFileResult uploadFileResult = uploadFileResults.get(i);
                            imgUrl += uploadFileResult.FileUrl;
                            if (i != uploadFileResults.size() - 1) {
                                imgUrl += ",";
                            }
                        }
                        arg.setServerSignaturePathStr(imgUrl);
                        return arg;
                    }

                });
    }


    /**
     * Target type for Gson; with no naming annotation, the field name FileUrl must match the JSON
     * key exactly.
     */
    private class UploadFileResult {
        String FileUrl;
    }
}
