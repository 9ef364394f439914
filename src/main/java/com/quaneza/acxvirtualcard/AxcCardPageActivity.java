/*
 * Shows the stored cards in a swipe list and lets the user add a card through the login screen or
 * delete one by swiping. One cursor field backs the list adapter, so a list position is also a
 * cursor row for row clicks and deletes. onResume closes the old cursor and queries a new one on
 * each visit, which picks up cards added while away. A confirmed delete calls the card library
 * first; on success it makes another card the current one if needed, removes the row, and swaps in
 * a fresh cursor and adapter.
 */
package com.quaneza.acxvirtualcard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.quaneza.acxvirtualcard.SQL.SQLTool;
import com.quaneza.matrix.acx_virtualcard_library.VirtualCardTool.ACX_VirtualCard;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

public class AxcCardPageActivity extends AcxBaseActivity implements android.widget.AdapterView.OnItemClickListener{


    public static final int NOTE_MESSAGE = 301;
    private static final String TAG = AxcCardPageActivity.class.getSimpleName() + " ----------- ";

    private ImageView back;
    private Button add;
    private SwipeMenuListView listView;

    private SQLTool sqlTool ;

    private AcxCardPackageAdapter cardAdapter;
    /**
     * Owned by this activity: replaced in onResume and after each delete, with the previous cursor
     * closed each time.
     */
    private Cursor cursor;

    private EditText input_temp;
    private AlertDialog dialog_temp;

    private String activeCode_temp;
    private String activeCode_temp_alert;


    private Tool tool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cardpackage_acx);
        initView();

        // Replaced again in onResume, which onCreate always precedes.
        tool = new Tool();

        // Must be set before onResume runs, because onResume queries through it straight away.
        sqlTool = new SQLTool(this);

        initData();
    }


    private void initView() {
        back = (ImageView) findViewById(R.id.tag_return);
        add = (Button) findViewById(R.id.addBtn);
        listView = (SwipeMenuListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        add.setText("ADD");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent login = new Intent(AxcCardPageActivity.this,AcxLoginActivity.class);
                // Opens login with firstLogin set to "0" instead of the first-run value.
                login.putExtra("firstLogin","0");
                startActivity(login);

            }
        });
    }




    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Log.v(TAG," ----- lcick ---切换卡号 ");


        // The adapter wraps this same cursor, so the list position selects the tapped card's row.
        cursor.moveToPosition(position);
        String activeCode = cursor.getString(cursor.getColumnIndex("active_code"));
        String current = sqlTool.readData("active_code");


        Log.v(TAG," ----- current ---- " + current + "   index code --- " + activeCode);

        // Compares the stored current code with the tapped row's code; neither branch does
        // anything yet.
        if(current.equals(activeCode)){

            //不用切换
        }else {


        }

    }




    /**
     * Converts dp to pixels using screen density; for example, 90 dp at density 2.0 gives 180 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }


    private void initData() {


        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Builds the single Delete button shown when any row is swiped.
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xE7, 0x60, 0x23)));
                deleteItem.setWidth(dp2px(90));
                deleteItem.setTitle("Delete");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };

        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the Delete item, the only item the creator adds.
                switch (index) {

                    case 0:
                        // delete
                        ShowDefaultDialogWitDeleteCard("Are you sure you want to delete", position);
                        break;

                }
                return false;
            }
        });

        listView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
                // swipe start
                Log.v(TAG, " --- 滑动开始");
            }

            @Override
            public void onSwipeEnd(int position) {
                // swipe end
                Log.v(TAG, " --- 滑动end");
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();


        // Closes the cursor from an earlier visit before querying again, so only one cursor stays
        // open.
        if (cursor != null) {
            cursor.close();
        }
        cursor = sqlTool.sqlReadAllData();

        Log.v(" --- "," --- card page -- " + cursor.getCount());

        cardAdapter = new AcxCardPackageAdapter(this,cursor,-1);
        listView.setAdapter(cardAdapter);


        tool = new Tool();

        // Only logs each row as JSON; each row has its own try, so a failing row is logged and the
        // loop goes on.
        for(int i=0;i<cursor.getCount();i++){
            try{

                cursor.moveToPosition(i);
                String dataa = tool.getsqlData(cursor,sqlTool);
                Log.v(TAG, " ---- dataa ----- " + dataa);
            } catch (Exception e) {

                Log.v(TAG, " -------- error -json- " + e);
            }
        }


    }


    /**
     * Shows a dialog that can't be cancelled and whose Ok button only closes it.
     */
    protected void ShowDefaultDialog(String message) {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setMessage(message);
        dialog.setCancelable(false);
        // positive button text and action
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        dialog.show();
        // AlertDialog creates its buttons only in show(), so getButton must come after show().
        Button btnPositive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        btnPositive.setAllCaps(false);
    }


    protected void ShowDefaultDialogWitDeleteCard(String message, int index) {

        // Reads the row's code and the current code before showing the dialog, so the callbacks
        // below act on the card that was swiped.
        cursor.moveToPosition(index);
        String activeCode = cursor.getString(cursor.getColumnIndex("active_code"));
        String currentCode = sqlTool.readData("active_code");

        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setMessage(message);
        dialog.setCancelable(false);
        // positive button text and action
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ACX_VirtualCard.ACX_deleteCard(activeCode,AxcCardPageActivity.this, new ACX_VirtualCard.Callback() {
                    @Override
                    public void onSuccess(String msg) {

                        Log.v(" --"," -delete-- success --" + msg);
                        // If the deleted card is the current one, another card must become
                        // current.
                        if(currentCode.equals(activeCode)){
                            //已删除的是当前卡号


                            for(int i=0;i<cursor.getCount();i++){

                                // Takes the first row whose code differs from the deleted current
                                // code, writes its JSON as the current card, then stops the scan
                                // with break.
                                cursor.moveToPosition(i);
                                String code = cursor.getString(cursor.getColumnIndex("active_code"));


                                if(code.equals(currentCode)){

                                    // 不切换

                                } else {

                                    String info = tool.getsqlData(cursor,sqlTool);
                                    Log.v(TAG, " ------- current info -----34- " + info);

                                    sqlTool.sqlUpdateAllInfoSQLData("",info,"1");

                                    break;
                                }
                            }

                        }

                        // Runs after the promotion scan, so the scan still sees the deleted row
                        // but skips it because its code matches currentCode.
                        sqlTool.sqlDeleteData("active_code",activeCode);

                        // Keeps the old cursor open until the list has the new adapter, so the
                        // list never holds a closed cursor.
                        final Cursor oldCursor = cursor;
                        cursor = sqlTool.sqlReadAllData();
                        cardAdapter = new AcxCardPackageAdapter(AxcCardPageActivity.this,cursor,-1);


                        // runOnUiThread runs the view update at once on the UI thread, or posts it
                        // there from any other thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listView.setAdapter(cardAdapter);
                                oldCursor.close();
                            }
                        });



                    }

                    @Override
                    public void onFailed(String msg) {
                        Log.v(" --"," -delete-- fail --" + msg);
                    }
                });


            }
        });

        dialog.show();
        Button btnPositive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        btnPositive.setAllCaps(false);
    }


    /**
     * Clears the stored active_code by writing an empty value through a new SQLTool.
     */
    private void removeUserInfo() {
        removeSQLData(this);
    }

    private static void removeSQLData(Context context) {
        SQLTool sqlTool = new SQLTool(context);

        sqlTool.updateSQLData("active_code","");
    }


}
