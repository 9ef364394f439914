package com.prisalia.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Mirrors connectivity into PrisaliaRunningInfo on each broadcast; when no ConnectivityManager is
 * returned, the previous flag is left unchanged.
 */
public class StateBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(connectivity != null){
			NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
			if(networkInfo != null && networkInfo.isAvailable()){
				PrisaliaRunningInfo.setNetworkIsAvailable(true);
			}else{
				PrisaliaRunningInfo.setNetworkIsAvailable(false);
			}
		}
	}

}
