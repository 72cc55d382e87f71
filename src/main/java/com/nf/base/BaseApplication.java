/*
 * Keeps a static reference to the application after the base setup in onCreate has run.
 */
package com.nf.base;

import android.app.Application;

public class BaseApplication extends ApplicationBase {

	public static Application mApplication;

	@Override
	public void onCreate() {
		super.onCreate();

		mApplication = this;
	}
}
