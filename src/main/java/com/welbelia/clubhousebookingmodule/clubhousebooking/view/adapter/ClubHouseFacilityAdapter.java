/*
 * RecyclerView adapter that lists club house facilities, each row showing an image, a name and a
 * marker that is visible only when the facility needs booking. The constructor keeps the caller's
 * list reference, so item count, binding and clicks all read that same list. Each holder attaches
 * its click listener once, when it is created, and resolves its position only at click time, so a
 * recycled holder reports its current row.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.clubhousebookingmodule.R;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.ChbFacilityBean;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.util.ArrayList;

/**
 * ClubHouseFacilityAdapter.Java
 **/

public class ClubHouseFacilityAdapter extends RecyclerView.Adapter<ClubHouseFacilityAdapter.FacilityListHolder> {
    public interface Listener{
        void itemClick(ChbFacilityBean chbFacilityBean,int position);
    }

    private final Context mContext;
    /**
     * The empty list is replaced by the constructor argument; it is never used on its own.
     */
    private ArrayList<ChbFacilityBean> mChbFacilityBeanArrayList = new ArrayList<>();
    private Listener mListener;

    public ClubHouseFacilityAdapter(Context context, ArrayList<ChbFacilityBean> mChbFacilityBeanArrayList,Listener listener) {
        mContext = context;
        this.mChbFacilityBeanArrayList = mChbFacilityBeanArrayList;
        mListener =listener;
    }



    @Override
    public FacilityListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chb_item_facility, parent, false);
        return new FacilityListHolder(view);
    }

    @Override
    public void onBindViewHolder(FacilityListHolder holder, int position) {
        // The row data comes from the list by position; the holder fills its views from it.
        holder.bindTo(mChbFacilityBeanArrayList.get(position));
    }

    @Override
    public int getItemCount() {
        return mChbFacilityBeanArrayList.size();
    }

    /**
     * Non-static inner class so the click handler can reach mListener and the adapter's list.
     */
    public class FacilityListHolder extends RecyclerView.ViewHolder {
        public FacilityListHolder(View itemView) {
            super(itemView);
            mFacilityImage= (ImageView) itemView.findViewById(R.id.facility_image);
            mFacilityName= (TextView) itemView.findViewById(R.id.facility_name);
            mFacilityIcon= itemView.findViewById(R.id.enable_book);
            bindListener(itemView);
        }

        ImageView mFacilityImage;
        TextView mFacilityName;
        View  mFacilityIcon;

        public void bindTo(ChbFacilityBean chbFacilityBean) {
            // The same placeholder drawable is shown while loading, after a failed load and for an
            // empty image URI.
            new ImageBuilder()
                    .setImageResOnLoading( R.drawable.loading_bg_cn_2_1 )
                    .setImageResOnFail(  R.drawable.loading_bg_cn_2_1   )
                    .setImageResForEmptyUri( R.drawable.loading_bg_cn_2_1   )
                    .display( mFacilityImage ,chbFacilityBean.getFacilityImage() );
            mFacilityName.setText(chbFacilityBean.getFacilityName());
            // Gone rather than invisible, so facilities that need no booking keep no empty space
            // for the marker.
            SysRes.setVisibleOrGone( mFacilityIcon , chbFacilityBean.isNeedBook() );
        }


        private void bindListener(View view) {
            // Debounced, so rapid repeat taps on a row do not call the listener again and again.
            view.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    // getAdapterPosition gives NO_POSITION while the row is being removed or laid
                    // out. The check drops such clicks instead of indexing the list with -1.
                    int position = getAdapterPosition();
                    if (mListener != null && position != RecyclerView.NO_POSITION) {
                        mListener.itemClick(mChbFacilityBeanArrayList.get(position),position);
                    }
                }
            });
        }

    }
}
