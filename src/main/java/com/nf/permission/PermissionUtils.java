/*
 * Asks for runtime permissions on behalf of an Activity or Fragment and reports the outcome in
 * three ways. The first is reflective invocation of a requester method found by the
 * PermissionSuccess or PermissionFail annotation for the request code. The second is an optional
 * CallBackInt stored per request code. The third, for the location code only, is a notification
 * push. A request first drops permissions that are already granted; if none remain, or
 * isOverMarshmallow is false, success runs at once. Otherwise the system dialog is shown, and the
 * host must forward its onRequestPermissionsResult here to finish. The callback map is static and
 * keyed only by request code, and the activity's not-enter-background flag stays raised while a
 * request is pending.
 */
package com.nf.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.nf.cinterface.CallBackInt;
import com.nf.constant.CallBackStatus;
import com.nf.entry.GameEntry;
import com.nf.notification.NFNotification;
import com.nf.util.NFDebug;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class PermissionUtils {
	/**
	 * Shared by every request and keyed by request code; each entry is removed once its result
	 * fires, so a callback runs at most once.
	 */
	private static final Map<Integer, CallBackInt> mCallBacks = new HashMap<Integer, CallBackInt>() {};
	private int mRequestCode;
	private String[] mPermissions;
	/**
	 * Must be an Activity or Fragment; any other type throws IllegalArgumentException when a
	 * dialog would be needed.
	 */
	private Object object;

	private PermissionUtils(Object object) {
		this.object = object;
	}

	public static PermissionUtils create(Activity activity) {
		return new PermissionUtils(activity);
	}

	public static PermissionUtils create(Fragment fragment) {
		return new PermissionUtils(fragment);
	}

	/**
	 * Builder step: request() uses this array as given, so set it and the request code before
	 * calling request(). An unset code stays 0 and unset permissions stay null.
	 */
	public PermissionUtils permissions(String... permissions) {
		this.mPermissions = permissions;
		return this;
	}

	public PermissionUtils addRequestCode(int requestCode) {
		this.mRequestCode = requestCode;
		return this;
	}

	/**
	 * The builder path registers no callback, so results arrive only through annotated methods.
	 */
	public void request() {
		requestPermissions(object, mRequestCode, mPermissions);
	}

	public static void needPermission(Activity activity, int requestCode, String[] permissions) {
		requestPermissions(activity, requestCode, permissions);
	}

	public static void needPermission(Activity activity, int requestCode, String[] permissions, CallBackInt _callBack) {
		requestPermissions(activity, requestCode, permissions, _callBack);
	}

	public static void needPermission(Fragment fragment, int requestCode, String[] permissions) {
		requestPermissions(fragment, requestCode, permissions);
	}

	/**
	 * The single-permission overloads wrap the string in a one-element array.
	 */
	public static void needPermission(Activity activity, int requestCode, String permissions) {
		needPermission(activity, requestCode, new String[]{permissions});
	}


	public static void needPermission(Activity activity, int requestCode, String permissions, CallBackInt _callBack) {
		needPermission(activity, requestCode, new String[]{permissions}, _callBack);
	}

	public static void needPermission(Fragment fragment, int requestCode, String permissions) {
		needPermission(fragment, requestCode, new String[]{permissions});
	}

	private static void requestPermissions(Object object, int requestCode, String[] permissions) {
		requestPermissions(object, requestCode, permissions, null);
	}

	private static void requestPermissions(Object object, int requestCode, String[] permissions, CallBackInt _callBack) {
		// If a callback is already stored for this code, the new one is dropped and the earlier
		// one is called on completion; a null callback leaves the map unchanged.
		if ( null != _callBack && ( ! mCallBacks.containsKey(requestCode))) {
			mCallBacks.put(requestCode, _callBack);
		}
		// When this check is false, success is reported at once, with no dialog and no background
		// flag.
		if (!com.nf.permission.internal.PermissionUtils.isOverMarshmallow()) {
			doExecuteSuccess(object, requestCode);
			return ;
		}
		// Raised before the dialog is shown and lowered again in doExecuteSuccess or
		// doExecuteFail.
		GameEntry.Activity().SetNotEnterBackground(true);

		List<String> deniedPermissions = com.nf.permission.internal.PermissionUtils.findDeniedPermissions(com.nf.permission.internal.PermissionUtils.getActivity(object), permissions);

		// Only permissions still denied are requested. For example, asking for two permissions
		// with one already granted shows a dialog for just the other; with both granted, success
		// runs synchronously.
		if (deniedPermissions.size() > 0) {
			if (object instanceof Activity ) {
				((Activity) object).requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
			} else if (object instanceof Fragment) {
				((Fragment) object).requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
			} else {
				throw new IllegalArgumentException(object.getClass().getName() + " is not supported");
			}

		} else {
			doExecuteSuccess(object, requestCode);
		}
	}

	private static void doExecuteSuccess(Object object, int requestCode) {
		// method is null when the requester has no matching annotated method, and executeMethod
		// then does nothing.
		Method method = com.nf.permission.internal.PermissionUtils.findMethodWithRequestCode(object.getClass(), PermissionSuccess.class, requestCode);
		GameEntry.Activity().SetNotEnterBackground(false);
		executeMethod(object, method, requestCode);
		// The callback runs after the annotated method and is then removed, so a later request
		// with the same code can register a new one.
		if ( mCallBacks.containsKey(requestCode) ) {
			Objects.requireNonNull(mCallBacks.get(requestCode)).onCallBack(CallBackStatus.CALL_SUCCESS);
			mCallBacks.remove(requestCode);
		}
		// Location results are also pushed as a notification, with the code and status passed as
		// strings.
		if ( requestCode == PermissionType.ACCESS_FINE_LOCATION_COARSE_LOCATION) {
			NFNotification.PushData("NFLocation" ,"Permission", String.valueOf(requestCode), String.valueOf(CallBackStatus.CALL_SUCCESS));
		}
	}


	/**
	 * Mirrors doExecuteSuccess, except that the background flag is lowered after the annotated
	 * method runs rather than before.
	 */
	private static void doExecuteFail(Object object, int requestCode) {
		Method method = com.nf.permission.internal.PermissionUtils.findMethodWithRequestCode(object.getClass(), PermissionFail.class, requestCode);
		executeMethod(object, method, requestCode);
		GameEntry.Activity().SetNotEnterBackground(false);
		if ( mCallBacks.containsKey(requestCode) ) {
			mCallBacks.get(requestCode).onCallBack(CallBackStatus.CALL_FAILED);
			mCallBacks.remove(requestCode);
		}
		if ( requestCode == PermissionType.ACCESS_FINE_LOCATION_COARSE_LOCATION) {
			NFNotification.PushData("NFLocation" ,"Permission", String.valueOf(requestCode), String.valueOf(CallBackStatus.CALL_FAILED));
		}
	}

	/**
	 * Calls the method with the request code as its only argument. IllegalAccessException and
	 * InvocationTargetException are printed and swallowed, so the stored callback still runs
	 * afterwards.
	 */
	private static void executeMethod(Object object, Method method, int requestCode) {
		if (method != null) {
			try {
				if (!method.isAccessible()) method.setAccessible(true);
				method.invoke(object, requestCode);
			} catch (IllegalAccessException | InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Hosts must call this from their own onRequestPermissionsResult; otherwise a request that
	 * showed a dialog never reports a result and the background flag stays raised.
	 */
	public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
		requestResult(activity, requestCode, permissions, grantResults);
	}

	public static void onRequestPermissionsResult(Fragment fragment, int requestCode, String[] permissions, int[] grantResults) {
		requestResult(fragment, requestCode, permissions, grantResults);
	}

	private static void requestResult(Object object, int requestCode, String[] permissions, int[] grantResults) {
		List<String> deniedPermission = new ArrayList<>();
		// A single denial fails the whole request, as does an empty grantResults array (the request
		// was interrupted).
		for (int i = 0; i < grantResults.length; i++) {
			// grantResults and permissions are read in parallel by index; for example, {GRANTED,
			// DENIED} marks permissions[1] as denied and fails the request.
			if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
				deniedPermission.add(permissions[i]);
			}
		}
		if (deniedPermission.size() > 0 || grantResults.length == 0) {
			doExecuteFail(object, requestCode);
		} else {
			doExecuteSuccess(object, requestCode);
		}
	}

	/**
	 * Only checks the permission and never requests it; a missing permission is logged as an error
	 * and yields false.
	 */
	public static boolean checkSelfPermission(Context context, String _permission) {
		int grantResult = ContextCompat.checkSelfPermission(context, _permission);
		if (grantResult != PackageManager.PERMISSION_GRANTED) {
			NFDebug.LogE("PermissionUtils checkSelfPermission miss " + _permission + " permission.");
			return false;
		} else return true;
	}

	/**
	 * Opens this app's page in the system settings; NEW_TASK lets a context that is not an
	 * Activity start it.
	 */
	public static void gotoPermissionSetting(Context context) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		Uri uri = Uri.fromParts("package", context.getPackageName(), null);
		intent.setData(uri);
		context.startActivity(intent);
	}
}
