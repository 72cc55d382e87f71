/*
 * Integer codes for permission work, retained only in source. Every value except Vibrate lies
 * between 99000 and 99106, and PermissionUtils compares its request code with
 * ACCESS_FINE_LOCATION_COARSE_LOCATION.
 */
package com.nf.permission;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PermissionType {
    int Vibrate = 1001;
    int REQUEST_CODE_MORE = 99000;
    int REQUEST_CODE_VIBRATE = 99001;//震动权限 请求码
    int REQUEST_CODE_READ_EXTERNAL_STORAGE = 99002; //读写权限
    int REQUEST_CODE_WRITE_EXTERNAL_STORAGE = 99003;    //读写权限
    int ACCESS_FINE_LOCATION_COARSE_LOCATION = 99004;  //GPS 的权限
    int RECEIVE_BOOT_COMPLETED = 99005;  //本地通知的权限
    int POST_NOTIFICATIONS = 99006;  //本地通知的权限
    int UPDATE_REQUEST_CODE = 99007;  //应用内更新
    int READ_MEDIA_IMAGES = 99008;  //读图片权限
    int PUSH_NOTIFICATIONS = 99106;  //遥控通知
}
