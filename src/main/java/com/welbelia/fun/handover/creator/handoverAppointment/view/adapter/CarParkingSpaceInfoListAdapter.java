/*
 * RecyclerView adapter that shows one row per parking place, with its floor and its space number.
 * Each bean is turned into a Gson JSON tree when it is bound, and the two fields are read by name.
 * A missing or JSON-null field is shown as empty text. The list is kept by reference, so changes
 * made by its owner show up once the adapter is notified.
 */
package com.welbelia.fun.handover.creator.handoverAppointment.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbelia.hongkong.wheelock.capri.fun.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaParkingPlaceBean;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * 业主的车位列表：每行为车位所在楼层与车位号
 */
public class CarParkingSpaceInfoListAdapter extends RecyclerView.Adapter<CarParkingSpaceInfoListAdapter.ParkingSpaceVh> {

    private final LayoutInflater mLayoutInflater;
    private final ArrayList<HoaParkingPlaceBean> mParkingPlaceList;

    public CarParkingSpaceInfoListAdapter(Context context, LayoutInflater layoutInflater, ArrayList<HoaParkingPlaceBean> parkingPlaceList) {
        // An inflater passed in is used as is. Otherwise one is taken from context, so at least
        // one of the two must be non-null.
        mLayoutInflater = layoutInflater != null ? layoutInflater : LayoutInflater.from(context);
        mParkingPlaceList = parkingPlaceList;
    }

    @Override
    public ParkingSpaceVh onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.hoa_item_car_parking_space_info, parent, false);
        return new ParkingSpaceVh(view);
    }

    @Override
    public void onBindViewHolder(ParkingSpaceVh holder, int position) {
        // 车位的 bean 只有 id 的 getter，楼层与车位号从其 JSON 读取
        JsonObject json = new Gson().toJsonTree(mParkingPlaceList.get(position)).getAsJsonObject();
        // Keys must match the serialized field names exactly. For example, a bean serialized with
        // CarParkingFloor "B1" shows B1, while a field under any other name shows blank.
        holder.mFloorTv.setText(getString(json, "CarParkingFloor"));
        holder.mSpaceNoTv.setText(getString(json, "SpaceNo"));
    }

    private static String getString(JsonObject json, String name) {
        JsonElement element = json.get(name);
        // A numeric or boolean value comes back as its text form.
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return mParkingPlaceList == null ? 0 : mParkingPlaceList.size();
    }

    static class ParkingSpaceVh extends RecyclerView.ViewHolder {
        final TextView mFloorTv;
        final TextView mSpaceNoTv;

        ParkingSpaceVh(View itemView) {
            super(itemView);
            mFloorTv = (TextView) itemView.findViewById(R.id.floorTv_hoa_item_car_parking_space_info);
            mSpaceNoTv = (TextView) itemView.findViewById(R.id.spaceNoTv_hoa_item_car_parking_space_info);
        }
    }
}
