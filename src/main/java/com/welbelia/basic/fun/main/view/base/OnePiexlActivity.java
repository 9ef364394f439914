/*
 * Opens as a one-pixel window in the top-left corner when a notification is tapped. It reads the
 * push payload from the intent, parses it, and routes it either to the push message screen or to
 * MainActivity. Control runs from `onCreate`, which shrinks the window, into `checkScreen`, which
 * ends with finish() once parsing has been tried.
 */
package com.welbelia.basic.fun.main.view.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.welbelia.basic.AppApplication;
import com.welbelia.basic.fun.pushMsg.model.bean.PushMsgBean;
import com.welbelia.basic.fun.pushMsg.view.page.AppPushMsgActivity;
import com.welbelia.basic.pub.view.base.AppBaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 1像素的Activity，处理用户点击通知后的跳转
 */

public class OnePiexlActivity extends AppBaseActivity {

  /**
   * Keys read from the payload. The message and class ids are read from the nested extras object,
   * while title and content are read from the outer JSON.
   */
  private static final String CLASS_S="classID";
  private static final String KEY_MSGID = "msgID";
  private static final String KEY_EXTRAS = "n_extras";
  private static final String TITLE = "n_title";
  private static final String CONTENT = "n_content";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Gravity top-left with x and y set to 0 and a size of 1 by 1 makes the window cover a single
    // pixel.
    Window window = getWindow();
    // Window坐标
    window.setGravity(Gravity.LEFT | Gravity.TOP);
    // 左上角
    WindowManager.LayoutParams params = window.getAttributes();
    // 以下属性在Layout params中。。x,y位置是相对于左上角。
    params.x = 0;
    params.y = 0;
    // 1像素
    params.height = 1;
    params.width = 1;
    window.setAttributes(params);
    checkScreen();

  }

  @Override protected void onDestroy() {
    super.onDestroy();
  }

  @Override public void onResume() {
    super.onResume();
  }

  private void checkScreen() {
        Log.d("OnePiexlActivity----Log", "用户点击打开了通知");

        // The payload is taken from the intent's data URI first. Only if that is empty is the
        // "JMessageExtra" extra tried.
        String intentString = null;
        if (getIntent().getData() != null) {
            intentString = getIntent().getData().toString();
        }
        if(TextUtils.isEmpty(intentString)){
            if (getIntent().getExtras() != null) {
                intentString = getIntent().getExtras().getString("JMessageExtra");
            }
        }
        if(TextUtils.isEmpty(intentString))
            return;

    JSONObject json;
    try {
        json = new JSONObject(intentString);
        // optString returns an object's JSON text as well as a plain string, so the extras can
        // arrive in either form. If the key is missing, it yields "" and the next parse throws
        // JSONException, which goes to the catch and finish.
        String extras = json.optString(KEY_EXTRAS);
        JSONObject extraJson = new JSONObject(extras);
        String msgID= extraJson.optString(KEY_MSGID);
        String classID= extraJson.optString(CLASS_S);
        String title = json.optString(TITLE);
        String content = json.optString(CONTENT);
        if(!TextUtils.isEmpty(classID)&&!TextUtils.isEmpty(msgID)){
            // A bean is built only when both ids are present. A missing content field becomes ""
            // instead of null.
            final PushMsgBean pushMsgBean = new PushMsgBean(Integer.valueOf(classID),msgID, TextUtils.isEmpty(content)?"":content);
            // Messages whose id contains this call-invite path are parsed but not routed anywhere
            // from here.
            if(!msgID.contains("App://com.welbelia.local/Intercom/PeerCallInvaite")){
                int count = 1;
                try {
                    // If the count lookup throws, count keeps its default of 1 and the
                    // MainActivity branch is taken.
                    count = AppApplication.getActivityCount();
                }catch (Exception e){
                    e.printStackTrace();
                }
                Log.e("OnePiexlActivity----Log", "getActivityCount"+count);
                // Any count other than 1 opens the push message screen directly. Exactly 1 starts
                // MainActivity in a new task first.
                if(count!=1){
                    AppPushMsgActivity.start(this,pushMsgBean);
                }else{
                    Intent lIntent = new Intent(OnePiexlActivity.this, MainActivity.class);
                    lIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(lIntent);
                    // The bean is posted 1000 ms after launch as a sticky event, so a subscriber
                    // that registers after posting still receives it.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().postSticky(pushMsgBean);
                        }
                    }, 1000);
                }
                Log.d("OnePiexlActivity----Log", "用户点击打开了通知  PUSH_MSG");
            }
        }
    } catch (JSONException e) {
        Log.w("OnePiexlActivity----Log", "parse notification error");
    }
    finish();
  }
}
