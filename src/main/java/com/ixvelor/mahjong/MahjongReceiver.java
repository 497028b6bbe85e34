/*
 * Schedules and shows the game's reminder notifications. add() sets nine wake-up alarms counted
 * from a reference midnight chosen by todayZero(). Each alarm is a broadcast back to this
 * receiver, and its "id" extra equals its request code. onReceive() turns that id into a message
 * through message() and posts it under the same id, so a repeat replaces the shown notification
 * instead of stacking. cancelAll() clears posted notifications and rebuilds matching
 * PendingIntents to drop pending alarms, which relies on add() and makePendingIntent() keeping the
 * same component, action and request codes.
 */
package com.ixvelor.mahjong;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.badlogic.gdx.math.MathUtils;

import java.util.Calendar;
import java.util.Date;

public class MahjongReceiver extends BroadcastReceiver {
	/**
	 * Messages for ids below 10, the ones scheduled from days; where expression() cannot build the
	 * character, a message just loses it.
	 */
	public static String[] text={"It’s time for your Daily Challenge. Take 5 minutes now to complete it.",
					"A new Daily Challenge is waiting for you! "+expression(0x1F618),
					"Match and remove all tiles, new Daily Challenge is updated!",
					"Tap here to play the new challenge and have fun! "+expression(0x1F601)
	};
	
	/**
	 * Messages for ids 10 and up, the ones scheduled from days0.
	 */
	public static String[] text_Levelover={"Knock! Knock! Here is Mahjong with lots of interesting challenges!","Do you still remember Mahjong "+expression(0x1F601)+" ?","It’s been a long time! Come back and play all the challenge unlocked!"};
	
	/**
	 * Day offsets for the evening alarms; each index is also the request code and id, so 0 to 5.
	 */
	static int[] days={0,1,2,3,6,13};
				
	/**
	 * Day offsets for the morning alarms, sent with ids 10, 11 and 12 so they never collide with
	 * the codes from days.
	 */
	static int[] days0={20,27,34};
	
	/**
	 * Character.toChars turns a code point above the 16-bit range into a surrogate pair, so the
	 * result can be two chars long; below Jelly Bean it returns an empty string instead.
	 */
	static public String expression(int codePoint){
		String ss="";
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			ss = String.valueOf(Character.toChars(codePoint));
		}
		return ss;
	}
	
	
	/**
	 * Math.random() is in [0,1), so multiplying by the length and truncating gives an index from 0
	 * to length-1, for example 0 to 3 for text.
	 */
	static String message(int i){
		if(i>=10)
		{int l=text_Levelover.length;
			return text_Levelover[(int) (Math.random()*l)];
		}
		int l=text.length;
		return text[(int) (Math.random()*l)];
	}
	
	/**
	 * Returns the epoch millis of the midnight that alarm offsets count from. Before 19:00 this is
	 * today's midnight, and from 19:00 on it is tomorrow's, so the day-0 alarm at 19:00 plus 0 to
	 * 60 minutes is never already past. At 10:30 the result is today 00:00; at 20:15 it is
	 * tomorrow 00:00, which puts the first alarm at tomorrow 19:00.
	 */
	static long todayZero(){
		Calendar ca = Calendar.getInstance();
		final Date d = new Date();
		ca.setTime(d);
		if(ca.get(ca.HOUR_OF_DAY)>=19){
			ca.add(ca.DAY_OF_MONTH, 1);
		}
		ca.set(ca.HOUR_OF_DAY, 0);
		ca.set(ca.MINUTE, 0);
		ca.set(ca.SECOND, 0);
		ca.set(ca.MILLISECOND, 0);
		return ca.getTime().getTime();
	}
	
    public static final int H_2=1,H_23=2,H_71=3;
	
	/**
	 * Channel for Android O and later; creating it again with this ID on each broadcast does not
	 * add a second channel.
	 */
	String channelID = "my_channel_01";
	String channelName = "CrashWheelChannelName";
	
	
    @Override
    public void onReceive(Context context, Intent intent) {
    	SharedPreferences prefs =context.getSharedPreferences("game_data", Context.MODE_PRIVATE);
    	SharedPreferences.Editor edit =prefs.edit();
    	NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
    		
    		// On O and later a notification needs an existing channel, so it is created on every
    		// receive rather than relying on an earlier call.
    		notificationManager.createNotificationChannel(new NotificationChannel(channelID, channelName, NotificationManager.IMPORTANCE_DEFAULT));
	        Notification.Builder nfBuilder= new Notification.Builder(context, channelID);
	    	
	        // Tapping opens MainActivity; request code 0 with FLAG_UPDATE_CURRENT reuses one
	        // PendingIntent for every notification.
	        PendingIntent pendingIntent = PendingIntent.getActivity
					(context, 0, new Intent(context,MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);			
			// The id from add() picks the message pool and is also the notification id, so a later
			// alarm with the same id replaces the shown notification; a missing extra gives 0.
			int id=intent.getIntExtra("id", 0);
			String text=message(id);
	        nfBuilder.setSmallIcon(R.drawable.ic_launcher)
	        .setContentIntent(pendingIntent)
	        .setContentTitle("Mahjong")
	        .setContentText(text);
	        notificationManager.notify(id, nfBuilder.build());
			Log.i("Notification", "onReceive"+text);
		} else {
	        // Pre-O path builds the same notification through the support library without a
	        // channel.
	        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
			PendingIntent pendingIntent = PendingIntent.getActivity
					(context, 0, new Intent(context,MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);			
			int id=intent.getIntExtra("id", 0);
			String text=message(id);
			builder.setSmallIcon(R.drawable.ic_launcher)
					.setContentIntent(pendingIntent)
					.setContentTitle("Mahjong")
					.setContentText(text)
					;
			notificationManager.notify(id, builder.build());
			// Counts delivered notifications in "game_data"; commit() writes synchronously before
			// onReceive returns.
			int t=prefs.getInt("notification", 0);
			edit.putInt("notification",t+1);
			edit.commit();
			Log.i("Notification", "onReceive "+id);

		}
    }
	
	/**
	 * Calling it again overwrites earlier alarms: AlarmManager.set replaces an alarm whose
	 * PendingIntent matches, and FLAG_UPDATE_CURRENT keeps each request code bound to the newest
	 * intent.
	 */
	public static void add(Context context) {
		
		Calendar ca = Calendar.getInstance();
		final Date d = new Date();
		ca.setTime(d);
		long todayZero = todayZero();
		
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		for (int i = 0; i < days.length; i++) 
		{
			// Time = reference midnight + (offset × 24 + 19) hours + 0 to 60 random minutes; for
			// days[5] = 13 that is 13 days later between 19:00 and 20:00. The long literals keep
			// the product out of int arithmetic.
			long hour = (days[i]*24l+19)*60l*60l*1000l+todayZero+MathUtils.random(0, 60)*60*1000;
			Intent intent = new Intent(context, MahjongReceiver.class)
					.setAction(MainActivity.class.getName());
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
				// Lets the broadcast reach the app even while it is in the stopped state.
				intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			}
			intent.putExtra("id", i);
			am.set(AlarmManager.RTC_WAKEUP, hour,PendingIntent.getBroadcast(context, i, intent,
							PendingIntent.FLAG_UPDATE_CURRENT));
			Log.i("Notification", "send notify id=" + i +"  Notification Time : "+new Date(hour));
		}
		for (int i = 0; i < days0.length; i++) 
		{
			// Same formula at 07:00: days0[0] = 20 gives 20 days later between 07:00 and 08:00.
			// For 34 days, 823 hours in milliseconds exceeds the int range, so the long literals
			// are required here.
			long hour = (days0[i]*24l+7)*60l*60l*1000l+todayZero+MathUtils.random(0, 60)*60*1000;
			Intent intent = new Intent(context, MahjongReceiver.class)
					.setAction(MainActivity.class.getName());
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
				intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			}
			// Adding 10 sends these alarms to message()'s second pool and gives them request codes
			// 10 to 12.
			intent.putExtra("id", i+10);
			am.set(AlarmManager.RTC_WAKEUP, hour,PendingIntent.getBroadcast(context, i+10, intent,
							PendingIntent.FLAG_UPDATE_CURRENT));
			Log.i("Notification", "send notify id=" + i +"  Notification Time : "+new Date(hour));
		}
	}

	public static void cancelAll(Context context) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		// Cancels request codes 0–5 and 10–12, the ones add() uses. A match needs the same
		// component, action and request code that add() used; the "id" extra takes no part.
		for (int id = 0; id < days.length; id++) {
			am.cancel(makePendingIntent(context, id,
					PendingIntent.FLAG_CANCEL_CURRENT));
			// days is longer than days0, so this single loop also covers indexes 0 to 2 for the
			// 10-based codes.
			if (id < days0.length) {
				am.cancel(makePendingIntent(context, id+10,
						PendingIntent.FLAG_CANCEL_CURRENT));
			}
			Log.i("Notification", "cancel notify id=" + id);
		}
	}
	
	/**
	 * Uses the same component and action as add(), so for a given request code the system treats
	 * the result as the same PendingIntent.
	 */
	public static PendingIntent makePendingIntent(Context context, int id, int flag) {
		return PendingIntent.getBroadcast(context, id,
				new Intent(context, MahjongReceiver.class)
						.setAction(MainActivity.class.getName()).putExtra("id",
								id), flag);
	}
}
