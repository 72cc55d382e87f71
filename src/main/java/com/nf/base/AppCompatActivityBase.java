/*
 * AppCompat counterpart of the plain activity base. It forwards lifecycle events, new intents and
 * activity results to the GameEntry activity service, and permission results to PermissionUtils,
 * in the same way. The callback registered in onCreate calls onResume2, which is empty here, so
 * nothing in this class calls enterForeground; a subclass can override onResume2 to do so.
 * enterForeground resolves a static method of a separate service class by reflection and caches it
 * for later calls.
 */
package com.nf.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.nf.cinterface.CBMessage;
import com.nf.cinterface.CallBackObj;
import com.nf.entry.GameEntry;
import com.nf.permission.PermissionUtils;
import com.nf.util.NFDebug;
import com.nf.util.NFFactory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AppCompatActivityBase extends AppCompatActivity {

	/**
	 * Cached reflective handle, filled on the first successful lookup.
	 */
	Method mEnterForeground = null;
	String classNameUnitySendMessage = "com.nf.service.UnitySendMessage";
	String staticMethodName_EnterForeground = "EnterForeground";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Initializes GameEntry before GameEntry.Activity() is used here and in every later
		// callback.
		GameEntry.init();
		GameEntry.Activity().OnCreate(this, new CBMessage() {
			@Override
			public void onCallBack(Message obj) {
				myHandleMessage(obj);
			}
		}, new CallBackObj() {
			@Override
			public void onCallBack(Object obj) {
				onResume2();
			}
		});
	}
	
	public void myHandleMessage(Message msg) {
		NFDebug.LogD("myHandleMessage" );
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		GameEntry.Activity().OnResume();
	}
	
	/**
	 * Runs when the activity service fires the object callback given in onCreate; overriding it is
	 * how a subclass reacts to that signal.
	 */
	protected void onResume2() {
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		GameEntry.Activity().OnPause();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		GameEntry.Activity().OnStop();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		GameEntry.Activity().OnNewIntent(intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		GameEntry.Activity().OnActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}
	
	@Override
	protected void onDestroy() {
		NFDebug.LogD("app onDestroy" );
		
		// The service is told before super.onDestroy, the reverse of the order used in the other
		// lifecycle methods.
		GameEntry.Activity().OnDestroy();
		
		super.onDestroy();
	}
	
	protected void showSplash() {
		GameEntry.Activity().showSplash();
	}
	
	protected void closeSplash() {
		GameEntry.Activity().closeSplash();
	}
	
	public void showAdInspector(View v) {
		// Does nothing while the ad manager or its ad adapter is missing.
		if(GameEntry.AdManager() == null || GameEntry.AdManager().GetAdBase() == null) {
			return;
		}
		
		GameEntry.AdManager().GetAdBase().ShowAdInspector();
		GameEntry.Activity().SetInspectorButton(false);
	}
	
	/**
	 * Empty in this base; all four parameters are ignored.
	 */
	public void showAd(int showAdType, String position, int scandleAuto,int loadScandleAccumulate) {
		
	}
	
	protected void enterForeground() {
		try {
			if(mEnterForeground == null) {
				// A null result leaves the field null, so the lookup repeats on each call until it
				// succeeds.
				mEnterForeground = NFFactory.GetStaticMethod(classNameUnitySendMessage, staticMethodName_EnterForeground,String.class);
			}
			
			if(mEnterForeground != null) {
				mEnterForeground.invoke(this,  "");  // call the static entry method via reflection
			}
		} catch (IllegalAccessException e) {
			NFDebug.LogE("enterForeground IllegalAccessException error =" + e.getMessage() );
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			NFDebug.LogE("enterForeground InvocationTargetException error =" + e.getMessage() );
			e.printStackTrace();
		} 
	}
	
}
