/*
 * Binds a target object to a one-argument method that handleEvent or getHandleEvent invokes by
 * reflection. A construction failure is logged and marks the handler invalid instead of throwing.
 * Exceptions from the called method are logged and dropped unless they are Errors. Two handlers
 * are equal when they share an equal Method and the very same target instance, and the hash is
 * computed once in the constructor.
 */
package com.nf.event;

import com.nf.util.NFDebug;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NFEventHandler {
    private Object mTarget;
    private Method mMethod;
    private int mHashCode;
    private boolean mValid = true;

    public NFEventHandler(Object target, String method) {
        try {
            if (target == null) {
                throw new NullPointerException("EventHandler target cannot be null.");
            }
            if (method == null || method.isEmpty()) {
                throw new NullPointerException("EventHandler method cannot be null.");
            }

            // getDeclaredMethod searches only the target's own class, not its superclasses. The
            // method must take exactly one NFEvent parameter; otherwise NoSuchMethodException
            // lands in the catch and the handler becomes invalid.
            Method m = target.getClass().getDeclaredMethod(method, NFEvent.class);

            mTarget = target;
            mMethod = m;

            mMethod.setAccessible(true);

            // For target t and method m, the hash is 31*(31+m.hashCode())+t.hashCode(). Identical
            // targets give equal hashes, which keeps hashing consistent with equals. A failed
            // construction leaves the hash at 0.
            int result = 31 + mMethod.hashCode();
            mHashCode = 31 * result + mTarget.hashCode();
        } catch (Exception e) {
            mValid = false;
            NFDebug.LogE("NFEventHandler=" + e.getMessage());
        }
    }

    public NFEventHandler(Object target, Method method) {
        try {
            if (target == null) {
                throw new NullPointerException("EventHandler target cannot be null.");
            }
            if (method == null) {
                throw new NullPointerException("EventHandler method cannot be null.");
            }

            mTarget = target;
            mMethod = method;

            mMethod.setAccessible(true);

            int result = 31 + mMethod.hashCode();
            mHashCode = 31 * result + mTarget.hashCode();
        } catch (Exception e) {
            mValid = false;
            NFDebug.LogE("NFEventHandler=" + e.getMessage());
        }
    }

    public boolean isValid() {
        return mValid;
    }

    public void invalidate() {
        mValid = false;
    }

    public void handleEvent(Object event) {
        try {
            // An invalid handler throws IllegalStateException, which is not caught here and
            // reaches the caller.
            if (!mValid) {
                throw new IllegalStateException(
                        toString() + " has been invalidated and can no longer handle events.");
            }

            mMethod.invoke(mTarget, event);
        } catch (IllegalAccessException e) {
            // setAccessible(true) in the constructor lets invoke reach private methods, so an
            // access failure is treated as impossible and surfaces as an AssertionError.
            throw new AssertionError(e);
        } catch (InvocationTargetException e) {
            // Exceptions thrown by the target method are logged with the event, target and method.
            // Only Errors are rethrown; other exceptions stop here.
            NFDebug.LogE("nf_common_lib", "handleEvent error=" + e.getMessage() + "; event=" + event.toString() + ";Target=" + mTarget.toString() + ";Method=" + mMethod.toString());
            if (e.getCause() instanceof Error) {
                throw (Error) e.getCause();
            }
        }
    }

    public Object getHandleEvent(Object event) {
        try {
            if (!mValid) {
                throw new IllegalStateException(
                        toString() + " has been invalidated and can no longer handle events.");
            }

            return mMethod.invoke(mTarget, event);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        } catch (InvocationTargetException e) {
            // Unlike handleEvent, non-Error failures are not logged and the method returns null. A
            // void target method also yields null.
            if (e.getCause() instanceof Error) {
                throw (Error) e.getCause();
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "[EventHandler " + mMethod + "]";
    }

    @Override
    public int hashCode() {
        return mHashCode;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        NFEventHandler other = (NFEventHandler) obj;
        // Targets are compared by identity, not equals(), so two equal but distinct target objects
        // make different handlers.
        if (!mMethod.equals(other.mMethod) || mTarget != other.mTarget) {
            return false;
        }
        return true;
    }

}
