/*
 * Supplies the access-credentials data layer. It plugs request builders, Gson parsers and a server
 * option into the generic BaseBuzObjDataManager for list, detail, upload, delete and edit. It also
 * adds standalone Observables for QR codes, door opening, handshakes, rule info and notification
 * settings. Most of these share one pattern: wrap a request and a Gson parse function in a
 * ModelSource, accept any non-null result, attach the shared error-code pre-handler, enable both
 * log flags and pick a mode. One paged list cache lives per instance and is swapped for a new one
 * on destroy. Door-open record args are kept as one JSON map in storage reached through
 * Helper_SpV2, keyed by unique id and occurrence time.
 */
package com.welbelia.access_acx.fun.accesscredentials.model;

import android.content.Context;
import android.text.TextUtils;

import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.access_acx.fun.AccessModule;
import com.welbelia.access_acx.fun.accesscredentials.AccessCredentialsModule;
import com.welbelia.access_acx.fun.accesscredentials.BaseBuzObjDataManager;
import com.welbelia.access_acx.fun.accesscredentials.model.bean.AccessCredentialsBean;
import com.welbelia.access_acx.fun.accesscredentials.model.bean.AccessQrBean;
import com.welbelia.access_acx.fun.accesscredentials.model.bean.GetAccessSetNotifyBean;
import com.welbelia.access_acx.fun.accesscredentials.model.bean.ResultBean;
import com.welbelia.utils.helper.Helper_SpV2;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.functions.Func1;

/**
 * The nine type arguments are, in order: the bean type, the result type, and the upload, delete,
 * detail, detail-for-editing, list, multi-list and edit arg types.
 */
public class AccessCredentialsDataModel extends BaseBuzObjDataManager<AccessCredentialsBean,
        ResultBean,
        AccessCredentialsServerInterface.UploadAccessCredentialsArg,
        AccessCredentialsServerInterface.DeleteAccessCredentialsArg,
        AccessCredentialsServerInterface.GetAccessCredentialsDetailArg,
        AccessCredentialsServerInterface.GetAccessCredentialsDetail4EditingArg,
        AccessCredentialsServerInterface.GetAccessCredentialsListArg,
        AccessCredentialsServerInterface.GetAccessCredentialsMultiListArg,
        AccessCredentialsServerInterface.EditAccessCredentialsArg> {
    private static final String TAG = AccessCredentialsDataModel.class.getSimpleName();

    public AccessCredentialsDataModel() {
    }

    /**
     * Paged cache with capacity 10. Both destroy methods replace this instance rather than
     * clearing it, so a reference fetched earlier through getAccessCredentialsMultiPageCache keeps
     * pointing at the old cache.
     */
    public AccessCredentialsMultiPageBuzObjCache mAccessCredentialsMultiPageCache = new AccessCredentialsMultiPageBuzObjCache(10);


    @Override
    public void destroyAllCache() {
        // Base caches are cleared first, then the multi-page cache is swapped for a fresh one. The
        // fresh cache has no list arg until getBuzObjMultiPageCache sets one.
        super.destroyAllCache();
        mAccessCredentialsMultiPageCache = new AccessCredentialsMultiPageBuzObjCache(10);
    }

    @Override
    protected Context getContext() {
        // Context, server option and locale all come from the AccessCredentialsModule singleton,
        // and every request built in this class reads them at call time instead of storing them.
        return AccessCredentialsModule.getInstance().getContext();
    }

    @Override
    protected ServerOption getServerOption() {
        return AccessCredentialsModule.getInstance().getGoShopBgServerOption();
    }

    @Override
    protected Locale getLanguageMode() {
        return AccessCredentialsModule.getInstance().getLanguageMode();
    }

    /**
     * A non-static inner class, so that the first-page request can reach the outer instance's
     * locale and request factory.
     */
    public class AccessCredentialsMultiPageBuzObjCache extends MultiPageBuzObjDataSet<AccessCredentialsBean> {
        /**
         * Arg for the first-page request. It stays null until setGetBuzObjMultiListArg is called,
         * which getBuzObjMultiPageCache does each time it hands out this cache.
         */
        private AccessCredentialsServerInterface.GetAccessCredentialsMultiListArg mGetBuzObjMultiListArg;

        public void setGetBuzObjMultiListArg(AccessCredentialsServerInterface.GetAccessCredentialsMultiListArg getBuzObjMultiListArg) {
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        public AccessCredentialsMultiPageBuzObjCache(int cacheCapacity) {
            super(cacheCapacity);
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            // The first page always asks for page number 1, in the outer model's current language.
            Locale locale = AccessCredentialsDataModel.this.getLanguageMode();
            return AccessCredentialsDataModel.this.createGetBuzObjMultiListRequestable(locale, 1, mGetBuzObjMultiListArg);
        }
    }

    /**
     * Replaces only the multi-page cache; the base class caches that destroyAllCache also clears
     * are left untouched here.
     */
    public void destroyBuzObjMultiCache() {
        mAccessCredentialsMultiPageCache = new AccessCredentialsMultiPageBuzObjCache(10);
    }

    public AccessCredentialsMultiPageBuzObjCache getAccessCredentialsMultiPageCache() {
        return mAccessCredentialsMultiPageCache;
    }


    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale locale, int pageNum, AccessCredentialsServerInterface.GetAccessCredentialsMultiListArg buzObjArg) {
        // The requester is built from the arg and the locale alone.
        return AccessCredentialsServerInterface.GetMultiAccessCredentialsList.getInstance(buzObjArg, locale);
    }

    @Override
    protected MultiPageBuzObjDataSet<AccessCredentialsBean> getBuzObjMultiPageCache(AccessCredentialsServerInterface.GetAccessCredentialsMultiListArg buzObjArg) {
        // The arg is stored on the single shared cache before it is returned, so the next
        // first-page request uses it. A call with a different arg re-targets the same cache object
        // instead of creating another one.
        mAccessCredentialsMultiPageCache.setGetBuzObjMultiListArg(buzObjArg);
        return mAccessCredentialsMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale locale, AccessCredentialsServerInterface.GetAccessCredentialsListArg buzObjArg) {
        return AccessCredentialsServerInterface.GetAccessCredentialsList.newInstance(locale, buzObjArg);
    }


    /**
     * Takes the list source from the base manager and turns on ignoreNetworkFail before handing it
     * back, so callers receive the ModelSource and can still change it.
     */
    public ModelSource<List<AccessCredentialsBean>> getAccessCredentialsObjListObservable(AccessCredentialsServerInterface.GetAccessCredentialsListArg getAccessCredentialsListArg) {
        ModelSource<List<AccessCredentialsBean>> oi = super.getBuzObjListObservable(getAccessCredentialsListArg);
        return oi.ignoreNetworkFail();
    }

    public Observable<List<AccessCredentialsBean>> getAccessCredentialsObjSingleListObservable(AccessCredentialsServerInterface.GetAccessCredentialsMultiListArg arg) {
        L.w("網絡情況---------" + SysRes.isConnected(getContext()));
        // The mode is fixed in a final local before the source is built: 4 when SysRes reports no
        // connection, 2 otherwise. Connectivity is read again here, separately from the log line
        // above.
        final int infoFresh_mode;
        if (!SysRes.isConnected(getContext()))
            infoFresh_mode = 4;//没网络状态下
        else
            infoFresh_mode = 2;


        return super.getBuzObjSingleListObservable(arg)
                .setMode(infoFresh_mode)
                .Observable();
    }


    @Override
    protected List<AccessCredentialsBean> parseBuzObjListFromResult(String resultBody) {
        List<AccessCredentialsBean> resultList;
        // A null or empty body gives a new empty list rather than null. Otherwise Gson reads a
        // JSON array of beans, so "[]" also yields an empty list.
        if (TextUtils.isEmpty(resultBody))
            resultList = new ArrayList<>();
        else
            resultList = new Gson().fromJson(resultBody, new TypeToken<ArrayList<AccessCredentialsBean>>() {
            }.getType());

        return resultList;
    }

    @Override
    protected AccessCredentialsBean createDefaultBuzObjObservable(AccessCredentialsServerInterface.GetAccessCredentialsDetail4EditingArg buzObjArg) {
        // The arg is not read; editing starts from a blank bean.
        return new AccessCredentialsBean();
    }

    @Override
    protected String serializationBuzObj(AccessCredentialsBean buzObjData) {
        return new Gson().toJson(buzObjData);
    }

    @Override
    protected AccessCredentialsBean parseSingleBuzObjFromResult(String resultBody) {
        // Reads one JSON object into a bean. Unlike the list parser, there is no empty-body check
        // here.
        AccessCredentialsBean mbean = new Gson().fromJson(resultBody, AccessCredentialsBean.class);
        return mbean;
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, AccessCredentialsServerInterface.GetAccessCredentialsDetailArg buzObjCellDetailArg) {
        // Detail, upload and delete requests below all pass the locale through to their
        // server-interface factory.
        return AccessCredentialsServerInterface.GetAccessCredentialsDetail.newInstance(languageMode, buzObjCellDetailArg);
    }

    @Override
    protected ResultBean parseResultTypeFromResult(String resultBody) {
        return new Gson().fromJson(resultBody, ResultBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, AccessCredentialsServerInterface.UploadAccessCredentialsArg uploadArg) {
        // newAdditionInstance builds the upload request from the locale and arg.
        return AccessCredentialsServerInterface.UploadAccessCredentials.newAdditionInstance(languageMode, uploadArg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, AccessCredentialsServerInterface.DeleteAccessCredentialsArg deleteUniqueId) {
        return AccessCredentialsServerInterface.DeleteAccessCredentials.newInstance(languageMode, deleteUniqueId);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, AccessCredentialsServerInterface.EditAccessCredentialsArg buzObjUploadArg) {
        // Unlike the other factories, the locale is not passed; the edit request is built from the
        // arg only.
        return new AccessCredentialsServerInterface.EditAccessCredentials(buzObjUploadArg);
    }


    /**
     * The parse function reads the body as a JSON array of beans and returns only element 0, so
     * any further elements are dropped. The result is accepted when non-null, and the source uses
     * mode 1.
     */
    public Observable<AccessCredentialsBean> getOtherAccessCredentialsObservable(String mAccessUniqueId) {
        Context mContext = getContext();
        ServerOption to = getServerOption();
        HttpRequestable hrAbleI = null;

        Func1 parseResultFunc = new Func1<String, AccessCredentialsBean>() {
            @Override
            public AccessCredentialsBean call(String s) {
                return ((ArrayList<AccessCredentialsBean>) new Gson().fromJson(s, new TypeToken<ArrayList<AccessCredentialsBean>>() {
                }.getType())).get(0);
            }
        };

        return new ModelSource<AccessCredentialsBean>(mContext, to, hrAbleI, parseResultFunc)
                .setIsDataValidFun(new Func1<AccessCredentialsBean, Boolean>() {
                    @Override
                    public Boolean call(AccessCredentialsBean buzObjData) {
                        return buzObjData != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(1)
                .Observable();
    }

    /**
     * Builds the same EditAccessCredentials request that createModifyBuzObjRequestable returns,
     * but runs it directly in a ModelSource with mode 2 and a ResultBean parse.
     */
    public Observable<ResultBean> EditAccessCredentialsObservable(AccessCredentialsServerInterface.EditAccessCredentialsArg uploadArg) {
        Context mContext = getContext();
        ServerOption to = getServerOption();

        AccessCredentialsServerInterface.EditAccessCredentials httpRequest = new AccessCredentialsServerInterface.EditAccessCredentials(uploadArg);

        Func1 parseResultFunc = new Func1<String, ResultBean>() {
            @Override
            public ResultBean call(String s) {
                return new Gson().fromJson(s, ResultBean.class);
            }
        };

        return new ModelSource<ResultBean>(mContext, to, httpRequest, parseResultFunc)
                .setIsDataValidFun(new Func1<ResultBean, Boolean>() {
                    @Override
                    public Boolean call(ResultBean buzObjData) {
                        return buzObjData != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable();
    }


    /**
     * Uses the CRP server interface and the module's background server option instead of
     * getServerOption, and parses the body into an AccessQrBean.
     */
    public Observable<AccessQrBean> getAccessCredentialsQrObservable(AccessCredentialsCRPServerInterface.GetAccessCredentialsQrCodeArg getAccessCredentialsListArg) {
        Context mContext = getContext();
        ServerOption serverOption = AccessCredentialsModule.getInstance().getBgServerOption();
        AccessCredentialsCRPServerInterface.GetAccessCredentialsQrCode httpRequestable = new AccessCredentialsCRPServerInterface.GetAccessCredentialsQrCode(getAccessCredentialsListArg);
        Func1 parseResultFunc = new Func1<String, AccessQrBean>() {
            @Override
            public AccessQrBean call(String s) {
                return new Gson().fromJson(s, AccessQrBean.class);
            }
        };
        return new ModelSource<AccessQrBean>(mContext, serverOption, httpRequestable, parseResultFunc)
                .setIsDataValidFun(new Func1<AccessQrBean, Boolean>() {
                    @Override
                    public Boolean call(AccessQrBean AccessCredentialsBeans) {
                        return AccessCredentialsBeans != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable()
                ;
    }


    /**
     * The stored map is read and written only through this key, so changing its value leaves data
     * already saved under the old value unread.
     */
    private static final String KEY_UploadMalfunctionArgMapCache = "KEY_AccessDoOpenDoorRecordArgMapCache";

    /**
     * Entries are keyed as uniqueId + "|" + occurrenceTime; for example, id "A7" at time "T1"
     * gives "A7|T1". Saving the same pair again replaces the earlier entry.
     */
    public void saveFailUploadAccessDoOpenDoorRecordArg(AccessCredentialsServerInterface.AccessDoOpenDoorRecordArg uploadArg) {
        String key = uploadArg.getUniqueId() + "|" + uploadArg.getOccurrenceTime();
        HashMap<String, AccessCredentialsServerInterface.AccessDoOpenDoorRecordArg> mapCache = getAccessDoOpenDoorRecordArgMapCache();
        // The whole map is loaded, changed and written back in full each time.
        mapCache.put(key, uploadArg);

        saveUploadMalfunctionArgMapCache(mapCache);
    }

    public HashMap<String, AccessCredentialsServerInterface.AccessDoOpenDoorRecordArg> getAccessDoOpenDoorRecordArgMapCache() {
        // A missing value is read as "".
        String value = (String) Helper_SpV2.get(getContext(), KEY_UploadMalfunctionArgMapCache, "");

        // On an empty store an empty map is written back before it is returned, so the first read
        // also sets up the stored value.
        if (TextUtils.isEmpty(value)) {

            HashMap<String, AccessCredentialsServerInterface.AccessDoOpenDoorRecordArg> r = new HashMap<>();
            saveUploadMalfunctionArgMapCache(r);

            return r;
        } else
            return new Gson().fromJson(value, new TypeToken<HashMap<String, AccessCredentialsServerInterface.AccessDoOpenDoorRecordArg>>() {
            }.getType());
    }

    public void saveUploadMalfunctionArgMapCache(HashMap<String, AccessCredentialsServerInterface.AccessDoOpenDoorRecordArg> mapCache) {
        // A null map is stored as "", which the getter above turns back into an empty map.
        Helper_SpV2.put(getContext(), KEY_UploadMalfunctionArgMapCache, mapCache == null ? "" : new Gson().toJson(mapCache));
    }

    public void deleteUploadAccessDoOpenDoorRecordArgMapCache() {
        // Removes every stored record by overwriting the store with an empty map.
        saveUploadMalfunctionArgMapCache(new HashMap<String, AccessCredentialsServerInterface.AccessDoOpenDoorRecordArg>());
    }

    public void deleteUploadAccessDoOpenDoorRecordArgMapCache(AccessCredentialsServerInterface.AccessDoOpenDoorRecordArg uploadArg) {
        // Uses the same key formula as saveFailUploadAccessDoOpenDoorRecordArg, so the two must
        // change together for deletion to find the entry.
        String key = uploadArg.getUniqueId() + "|" + uploadArg.getOccurrenceTime();

        deleteUploadAccessDoOpenDoorRecordArgMapCache(key);
    }

    public void deleteUploadAccessDoOpenDoorRecordArgMapCache(String key) {
        HashMap<String, AccessCredentialsServerInterface.AccessDoOpenDoorRecordArg> mapCache = getAccessDoOpenDoorRecordArgMapCache();
        // Removing a key that is absent leaves the map unchanged, and it is still written back.
        mapCache.remove(key);

        saveUploadMalfunctionArgMapCache(mapCache);
    }

    /**
     * Sends one door-open record with the module's main server option, parses a ResultBean and
     * uses mode 2.
     */
    public Observable<ResultBean> uploadAccessDoOpenDoorRecordObservable(AccessCredentialsServerInterface.AccessDoOpenDoorRecordArg uploadArg) {
        Context mContext = getContext();
        ServerOption to = getServerOption();

        AccessCredentialsServerInterface.AccessDoOpenDoorRecord httpRequest = new AccessCredentialsServerInterface.AccessDoOpenDoorRecord(uploadArg);

        Func1 parseResultFunc = new Func1<String, ResultBean>() {
            @Override
            public ResultBean call(String s) {
                return new Gson().fromJson(s, ResultBean.class);
            }
        };

        return new ModelSource<ResultBean>(mContext, to, httpRequest, parseResultFunc)
                .setIsDataValidFun(new Func1<ResultBean, Boolean>() {
                    @Override
                    public Boolean call(ResultBean AccessCredentialsBeans) {
                        return AccessCredentialsBeans != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable();
    }


    /**
     * The caller chooses the mode. The background server option is used, and ignoreNetworkFail is
     * set on this source as well.
     */
    public Observable<AccessQrBean> getAccessGetAccessQrCodeObservable(AccessCredentialsServerInterface.AccessGetAccessQRCodeArg uploadArg, int model) {
        Context mContext = getContext();
        ServerOption to = AccessCredentialsModule.getInstance().getBgServerOption();

        AccessCredentialsServerInterface.AccessGetAccessQRCode httpRequest = new AccessCredentialsServerInterface.AccessGetAccessQRCode(uploadArg);

        Func1 parseResultFunc = new Func1<String, AccessQrBean>() {
            @Override
            public AccessQrBean call(String s) {
                return new Gson().fromJson(s, AccessQrBean.class);
            }
        };

        return new ModelSource<AccessQrBean>(mContext, to, httpRequest, parseResultFunc)
                .setIsDataValidFun(new Func1<AccessQrBean, Boolean>() {
                    @Override
                    public Boolean call(AccessQrBean buzObjData) {
                        return buzObjData != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(model)
                .ignoreNetworkFail()
                .Observable();
    }

    /**
     * The parse function returns the response body unchanged, so callers receive the raw string.
     * The result is accepted when non-null.
     */
    public Observable<String> GetRuleInfoVJObservable(AccessCredentialsServerInterface.GetRuleInfoVJArg uploadArg) {
        Context mContext = getContext();
        ServerOption to = getServerOption();

        AccessCredentialsServerInterface.GetRuleInfoVJ httpRequest = new AccessCredentialsServerInterface.GetRuleInfoVJ(uploadArg);

        Func1 parseResultFunc = new Func1<String, String>() {
            @Override
            public String call(String s) {
                return s;
            }
        };

        return new ModelSource<String>(mContext, to, httpRequest, parseResultFunc)
                .setIsDataValidFun(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        return s != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable();
    }

    /**
     * The server option comes from AccessModule, not AccessCredentialsModule.
     */
    public Observable<String> GetCrpLiftQrcodeInfoVJObservable(AccessCredentialsServerInterface.GetCrpLiftQrcodeInfoVJArg uploadArg) {
        Context mContext = getContext();
        ServerOption to = AccessModule.getInstance().getBgServerOption();

        AccessCredentialsServerInterface.GetCrpLiftQrcodeInfoVJ httpRequest = new AccessCredentialsServerInterface.GetCrpLiftQrcodeInfoVJ(uploadArg);

        Func1 parseResultFunc = new Func1<String, String>() {
            @Override
            public String call(String s) {
                // Only the introduction field of the parsed ResultBean is returned. A null
                // introduction therefore fails the non-null validity check below.
                return new Gson().fromJson(s, ResultBean.class).getIntroduction();
            }
        };

        return new ModelSource<String>(mContext, to, httpRequest, parseResultFunc)
                .setIsDataValidFun(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        return s != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable();
    }

    /**
     * Handshake request sent with the main server option and parsed into a ResultBean, in mode 2.
     */
    public Observable<ResultBean> accessHandshakeAccessQRCodeObservable(AccessCredentialsServerInterface.AccessHandshakeAccessQRCodeArg getAccessCredentialsListArg) {
        Context mContext = getContext();
        ServerOption serverOption = getServerOption();
        AccessCredentialsServerInterface.AccessHandshakeAccessQRCode httpRequestable = new AccessCredentialsServerInterface.AccessHandshakeAccessQRCode(getAccessCredentialsListArg);
        Func1 parseResultFunc = new Func1<String, ResultBean>() {
            @Override
            public ResultBean call(String s) {
                return new Gson().fromJson(s, ResultBean.class);
            }
        };
        return new ModelSource<ResultBean>(mContext, serverOption, httpRequestable, parseResultFunc)
                .setIsDataValidFun(new Func1<ResultBean, Boolean>() {
                    @Override
                    public Boolean call(ResultBean AccessCredentialsBeans) {
                        return AccessCredentialsBeans != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable()
                ;
    }


    /**
     * Locker open-door request, built and run exactly like the handshake above: main server
     * option, ResultBean parse, non-null check, mode 2.
     */
    public Observable<ResultBean> networkOpenLockerDoorObservable(AccessCredentialsServerInterface.AccessLockersOpenDoorArg getAccessCredentialsListArg) {
        Context mContext = getContext();
        ServerOption serverOption = getServerOption();
        AccessCredentialsServerInterface.AccessLockersOpenDoor httpRequestable = new AccessCredentialsServerInterface.AccessLockersOpenDoor(getAccessCredentialsListArg);
        Func1 parseResultFunc = new Func1<String, ResultBean>() {
            @Override
            public ResultBean call(String s) {
                return new Gson().fromJson(s, ResultBean.class);
            }
        };
        return new ModelSource<ResultBean>(mContext, serverOption, httpRequestable, parseResultFunc)
                .setIsDataValidFun(new Func1<ResultBean, Boolean>() {
                    @Override
                    public Boolean call(ResultBean AccessCredentialsBeans) {
                        return AccessCredentialsBeans != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable()
                ;
    }

    public Observable<ArrayList<GetAccessSetNotifyBean>> getAccessSetNotifObservable(AccessCredentialsServerInterface.GetAccessSetNotifyArg uploadArg) {
        Context mContext = getContext();
        ServerOption to = getServerOption();

        AccessCredentialsServerInterface.GetAccessSetNotify httpRequest = new AccessCredentialsServerInterface.GetAccessSetNotify(uploadArg);

        Func1 parseResultFunc = new Func1<String, ArrayList<GetAccessSetNotifyBean>>() {
            @Override
            public ArrayList<GetAccessSetNotifyBean> call(String s) {

                // The body must be a JSON array. Each element is turned into a bean separately, so
                // a two-element array gives a list of two beans in the same order.
                JsonArray jsonArray = new JsonParser().parse(s).getAsJsonArray();

                Gson gson = new Gson();
                ArrayList<GetAccessSetNotifyBean> yearEventFilterBeans = new ArrayList<>();

                for (JsonElement bean : jsonArray) {
                    GetAccessSetNotifyBean yearEventFilterBean = gson.fromJson(bean, GetAccessSetNotifyBean.class);
                    yearEventFilterBeans.add(yearEventFilterBean);
                }


                return yearEventFilterBeans;
            }
        };

        return new ModelSource<ArrayList<GetAccessSetNotifyBean>>(mContext, to, httpRequest, parseResultFunc)
                .setIsDataValidFun(new Func1<ArrayList<GetAccessSetNotifyBean>, Boolean>() {
                    @Override
                    public Boolean call(ArrayList<GetAccessSetNotifyBean> AccessCredentialsBeans) {
                        return AccessCredentialsBeans != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable();
    }


}
