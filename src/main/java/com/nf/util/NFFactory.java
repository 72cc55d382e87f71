/*
 * Reflection helpers that load classes by name, find public methods and fields, and build adapter
 * instances, plus thin wrappers over fastjson parsing and newInstance. Lookup failures are caught
 * and logged through NFDebug.LogW, so they are visible only in debug mode. They then become a null
 * or false result instead of an exception.
 */
package com.nf.util;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.nf.adapter.BaseAdapter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NFFactory {

    /**
     * getMethod returns the public method with exactly these parameter types, inherited ones
     * included; it does not check that the method is static. The result is null when the class or
     * the method is absent.
     */
    public static Method GetStaticMethod(String className, String methodName, Class<?>... parameters) {
        try {
            @SuppressLint("PrivateApi") Class objClass = Class.forName(className);
            return objClass.getMethod(methodName, parameters);

        } catch (ClassNotFoundException e) {
            // The pieces are joined with no separator, giving
            // GetStaticMethod()=>ClassNotFoundException error followed by the message, then " -> "
            // and the method name.
            NFDebug.LogW("nf_common_lib", "GetStaticMethod()=>", "ClassNotFoundException error", e.getMessage(), " -> ", methodName);
        } catch (NoSuchMethodException e) {
            NFDebug.LogW("nf_common_lib", "GetStaticMethod()=>", "NoSuchMethodException error", e.getMessage(), " -> ", methodName);
        }
        return null;
    }

    /**
     * 检查类是否存在
     */
    public static boolean CheckClass(String className) {
        // Class.forName also runs the class's static initializer on first load, so this check can
        // have side effects. Errors thrown by that initializer are not caught here.
        try {
            @SuppressLint("PrivateApi") Class objClass = Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            NFDebug.LogW("nf_common_lib", "CheckClass()=>", e.getMessage());
            return false;
        }
    }

    /**
     * 使用反射调用 方法
     */
    public static BaseAdapter GetInstanceMethod(String className, String methodName, Activity activity) {
        return GetInstanceMethod(className, methodName, activity, true);
    }

    /**
     * Invokes a public no-argument static method with a null receiver and expects it to return the
     * adapter. It then initialises the adapter with the activity, calling Init when isNeedInit is
     * true and init otherwise. A null result skips initialisation and is returned as is. Only the
     * reflection exceptions are caught: a ClassCastException from a wrong return type, or an
     * exception from Init or init, reaches the caller.
     */
    public static BaseAdapter GetInstanceMethod(String className, String methodName, Activity activity, boolean isNeedInit) {
        try {
            @SuppressLint("PrivateApi") Class objClass = Class.forName(className);
            Method method = objClass.getMethod(methodName);
            BaseAdapter ins = (BaseAdapter) method.invoke(null);
            if (ins != null) {
                if (isNeedInit)
                    ins.Init(activity);
                else ins.init(activity);
            }
            return ins;
        } catch (ClassNotFoundException e) {
            NFDebug.LogW("nf_common_lib", "GetInstanceMethod()=> ClassNotFoundException error", e.getMessage(), " -> ", methodName);
        } catch (NoSuchMethodException e) {
            NFDebug.LogW("nf_common_lib", "GetInstanceMethod()=> NoSuchMethodException error", e.getMessage(), " -> ", methodName);
        } catch (IllegalAccessException e) {
            NFDebug.LogW("nf_common_lib", "GetInstanceMethod()=> IllegalAccessException error", e.getMessage(), " -> ", methodName);
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            NFDebug.LogW("nf_common_lib", "GetInstanceMethod()=> InvocationTargetException error", e.getMessage(), " -> ", methodName);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 输出指定类的版本信息
     */
    public static void LogVersionName(String tag, String className) {
        // Expects public static fields VERSION_NAME (String) and VERSION_CODE (int), and logs a
        // line such as "tag version:1.2 code:3". Any failure, from a missing class to a wrong
        // field type, is logged as a warning instead.
        try {
            //使用反射获取版本号
            @SuppressLint("PrivateApi") Class objClass = Class.forName(className);
            String versionName = (String) objClass.getField("VERSION_NAME").get(null);
            int VERSION_CODE = objClass.getField("VERSION_CODE").getInt(null);
            NFDebug.LogI(tag, tag + " version:" + versionName + " code:" + VERSION_CODE);
        } catch (Exception e) {
            NFDebug.LogW(tag, "get versionName error " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Parses JSON text into an instance of clazz using fastjson's bean mapping.
     */
    public static <T> T CreatorModel(String data, Class<T> clazz) {
        return JSONObject.parseObject(data, clazz);
    }


    /**
     * Needs an accessible no-argument constructor; instantiation or access failures return null.
     */
    public static Object CreateObject(Class<?> clazz) {
        try {
            return clazz.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }
    }
}
