/*
 * Register-record data layer built on BaseBuzObjDataManager. The overrides supply request
 * factories and Gson parsers for list, paged list, detail, upload, delete and edit, and the base
 * class uses them. The class owns one paged cache with page capacity 10, which is recreated on
 * destroy. Submitting goes through uploadBuzObjResultObservable1: when a signature path is set, it
 * first uploads the signature, writes the returned FileUrl into the same argument, and then runs
 * the base upload.
 */
package com.welbelia.fun.interestclass.registerrecord.model;

import android.content.Context;
import android.text.TextUtils;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.fun.interestclass.registerrecord.RegisterRecordModule;
import com.welbelia.fun.interestclass.registerrecord.model.bean.RegisterRecordBean;
import com.welbelia.fun.interestclass.registerrecord.model.bean.ResultBean;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.mainland.publibs.imagemodule.uploadImgs.UploadMultiImageCallback;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.widget.multiImageView.model.MultiImageInterfaces;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.functions.Func1;

/**
 * 兴趣班报名记录：分页列表、详情、报名（SubmitCourse，先上传签名）与取消报名（CancelRegCourse）
 */
public class RegisterRecordDataModel extends BaseBuzObjDataManager<RegisterRecordBean,
        ResultBean,
        RegisterRecordServerInterface.UploadRegisterRecordArg,
        RegisterRecordServerInterface.DeleteRegisterRecordArg,
        RegisterRecordServerInterface.GetRegisterRecordDetailArg,
        RegisterRecordServerInterface.GetRegisterRecordDetail4EditingArg,
        RegisterRecordServerInterface.GetRegisterRecordListArg,
        RegisterRecordServerInterface.GetRegisterRecordMultiListArg,
        RegisterRecordServerInterface.EditRegisterRecordArg> {

    /** UserUploadFile 的 Type：1 其他文件 */
    private static final int UPLOAD_TYPE_OTHER_FILE = 1;

    /**
     * Paged cache that remembers the last list argument so it can build its own first-page
     * request. It is an inner class because it calls the outer createGetBuzObjMultiListRequestable
     * and getLanguageMode.
     */
    public class RegisterRecordMultiPageBuzObjCache extends MultiPageBuzObjDataSet<RegisterRecordBean> {
        /**
         * Set by getBuzObjMultiPageCache; if createFirstPageRequester runs before that, it passes
         * null.
         */
        private RegisterRecordServerInterface.GetRegisterRecordMultiListArg mGetBuzObjMultiListArg;

        public RegisterRecordMultiPageBuzObjCache(int pageCapacity) {
            super(pageCapacity);
        }

        public void setGetBuzObjMultiListArg(RegisterRecordServerInterface.GetRegisterRecordMultiListArg getBuzObjMultiListArg) {
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            // Always asks for page 1 in the current language.
            return createGetBuzObjMultiListRequestable(getLanguageMode(), 1, mGetBuzObjMultiListArg);
        }
    }

    /**
     * Both destroy methods replace this cache rather than clear it, so a caller still holding the
     * old instance from the getter keeps its data.
     */
    private RegisterRecordMultiPageBuzObjCache mRegisterRecordMultiPageCache = new RegisterRecordMultiPageBuzObjCache(10);

    public RegisterRecordMultiPageBuzObjCache getRegisterRecordMultiPageCache() {
        return mRegisterRecordMultiPageCache;
    }

    /**
     * Drops only the paged cache and leaves whatever super.destroyAllCache clears untouched.
     */
    public void destroyBuzObjMultiCache() {
        mRegisterRecordMultiPageCache = new RegisterRecordMultiPageBuzObjCache(10);
    }

    @Override
    public void destroyAllCache() {
        super.destroyAllCache();
        // The base caches are cleared first; the paged cache is a field of this subclass, so it is
        // recreated here.
        mRegisterRecordMultiPageCache = new RegisterRecordMultiPageBuzObjCache(10);
    }

    /**
     * 报名：有签名时先上传签名图片（UserUploadFile），以返回的 FileUrl 作为 Signature，再提交报名
     */
    public Observable<ResultBean> uploadBuzObjResultObservable1(final RegisterRecordServerInterface.UploadRegisterRecordArg arg) {
        // Example: an empty signature path passes arg straight through, so only the submit request
        // runs. A set path makes two requests, upload and then submit, and an upload error skips
        // the flatMap, so nothing is submitted.
        return getUploadArgAfterSignature(arg)
                .flatMap(new Func1<RegisterRecordServerInterface.UploadRegisterRecordArg, Observable<ResultBean>>() {
                    @Override
                    public Observable<ResultBean> call(RegisterRecordServerInterface.UploadRegisterRecordArg uploadArg) {
                        // Calls the base-class upload builder and uses .Observable() to get the
                        // Observable that flatMap needs.
                        return uploadBuzObjResultObservable(uploadArg).Observable();
                    }
                });
    }

    private Observable<RegisterRecordServerInterface.UploadRegisterRecordArg> getUploadArgAfterSignature(
            final RegisterRecordServerInterface.UploadRegisterRecordArg arg) {
        String signaturePath = arg.getSignaturePath();
        // TextUtils.isEmpty treats null and "" alike, so no signature means no upload.
        if (TextUtils.isEmpty(signaturePath)) {
            return Observable.just(arg);
        }
        UploadMultiImageCallback callback = new UploadMultiImageCallback() {
            @Override
            public MultiImageInterfaces.UploadImageRequestable createUploadImageRequestable(String fileName, byte[] fileBytes) {
                // The upload request carries the form's user and the current language, and is
                // typed as other file.
                return new RegisterRecordServerInterface.UserUploadImageFile(arg.getUser(), getLanguageMode(), fileName, fileBytes, UPLOAD_TYPE_OTHER_FILE);
            }
        };
        Func1<String, UploadFileResult> parseFun = new Func1<String, UploadFileResult>() {
            @Override
            public UploadFileResult call(String s) {
                return new Gson().fromJson(s, UploadFileResult.class);
            }
        };
        // Only one path goes in, so the mapping below reads the single result at index 0.
        return ImageModule.getInstance()
                .uploadMutilImages(getContext(), getServerOption(), callback, Collections.singletonList(signaturePath), parseFun)
                .map(new Func1<ArrayList<UploadFileResult>, RegisterRecordServerInterface.UploadRegisterRecordArg>() {
                    @Override
                    public RegisterRecordServerInterface.UploadRegisterRecordArg call(ArrayList<UploadFileResult> results) {
                        // Mutates arg in place and returns it, so the submit step sends the server
                        // URL rather than the local path.
                        arg.setServerImagePathStr(results.get(0).FileUrl);
                        return arg;
                    }
                });
    }

    /**
     * UserUploadFile 的回应，只用 FileUrl
     */
    private static class UploadFileResult {
        String FileUrl;
    }

    /**
     * These three getters read RegisterRecordModule on every call, so a changed server option or
     * language applies to the next request.
     */
    @Override
    protected Context getContext() {
        return RegisterRecordModule.getInstance().getContext();
    }

    @Override
    protected ServerOption getServerOption() {
        return RegisterRecordModule.getInstance().getBgServerOption();
    }

    @Override
    protected Locale getLanguageMode() {
        return RegisterRecordModule.getInstance().getLanguageMode();
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale language, int page, RegisterRecordServerInterface.GetRegisterRecordMultiListArg arg) {
        // The page argument is not passed on; getInstance receives only arg and language.
        return RegisterRecordServerInterface.GetMultiRegisterRecordList.getInstance(arg, language);
    }

    @Override
    protected MultiPageBuzObjDataSet<RegisterRecordBean> getBuzObjMultiPageCache(RegisterRecordServerInterface.GetRegisterRecordMultiListArg arg) {
        // Each call rebinds the single cache to the latest argument, so different filters share
        // one cache and overwrite each other.
        mRegisterRecordMultiPageCache.setGetBuzObjMultiListArg(arg);
        return mRegisterRecordMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale language, RegisterRecordServerInterface.GetRegisterRecordListArg arg) {
        return RegisterRecordServerInterface.GetRegisterRecordList.newInstance(language, arg);
    }

    @Override
    protected List<RegisterRecordBean> parseBuzObjListFromResult(String result) {
        // The TypeToken keeps the element type so Gson builds RegisterRecordBean items.
        return new Gson().fromJson(result, new TypeToken<ArrayList<RegisterRecordBean>>() {
        }.getType());
    }

    @Override
    protected RegisterRecordBean createDefaultBuzObjObservable(RegisterRecordServerInterface.GetRegisterRecordDetail4EditingArg arg) {
        // Makes no request: the editing argument is ignored and a blank addition bean is returned.
        return RegisterRecordBean.newAdditionInstance();
    }

    @Override
    protected String serializationBuzObj(RegisterRecordBean buzObj) {
        return new Gson().toJson(buzObj);
    }

    @Override
    protected RegisterRecordBean parseSingleBuzObjFromResult(String result) {
        return new Gson().fromJson(result, RegisterRecordBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale language, RegisterRecordServerInterface.GetRegisterRecordDetailArg arg) {
        return RegisterRecordServerInterface.GetRegisterRecordDetail.newInstance(language, arg);
    }

    @Override
    protected ResultBean parseResultTypeFromResult(String result) {
        return new Gson().fromJson(result, ResultBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale language, RegisterRecordServerInterface.UploadRegisterRecordArg arg) {
        // Uses the addition factory, so every upload through this model creates a new record;
        // edits go through createModifyBuzObjRequestable.
        return RegisterRecordServerInterface.UploadRegisterRecord.newAdditionInstance(language, arg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale language, RegisterRecordServerInterface.DeleteRegisterRecordArg arg) {
        return RegisterRecordServerInterface.DeleteRegisterRecord.newInstance(language, arg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale language, RegisterRecordServerInterface.EditRegisterRecordArg arg) {
        // Built with a constructor and without the language parameter, unlike the other factories.
        return new RegisterRecordServerInterface.EditRegisterRecord(arg);
    }
}
