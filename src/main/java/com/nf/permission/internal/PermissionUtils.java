package com.nf.permission.internal;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.nf.permission.PermissionFail;
import com.nf.permission.PermissionSuccess;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    /**
     * Runtime permissions start with Android 6.0 (API 23); below that, permissions are granted at
     * install time.
     */
    public static boolean isOverMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Keeps the input order; an empty list means every permission asked for is granted, or none
     * were asked for.
     */
    public static List<String> findDeniedPermissions(Activity activity, String... permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /**
     * The activity behind a request's object: the activity itself, or a fragment's host.
     */
    public static Activity getActivity(Object object) {
        // A fragment that is not attached gives null here, and so does any object that is neither
        // type.
        if (object instanceof Fragment) {
            return ((Fragment) object).getActivity();
        } else if (object instanceof Activity) {
            return (Activity) object;
        }
        return null;
    }

    /**
     * The method of the class that carries the annotation with this request code, or null.
     */
    public static <A extends Annotation> Method findMethodWithRequestCode(Class<?> clazz, Class<A> annotation, int requestCode) {
        // Searches only methods declared on this class, not inherited ones, and returns the first
        // match found.
        for (Method method : clazz.getDeclaredMethods()) {
            A a = method.getAnnotation(annotation);
            if (a instanceof PermissionSuccess && ((PermissionSuccess) a).requestCode() == requestCode
                    || a instanceof PermissionFail && ((PermissionFail) a).requestCode() == requestCode) {
                return method;
            }
        }
        return null;
    }
}
