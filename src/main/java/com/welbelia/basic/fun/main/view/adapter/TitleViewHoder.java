/*
 * Holds the views of one home row, looked up once at construction. The title and image ids come
 * from one R class, while the extra icon, border view and layout come from another, so the layout
 * must carry ids from both.
 */
package com.welbelia.basic.fun.main.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.access_acx.R;

public class TitleViewHoder  extends RecyclerView.ViewHolder {
    TextView mTitleTv;
    View mView;
    ImageView iconImv;
    ImageView ivIcon;

    TitleViewHoder(View item) {
        super(item);
        mTitleTv = (TextView) item.findViewById(R.id.titleTv);
        iconImv= (ImageView) item.findViewById(R.id.iconImv);
        ivIcon=(ImageView)item.findViewById(com.welbelia.countrygarden.altissimo.R.id.ivIcon);
        mView=item.findViewById(com.welbelia.countrygarden.altissimo.R.id.view_home_item_layout);
    }

    public static TitleViewHoder newHolder(LayoutInflater layoutInflater, ViewGroup parent){
        // Inflates with attachToRoot false, because RecyclerView attaches the row itself.
        return new TitleViewHoder(layoutInflater.inflate(com.welbelia.countrygarden.altissimo.R.layout.home_item_layout, parent, false));
    }
}
