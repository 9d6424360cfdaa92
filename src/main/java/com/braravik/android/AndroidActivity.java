/*
 * Forwards each Android lifecycle callback of the game's main activity, and activity results, to
 * AdaptEntryHelper as an AdaptData.Event. It passes the application-wide AdaptData, so handlers
 * share the activity, log tag, pay data and pause flag. onCreate must fill that shared object
 * before the first dispatch. Any exception from a dispatch ends the activity through finish().
 */
package com.braravik.android;

import static com.valnetec.entertainment.fatalrace.AdaptData.Event.*;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.valnetec.entertainment.fatalrace.AdaptData;
import com.valnetec.entertainment.fatalrace.AdaptEntryHelper;
import com.valnetec.entertainment.fatalrace.CustomerServiceActivity;
import com.valnetec.entertainment.fatalrace.FatalRaceApplication;
import com.valnetec.entertainment.fatalrace.PayData;
import com.valnetec.entertainment.fatalrace.R;

public class AndroidActivity extends AndroidBaseActivity
{
	/**
	 * Same instance the application holds; it is assigned in onCreate, so it is null before that
	 * call.
	 */
	private AdaptData mAdaptData;
	
	public AdaptData getAdaptData() {
		return mAdaptData;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		String TAG =  getResources().getString(R.string.log_tag);
		Log.d(TAG, "androidactivity  onCreate begin");
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Native method, implemented outside Java, that receives a flag and channel strings from
		// resources before the shared data is set up.
		initGameSettings(getResources().getBoolean(R.bool.enableUpdate),getResources().getString(R.string.logoUi),getResources().getString(R.string.channelName), getResources().getString(R.string.channelId), true);
		FatalRaceApplication app = FatalRaceApplication.getApp();
		mAdaptData = app.getAdaptData();
		mAdaptData.activity = this;
		mAdaptData.logTag = getResources().getString(R.string.log_tag);

		try {
			// Pay data is loaded before the onCreate event is dispatched so handlers can read it;
			// if loading throws, no event is sent and the activity finishes.
			mAdaptData.payData = PayData.readPayData(this);
			AdaptEntryHelper.invokeAdaptEntryMethod(Event_Activity_onCreate, mAdaptData, this);
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
		Log.d(TAG, "androidactivity  onCreate end");
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		try {
			AdaptEntryHelper.invokeAdaptEntryMethod(Event_Activity_onStart, mAdaptData, this);
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// The flag is set before dispatch so pause handlers already see the activity as paused.
		mAdaptData.activityPaused = true;
		
		try {
			AdaptEntryHelper.invokeAdaptEntryMethod(Event_Activity_onPause, mAdaptData, this);
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		mAdaptData.activityPaused = false;
		
		try {
			AdaptEntryHelper.invokeAdaptEntryMethod(Event_Activity_onResume, mAdaptData, this);
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		try {
			// Unlike the other events, no activity argument is passed here.
			AdaptEntryHelper.invokeAdaptEntryMethod(Event_Activity_onDestroy, mAdaptData);
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}
	
	public void startCustomerServiceActivity() {
		startActivity(new Intent(this, CustomerServiceActivity.class));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		try {
			AdaptEntryHelper.invokeAdaptEntryMethod(Event_Activity_onActivityResult, mAdaptData, requestCode, resultCode, data);
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}
	
	public native static void initGameSettings(boolean enableUpdate, String logoUi, String channelName, String channelId, boolean isExternal);
}
