/*
 * Backs a list of Bluetooth devices with two parallel lists of names and ids, which stay aligned
 * because they are always added to and cleared together. getItem returns the id, so a click
 * handler gets the device id. getView fills a two-line system row, reusing the recycled view when
 * one is passed in.
 */
package com.quaneza.acxvirtualcard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 扫描到多个蓝牙读卡器时，弹出列表中显示的设备（名称和 id），顺序与加入顺序一致。
 */
public class LeDeviceListAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private final ArrayList<String> mNames = new ArrayList<>();
    private final ArrayList<String> mIds = new ArrayList<>();

    public LeDeviceListAdapter(LayoutInflater inflater) {
        mInflater = inflater;
    }

    /**
     * Duplicates are not filtered, so adding the same id twice shows two rows.
     */
    public void addDevice(String name, String id) {
        mNames.add(name);
        mIds.add(id);
    }

    public void clear() {
        mNames.clear();
        mIds.clear();
    }

    @Override
    public int getCount() {
        return mIds.size();
    }

    @Override
    public Object getItem(int position) {
        return mIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        // A null or empty name shows as "?" on the first line, and the id always appears on the
        // second.
        String name = mNames.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(name == null || name.isEmpty() ? "?" : name);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(mIds.get(position));
        return convertView;
    }
}
