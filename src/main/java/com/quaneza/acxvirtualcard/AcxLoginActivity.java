/*
 * Activation screen: the user enters an activation code, the card library registers it, and the
 * result is stored through SQLTool and Tool before a dialog closes the screen. onCreate first sets
 * the library's service address. LoginAction then drives registration, and the library callbacks
 * post their UI work back to the main thread. Touches on the background hide the keyboard.
 */
package com.quaneza.acxvirtualcard;

import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.quaneza.acxvirtualcard.SQL.SQLTool;
import com.quaneza.matrix.acx_virtualcard_library.VirtualCardTool.ACX_VirtualCard;

public class AcxLoginActivity extends AcxBaseActivity {

    private EditText activeCodeET;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_acx);

        activeCodeET = findViewById(R.id.ActiveCodeET);

        ImageView tagIV_on = findViewById(R.id.tag_return);
        tagIV_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               AcxLoginActivity.this.finish();
            }
        });

        // The service address is set when the screen opens, ahead of any registration; its success
        // handler does nothing.
        ACX_VirtualCard.ACX_setIPAddress("https://card-service.example", this, new ACX_VirtualCard.Callback() {
            @Override
            public void onSuccess(String s) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
            @Override
            public void onFailed(String s) {
            }
        });
    }


    /**
     * Public with a View parameter so it can serve as a click handler. An empty code shows a toast
     * and stops before any network call.
     */
    public void LoginAction(View view) {
        final String activeCode = activeCodeET.getText().toString();
        if (activeCode.length() < 1){
            Toast.makeText(this,"activeCode can not be null",Toast.LENGTH_SHORT).show();
            return;
        }

        ACX_VirtualCard.ACX_RegisterUser(activeCode, this, new ACX_VirtualCard.Callback() {
            @Override
            public void onSuccess(String s) {
                Log.v(" --" , " --- success --" + s);
                SQLTool tool = new SQLTool(AcxLoginActivity.this);
                // The row count only decides whether this is the first activation, so the cursor
                // is closed at once because nothing else reads it.
                Cursor allData = tool.sqlReadAllData();
                int storedCount = allData.getCount();
                allData.close();
                // On first activation only, the parameters are initialised and the response is
                // saved to the temporary store. Every success, first or not, also adds the
                // response to the list store.
                if (storedCount < 1){
                    Log.v(" --" , " --- success --first login");
                    tool.initACXParams();
                    Tool.saveDataToHKSTP_TempSql(s,AcxLoginActivity.this,activeCode);
                }
                Tool.saveDataToHKSTP_ListSql(s,AcxLoginActivity.this,activeCode);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ShowAlertDialogForLogoOnClick("Activation successful");
                    }
                });
            }
            @Override
            public void onFailed(final String failMsg) {
                Log.v(" --" , " --- fail --" + failMsg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Shows the message field taken from the failure payload.
                        String message = Tool.parseDataToString(failMsg,"message");
                        showInfo(message);
                    }
                });
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE);
        // Only the press itself, not moves or releases, hides the keyboard, and only when a
        // focused view has a window to hide it from. The event still goes on to the default
        // handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null
                    && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    private void ShowAlertDialogForLogoOnClick(String string) {

        final android.app.AlertDialog AlertDialog = new android.app.AlertDialog.Builder(this).create();
        AlertDialog.setMessage(string);
        AlertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Closing the dialog with OK also closes the activation screen.
                        finish();
                    }
                });
        AlertDialog.show();
        // The dialog's buttons exist only once it is shown, so this call must come after show().
        AlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
    }
}
