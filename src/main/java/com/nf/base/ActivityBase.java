/*
 * Base Android activity that forwards each lifecycle event, new intents and activity results to
 * the shared activity service obtained from GameEntry, and permission results to PermissionUtils.
 * onCreate initializes GameEntry and registers two callbacks with that service. Messages go to
 * myHandleMessage, which subclasses can override. The object callback runs onResume2, which calls
 * a static method of a separate service class by reflection to report that the app came to the
 * foreground. That method is looked up once and cached in a field.
 */
package com.nf.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.nf.cinterface.CBMessage;
import com.nf.cinterface.CallBackObj;
import com.nf.entry.GameEntry;
import com.nf.permission.PermissionUtils;
import com.nf.util.NFDebug;
import com.nf.util.NFFactory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ActivityBase extends Activity {

	/**
	 * Cached reflective handle; stays null until the first successful lookup in enterForeground.
	 */
	Method mEnterForeground = null;
	String classNameUnitySendMessage = "com.nf.service.UnitySendMessage";
	String staticMethodName_EnterForeground = "EnterForeground";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// GameEntry must be initialized before GameEntry.Activity() is used on the next line and
		// in every later lifecycle method.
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
	
	public void renderView() {
		GameEntry.Activity().RenderView();
	}
	
	public void myHandleMessage(Message msg) {
		NFDebug.LogD("myHandleMessage" );
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		GameEntry.Activity().onStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		GameEntry.Activity().OnResume();
	}
	
	protected void onResume2() {
		enterForeground();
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
		
		// Here the service is notified before super.onDestroy, while the other lifecycle methods
		// call super first.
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
		// Returns quietly when either the ad manager or its ad adapter is not available yet.
		if(GameEntry.AdManager() == null || GameEntry.AdManager().GetAdBase() == null) {
			return;
		}
		
		GameEntry.AdManager().GetAdBase().ShowAdInspector();
		// After the inspector is opened, the inspector button is switched off.
		GameEntry.Activity().SetInspectorButton(false);
	}

	public void showAd(int align, String position, int w, int h){
	}
	
	protected void enterForeground() {
		try {
			if(mEnterForeground == null) {
				// If the lookup yields null, nothing is invoked and the lookup is tried again on
				// the next call.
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
