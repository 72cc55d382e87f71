/*
 * Application setup that runs once per process. It hands the context to the settings and app-info
 * helpers, applies the saved language to the resources, then calls the config service, user
 * manager and RBI setup in that order. Before any of that, attachBaseContext gives WebView a
 * per-process data directory suffix.
 */
package com.nf.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import com.nf.entry.GameEntry;
import com.nf.util.AppInfoUtil;
import com.nf.util.NFLanguage;
import com.nf.util.NFSetting;

import java.util.Locale;

public class ApplicationBase extends Application {

	@Override
	public void onCreate() {
		super.onCreate();

		NFSetting.SetContext(this);
		AppInfoUtil.SetContext(this);
		
		// Runs after NFSetting.SetContext because it reads the stored language through NFSetting.
		updateConfiguration(this);
		NFLanguage.setAppLanguage(this);  
		
		GameEntry.ConfigService().OnCreate(this);
		
		// 初始化数据 
		GameEntry.UserMgr().Init();
		
		GameEntry.RBI().initApp();
	}
	
	@Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so the suffix is set before any code in onCreate
        // can create a WebView.
        FixWebView();
    }
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig); 
    }
	
	/**
	 * 从Android 9开始，对WebView实现了一个简单的隔离
	 */
	protected void FixWebView() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			// From Android 9 each process using WebView needs its own data directory; this call
			// must happen before the first WebView in the process. The main process keeps
			// "my_suffix", every other process adds its own name.
			String process = getProcessName();
			WebView.setDataDirectorySuffix(getPackageName().equals(process) ? "my_suffix" : "my_suffix_" + process);
		}
	}

	private void updateConfiguration(Context ctx) {
		String language = NFSetting.GetString("application_language");

	    Resources res = ctx.getResources();
	    Configuration config = res.getConfiguration();
	    DisplayMetrics dm = res.getDisplayMetrics();

	    // Starts from the default locale; only the three codes below replace it, so an unknown
	    // code such as "fr" keeps the default.
	    config.setLocale(Locale.getDefault());
	    
	    // 如果是空 代表系统语言
	    if(language != null) {
		    switch (language) {
		    case "zh-rCN":
		        config.setLocale(Locale.SIMPLIFIED_CHINESE);
		        break;
		    case "es":
		         config.setLocale(new Locale("es"));
                 break;
		    case "en":
		        config.setLocale(Locale.ENGLISH);
		        break;
		    default:
	
		        break;
		    }
	    }

	    // Applies the chosen locale to this context's resources, keeping the current display
	    // metrics.
	    res.updateConfiguration(config, dm);
	}
}
