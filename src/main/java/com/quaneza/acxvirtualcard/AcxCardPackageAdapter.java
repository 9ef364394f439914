/*
 * Lists stored cards from a cursor, showing each row's card number and activation code. A check
 * mark appears on the row whose code matches the one SQLTool currently holds under active_code.
 * getView moves the shared cursor to each row before reading it, so the cursor must stay open
 * while the list is shown.
 */
package com.quaneza.acxvirtualcard;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaneza.acxvirtualcard.SQL.SQLTool;

public class AcxCardPackageAdapter extends BaseAdapter {

    public interface onItemDeleteListener {
        void onDeleteClick(String i);
    }

    private onItemDeleteListener mOnItemDeleteListener;

    public void setOnItemDeleteClickListener(onItemDeleteListener listener) {
        mOnItemDeleteListener = listener;
    }

    private Cursor cursor;
    private Context context;
    private SQLTool sqlTool;
    private int selectCellIndex;

    public AcxCardPackageAdapter(Context context, Cursor listInfo,int select) {
        cursor = listInfo;
        this.context = context;
        this.selectCellIndex = select;
        sqlTool = new SQLTool(context);
    }

    @Override
    public int getCount() {
        return cursor.getCount();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not a row, so callers that need the data must move the
        // cursor.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static class ViewHolder {
        TextView cardNum;
        TextView activeCode;
        ImageView select;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder mViewHolder = null;
        // Views are inflated and their children looked up only once; recycled views reuse the
        // holder stored as their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.card_package_cell_acx, null);
            mViewHolder = new ViewHolder();
            mViewHolder.cardNum = convertView.findViewById(R.id.cell_cardNum);
            mViewHolder.activeCode = convertView.findViewById(R.id.cell_activeCode);
            mViewHolder.select = convertView.findViewById(R.id.cell_select);
            convertView.setTag(mViewHolder);
        }
        Log.v(" --adapter --- " , " ---- select --- " + selectCellIndex + " ------- position --- " + position);

        // The cursor is shared by all rows, so it must be repositioned before every read.
        cursor.moveToPosition(position);

        mViewHolder = (ViewHolder) convertView.getTag();

        String cardNum = cursor.getString(cursor.getColumnIndex("card_id"));
        String activeCode = cursor.getString(cursor.getColumnIndex("active_code"));
        // This is read again for every row drawn, so a change to the stored code shows on the next
        // redraw.
        String currentActiveCode = sqlTool.readData("active_code");

        Log.v(" --" , " -- check current -- " + currentActiveCode + " -- list activecode -- " + activeCode);

        // Example: with stored code A1, a row with code A1 shows the mark. A row with B2 hides it
        // with GONE, which also clears a mark left on a recycled view.
        if (currentActiveCode.equals(activeCode)){
            mViewHolder.select.setVisibility(View.VISIBLE);
        }else {
            mViewHolder.select.setVisibility(View.GONE);
        }

        // An empty value sets blank text rather than a bare label, and this also wipes text left
        // over from a recycled row.
        if (cardNum.length() > 0){
            mViewHolder.cardNum.setText("Card Number:"+cardNum);
        }else {
            mViewHolder.cardNum.setText("");
        }
        if (activeCode.length() > 0){
            mViewHolder.activeCode.setText("ActiveCode:"+activeCode);
        }else {
            mViewHolder.activeCode.setText("");
        }
        return convertView;
    }
}
