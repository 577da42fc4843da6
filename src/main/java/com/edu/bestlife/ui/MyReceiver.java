/*
 * Receives JPush broadcasts and branches on the action. Registration, unregistration,
 * custom-message and rich-push actions are only logged; a received notification stores its id. An
 * opened notification goes to printBundle, which reads the id and alert text from the extras and
 * starts MainActivity with both. pushMsg and notifactionId are static and shared by all receiver
 * instances, so a value from an earlier broadcast stays if a later bundle lacks that key.
 */
package com.edu.bestlife.ui;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "MyReceiver";
	static String pushMsg;
	static int notifactionId;
	boolean isClick = false;
	@Override
	public void onReceive(Context context, Intent intent) {
		// The branches below read from this bundle without a null check, relying on JPush
		// broadcasts carrying extras.
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) { //判断接受registrationId的action
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.e(TAG, "接收Registration Id : " + regId);
		} else if (JPushInterface.ACTION_UNREGISTER.equals(intent.getAction())) { //判断UnregistrationId的action
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.e(TAG, "接收UnRegistration Id : " + regId);
		}else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {			//判断自定义消息的action
			Log.e(TAG,"接收到推送下来的自定义消息: "+bundle.getString(JPushInterface.EXTRA_MESSAGE));
		}else if(JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {		//判断通知的action
			Log.e(TAG, "接收到推送下来的通知");
			notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.e(TAG,"接收到推送下来的通知的ID: " + notifactionId);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) { //判断点击通知的action
			Log.e(TAG, "用户点击打开了通知");
			printBundle(context, bundle);
		} else if(JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) { //判断富媒体url的action
			Log.e(TAG, "用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
		}else {
			Log.e(TAG, "Unhandled intent - " + intent.getAction());
		}
	}

	/**
	 * Walks every extra, logging each pair, before launching MainActivity.
	 */
	private static void printBundle(Context context, Bundle bundle) {
		   StringBuilder sb = new StringBuilder();
		    for (String key : bundle.keySet()) {
		    	// The id is read as an int, and continue keeps it from being read again as a
		    	// string below.
		    	if(key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)){
		    		notifactionId = bundle.getInt(key);
		    		sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
		    		continue;
		    	}
		        // Matched ignoring case; the alert text becomes the message passed on to
		        // MainActivity.
		        if(key.equalsIgnoreCase("cn.jpush.android.ALERT")){				//获取通知内容
		            pushMsg = bundle.getString(key);
		            System.out.println("**************qudaole");
		        }
		        sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
		    }
		     System.out.println("*********"+sb);	    
			Intent pushintent = new Intent(context, MainActivity.class);
			// NEW_TASK is needed because a receiver's context is not an activity; CLEAR_TOP
			// removes screens stacked above an existing MainActivity.
			pushintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			PendingIntent.getActivity(context, 0,
					pushintent, PendingIntent.FLAG_CANCEL_CURRENT);
			// These extras are added before startActivity, so MainActivity receives the message
			// text and notification id.
			pushintent.putExtra("pushMsg", pushMsg);					//存入通知内容
			pushintent.putExtra("notifactionId", notifactionId);		//存入ID
			context.startActivity(pushintent);
	}
}
