/*
 * Connects push messages to the app. registerJpushManager pauses or resumes the push service
 * according to the user's setting, sets or removes the alias and tags for the logged-in user, and
 * installs two listeners. Both listeners parse the extras JSON for classID and msgID: a msgID
 * containing the log-upload marker starts an upload of local logs for the stored user, and any
 * other msgID opens the push detail screen. The screen opens directly when the app is in front;
 * otherwise MainActivity is launched and a sticky PushMsgBean is posted one second later. Each
 * call clears the old listeners before adding new ones, so calling it again replaces them instead
 * of stacking them.
 */
package com.welbelia.basic.fun.pushMsg.model;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.basic.AppApplication;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.basic.fun.pushMsg.model.bean.PushMsgBean;
import com.welbelia.basic.fun.pushMsg.view.page.AppPushMsgActivity;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.utils.logFilesUpload.UploadAccessLogFileUtils;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.thirdParty.jPush.JpushManager;
import com.welbelia.utils.thirdParty.jPush.JpushReceiver;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 推送通知处理
 */
public class AppJpushManager {

    /**
     * 推送消息类型参数
     * */
    public static final int MESSAGE_PUSH = 0;
    public static final int ANNOUNCE_PUSH = 1;
    public static final int SHOPPING_PUSH = 2;
    public static final int FOOD_PUSH = 3;
    public static final int WEBURL_PUSH = 100;

    /**
     * 注册/生效/恢复推送消息管理
     */
    public static void registerJpushManager() {
        // The setting is read once and used twice: to pause or resume the service, and to choose
        // between setting and deleting the alias and tags.
        boolean isOpenJpushNotification = AppConfiguration.getInstance().isOpenJpushNotification();
        JpushManager.getInstance().stopOrResumeJpush(isOpenJpushNotification);//先置恢复/暂停状态，进行初始化
        try {
            UserBean mUserBean = AppConfiguration.getInstance().getUserLoginBean();
            String tagsStr = mUserBean.getTagsList();
            // The tags are stored as one comma-separated string; for example "A,B" becomes the two
            // tags A and B.
            String[] tagSList = tagsStr.split(",");//数组
            JpushManager.TagAlia tagAlia = new JpushManager.TagAlia(mUserBean.getAlias(), tagSList);
            // When notifications are off, the TagAlia built above goes unused and the alias and
            // tags are removed.
            if (!isOpenJpushNotification) {
                JpushManager.getInstance().deleteTagsAndAlias(); //取消 别名和标签
            } else {
                JpushManager.getInstance().setTagsAndAlias(tagAlia);   //设置 别名、标签
            }
        } catch (UserNotLoginException ex) {
            String tagStr = AppConfiguration.getInstance().getCurrentSelectedEstate().getAppCode4Old();
            String[] tagSList = new String[]{"Estate"+tagStr};
            JpushManager.TagAlia tagAlias = new JpushManager.TagAlia(null, tagSList);
            // With no logged-in user, any alias and tags are removed whatever the notification
            // setting is.
            JpushManager.getInstance().deleteTagsAndAlias(); //在此处取消 别名和标签
        }
        // Clearing first keeps repeated registration from leaving duplicate listeners that would
        // handle each push twice.
        JpushManager.getInstance().clearOtherActionListener();
        JpushManager.getInstance().addOtherActionListener(new JpushManager.JpushMessageReceiveListener() {
            @Override
            public void OnReceiveJpushMessage(String action, int status, String extras, String message) {
                // A callback without extras is ignored entirely, whatever its action.
                if(extras != null){
                    // Only the message-received and notification-received actions are handled
                    // here; every other action is ignored.
                    if(action.equals("cn.jpush.android.intent.MESSAGE_RECEIVED")){
                        /**
                         * 处理：
                         *  1、app-in-front，直接弹框
                         *  2、app-not-front(app在后台和未启动),启动app，启动推送详情弹框
                         */
                        try {
                            JSONObject jsonObject = new JSONObject(extras);
                            // classID is read as a long and narrowed to int, so values outside int
                            // range wrap. A missing classID or msgID throws JSONException, and
                            // this branch then prints the failure and drops the message.
                            int classId = (int) jsonObject.getLong("classID");
                            String pushUrl = jsonObject.getString("msgID");
                            // The test uses contains, not equals, so the marker may appear
                            // anywhere in msgID. Such a message triggers a log upload and never
                            // opens a screen.
                            if(pushUrl.contains("App://com.welbelia.local/Log/upload?")){
                                //通知上传日志

                                //1、获取用户信息
                                UserBean userBean = MMKVHelper.getUserBean(UserBean.class);
                                //2.调用上传方本地日志
                                UploadAccessLogFileUtils uploadAccessLogFileUtils = new UploadAccessLogFileUtils();
                                // The helper is initialised with the application context, but an
                                // upload starts only when MMKV holds a user bean; otherwise
                                // nothing is sent.
                                uploadAccessLogFileUtils.init(AppApplication.getContext());
                                if(userBean!=null){
                                    uploadAccessLogFileUtils.setName(userBean.getUserName());
                                    uploadAccessLogFileUtils.setUserToken(userBean.getUserToken());
                                    uploadAccessLogFileUtils.setRemark("");
                                    uploadAccessLogFileUtils.startUpload();
                                }
                            }else {
                                Context context = AppApplication.getContext();
                                String packageName = context.getApplicationContext().getPackageName();
                                boolean isAppRunning;
                                // isAppInFront is a nullable Boolean. When it is null because the
                                // push manager has no front state, the run state is checked
                                // through JpushReceiver by package name instead.
                                Boolean isAppInFront = JpushManager.getInstance().isAppInFront();
                                if (isAppInFront != null) {
                                    isAppRunning = isAppInFront;
                                } else {
                                    isAppRunning = JpushReceiver.checkAppRunState(context.getApplicationContext(), packageName);
                                }
                                if (isAppRunning) {
                                    //如果app在前台直接弹框
                                    AppPushMsgActivity.start(context, new PushMsgBean(classId, pushUrl, message));
                                } else {
                                    //app未启动则启动app返回主页后在显示弹框
                                    Intent intent = new Intent(context, MainActivity.class);
                                    // NEW_TASK is required because the activity is started from
                                    // the application context rather than from an activity.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                    // The one-second delay gives MainActivity time to start, and
                                    // postSticky keeps the event for a subscriber that registers
                                    // later. new Handler() binds to the calling thread's looper,
                                    // so this callback must run on a thread that has one.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            EventBus.getDefault().postSticky(new PushMsgBean(classId, pushUrl, message));
                                        }
                                    }, 1000);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }else if(action.equals("cn.jpush.android.intent.NOTIFICATION_RECEIVED")){
                        /**app-in-front,不处理
                         * app-not-front(app在后台和未启动),启动app，启动推送详情弹框
                         *  --> 在此已进入app，不用处理，直接进入页面
                         */
                        try {
                            // In the notification branch, only the log-upload message is acted on;
                            // any other msgID is ignored.
                            JSONObject jsonObject = new JSONObject(extras);
                            int classId = (int) jsonObject.getLong("classID");
                            String pushUrl = jsonObject.getString("msgID");
                            if(pushUrl.contains("App://com.welbelia.local/Log/upload?")){
                                //通知上传日志

                                //1、获取用户信息
                                UserBean userBean = MMKVHelper.getUserBean(UserBean.class);
                                //2.调用上传方本地日志
                                UploadAccessLogFileUtils uploadAccessLogFileUtils = new UploadAccessLogFileUtils();
                                uploadAccessLogFileUtils.init(AppApplication.getContext());
                                if(userBean!=null){
                                    uploadAccessLogFileUtils.setName(userBean.getUserName());
                                    uploadAccessLogFileUtils.setUserToken(userBean.getUserToken());
                                    uploadAccessLogFileUtils.setRemark("");
                                    uploadAccessLogFileUtils.startUpload();
                                }
                            }
                        } catch (JSONException e) {
                            // As in the MESSAGE_RECEIVED branch, a parse failure here is printed.
                            e.printStackTrace();
                        }

                    }
                }

            }
        });
        // Same clear-then-add rule as for the other-action listener above.
        JpushManager.getInstance().clearReceiveListener();
        JpushManager.getInstance().addReceiveListener(new JpushManager.JpushMessageReceiveListener() {
            @Override
            public void OnReceiveJpushMessage(String action, int status, String extras, String message) {

                // Unlike the other listener, this one does not check the action, so every callback
                // that has extras goes through the log-upload or open-screen logic.
                if (extras!=null){
                    try {
                        JSONObject jsonObject = new JSONObject(extras);
                        // The same narrowing and missing-key rules apply as in the listener above,
                        // and the failure is printed there too.
                        int classId = (int) jsonObject.getLong("classID");
                        String pushUrl = jsonObject.getString("msgID");
                        if(pushUrl.contains("App://com.welbelia.local/Log/upload?")){
                            //通知上传日志

                            //1、获取用户信息
                            UserBean userBean = MMKVHelper.getUserBean(UserBean.class);
                            //2.调用上传方本地日志
                            UploadAccessLogFileUtils uploadAccessLogFileUtils = new UploadAccessLogFileUtils();
                            uploadAccessLogFileUtils.init(AppApplication.getContext());
                            if(userBean!=null){
                                uploadAccessLogFileUtils.setName(userBean.getUserName());
                                uploadAccessLogFileUtils.setUserToken(userBean.getUserToken());
                                uploadAccessLogFileUtils.setRemark("");
                                uploadAccessLogFileUtils.startUpload();
                            }
                        }else {
                            /**
                             * 处理：
                             *  1、app-in-front，直接弹框
                             *  2、app-not-front(app在后台和未启动),启动app，启动推送详情弹框
                             */
                            Context context = AppApplication.getContext();
                            String packageName = context.getApplicationContext().getPackageName();
                            boolean isAppRunning;
                            Boolean isAppInFront = JpushManager.getInstance().isAppInFront();
                            if (isAppInFront != null) {
                                isAppRunning = isAppInFront;
                            } else {
                                isAppRunning = JpushReceiver.checkAppRunState(context.getApplicationContext(), packageName);
                            }
                            // Same choice as in the message branch: open AppPushMsgActivity
                            // directly, or launch MainActivity and post the sticky PushMsgBean
                            // after 1000 ms.
                            if (isAppRunning) {
                                //如果app在前台直接弹框
                                AppPushMsgActivity.start(context, new PushMsgBean(classId, pushUrl, message));
                            } else {
                                //app未启动则启动app返回主页后在显示弹框
                                Intent intent = new Intent(context, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        EventBus.getDefault().postSticky(new PushMsgBean(classId, pushUrl, message));
                                    }
                                }, 1000);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
