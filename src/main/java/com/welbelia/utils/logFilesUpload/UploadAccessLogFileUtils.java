package com.welbelia.utils.logFilesUpload;

import android.content.Context;
import android.content.pm.PackageManager;

import com.welbelia.Module.HkProject.serverRequestUtils.ServerOptionConstants;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 上传本机的通行日志:{@link #getLogDir} 中的每个文件先以 AccessUserUploadFile 上传,
 * 再以 UploadAccessLogFile 登记其路径(附用户名、备注、App版本、机型等)
 */
public class UploadAccessLogFileUtils {

    public interface OnUploadInterface {
        void onFailure();

        void onSccess();
    }

    private Context mContext;
    private String mName;
    private String mUserToken;
    private String mRemark;
    private OnUploadInterface mUploadInterface;

    /**
     * @return 通行日志所在的文件夹
     */
    public static File getLogDir(Context context) {
        return new File(context.getFilesDir(), "AccessLog");
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setName(String name) {
        mName = name;
    }

    public void setUserToken(String userToken) {
        mUserToken = userToken;
    }

    public void setRemark(String remark) {
        mRemark = remark;
    }

    public void setUploadInterface(OnUploadInterface uploadInterface) {
        mUploadInterface = uploadInterface;
    }

    public void startUpload() {
        File[] files = getLogDir(mContext).listFiles();
        final ServerOption option = ServerOptionConstants.IotBackground.newServerOptionHttpsInstance(MMKVHelper.getBuildType());
        Observable.from(files == null ? new File[0] : files)
                .concatMap(new Func1<File, Observable<String>>() {
                    @Override
                    public Observable<String> call(File file) {
                        return uploadFile(option, file);
                    }
                })
                .concatMap(new Func1<String, Observable<String>>() {
                    @Override
                    public Observable<String> call(String fileUrl) {
                        return uploadAccessLogFile(option, fileUrl);
                    }
                })
                .toList()
                .subscribe(new Action1<List<String>>() {
                    @Override
                    public void call(List<String> results) {
                        if (mUploadInterface != null) {
                            mUploadInterface.onSccess();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        if (mUploadInterface != null) {
                            mUploadInterface.onFailure();
                        }
                    }
                });
    }

    /**
     * @return 上传后的文件路径(FileUrl)
     */
    private Observable<String> uploadFile(ServerOption option, File file) {
        byte[] bytes;
        try {
            bytes = readFile(file);
        } catch (IOException e) {
            return Observable.error(e);
        }
        LogFilesUploaderInterfaces.UploadFileImpl4HPArg arg =
                new LogFilesUploaderInterfaces.UploadFileImpl4HPArg(mUserToken, null, file.getName(), bytes);
        return new ModelSource<>(mContext, option, new LogFilesUploaderInterfaces.AccessUserUploadLogFile(arg),
                new Func1<String, String>() {
                    @Override
                    public String call(String resultData) {
                        JsonElement fileUrl = JsonParser.parseString(resultData).getAsJsonObject().get("FileUrl");
                        return (fileUrl == null || fileUrl.isJsonNull()) ? null : fileUrl.getAsString();
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<String>createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable();
    }

    private Observable<String> uploadAccessLogFile(ServerOption option, String fileUrl) {
        LogFilesUploaderInterfaces.UploadAccessLogFileImpl4HPArg arg = new LogFilesUploaderInterfaces.UploadAccessLogFileImpl4HPArg(
                fileUrl, mName, mRemark, mUserToken, getVersionName(), false);
        return new ModelSource<>(mContext, option, new LogFilesUploaderInterfaces.UploadAccessLogFile(arg),
                new Func1<String, String>() {
                    @Override
                    public String call(String resultData) {
                        return resultData;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<String>createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable();
    }

    private static byte[] readFile(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private String getVersionName() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
