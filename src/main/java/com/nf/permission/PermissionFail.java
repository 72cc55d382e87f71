package com.nf.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the method of an activity or fragment that runs when the request with this code is
 * denied; it takes the request code.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PermissionFail {
    /**
     * Must equal the code the request was made with, or this method does not run.
     */
    int requestCode();
}
