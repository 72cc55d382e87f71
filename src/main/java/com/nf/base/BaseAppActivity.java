/*
 * Unity-hosted activity that removes the window title, keeps the application context in a static
 * field and initializes JniService with itself. It offers helpers to copy text to and read text
 * from the clipboard, and a method that closes the splash. The lifecycle overrides only log around
 * the superclass calls. InitSplashAD, initSdk and getLeaderBoardId are empty defaults.
 */
package com.nf.base;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.Window;
import android.widget.ImageView;

import com.nf.entry.GameEntry;
import com.nf.service.JniService;
import com.nf.util.NFDebug;

public class BaseAppActivity extends UnityPlayerActivity {
	/**
	 * Application context set in onCreate; the clipboard helpers depend on it, so they must not
	 * run before onCreate.
	 */
	public static Context m_instance;
	private ClipboardManager m_clipboard;
	private ImageView imageView;
	public int isForeground = -1;

	protected void onCreate(Bundle savedInstanceState) {
		// Requested before super.onCreate, since window features must be requested before any
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		m_instance = getApplicationContext();
		JniService.init(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		NFDebug.LogI(">>>>>>>>>>>>>>>>>>>>>>>>>>onPause");
	}

	@Override
	public void onResume() {
		super.onResume();
		NFDebug.LogI(">>>>>>>>>>>>>>>>>>>>>>>>>>onResume");
	}

	@Override
	public void onStop() {
		NFDebug.LogI(">>>>>>>>>>>>>>>>>>>>>>>>>>onStop");
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void InitSplashAD() {

	}

	public void initSdk() {

	}

	public void hideLogo() {
		GameEntry.Activity().closeSplash();
	}

	public String getLeaderBoardId(int dif) {
		return "";
	}

	public void copyTextToClipboard(String data) {
		// Prepares a Looper when the calling thread has none, so the clipboard service can be
		// obtained on such a thread.
		if (Looper.myLooper() == null) {
			Looper.prepare();
		}
		m_clipboard = (android.content.ClipboardManager) m_instance.getSystemService(Context.CLIPBOARD_SERVICE);
		android.content.ClipData clipData = android.content.ClipData.newPlainText("data", data);
		m_clipboard.setPrimaryClip(clipData);
	}

	public String getTextFromClipboard() {
		if (null == m_clipboard) {
			m_clipboard = (android.content.ClipboardManager) m_instance.getSystemService(Context.CLIPBOARD_SERVICE);
		}
		if (null != m_clipboard && m_clipboard.hasPrimaryClip()) {
			ClipData.Item item = null;
			if (m_clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
				item = m_clipboard.getPrimaryClip().getItemAt(0);
			}
			if (null != item)
				return item.getText().toString();
		}
		// Returns the four-letter text "null", not a null reference, when there is no clip or the
		// clip is not plain text.
		return "null";
	}

}
