/*
 * Carries an event name, a type string and an ordered list of payload values. The resetData
 * overloads overwrite all three so one object can be refilled, and clean() empties it. The getters
 * read payload by position and fall back to 0, false, "" or null when the index is past the end or
 * the slot holds null.
 */
package com.nf.event;

import com.nf.pool.IReference;
import com.nf.util.NFBundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class NFEvent extends IReference {
    public String mEventName;
    public String mType;
    /**
     * The list is final; the reset methods replace its contents in place, never the list itself.
     */
    private final List<Object> mList = new ArrayList<>();

    public NFEvent() {
    }

    public NFEvent(String name, String type) {
        mEventName = name;
        mType = type;
        mList.clear();
    }

    /**
     * Varargs are copied in order, so argument i is read back at index i. A null or empty array
     * leaves the list empty.
     */
    public NFEvent(String name, String type, Object... data) {
        mEventName = name;
        mType = type;
        if (data != null && data.length > 0) {
            mList.addAll(Arrays.asList(data));
        }
    }

    @Deprecated
    public void reset(String name, String type, Object... data) {
        mEventName = name;
        mType = type;
        mList.clear();
        if (data != null && data.length > 0) {
            mList.addAll(Arrays.asList(data));
        }
    }

    /**
     * This overload and the next ones keep their arguments even when they are null, so data2
     * always sits at index 1.
     */
    public void resetData(String name, String type, String data1, NFBundle data2) {
        mEventName = name;
        mType = type;
        mList.clear();
        mList.add(data1);
        mList.add(data2);
    }

    public void resetData(String name, String type, String data1, JSONObject data2) {
        mEventName = name;
        mType = type;
        mList.clear();
        mList.add(data1);
        mList.add(data2);
    }

    public void resetData(String name, String type, Object data1) {
        mEventName = name;
        mType = type;
        mList.clear();
        mList.add(data1);
    }

    /**
     * Nulls are skipped and later values move up. For example, with data1 null and data2 "a",
     * getString(0) gives "a" and getCount() gives 1.
     */
    public void resetData(String name, String type, Object data1, Object data2, Object data3, Object data4) {
        mEventName = name;
        mType = type;
        mList.clear();
        if (data1 != null) {
            mList.add(data1);
        }
        if (data2 != null) {
            mList.add(data2);
        }
        if (data3 != null) {
            mList.add(data3);
        }
        if (data4 != null) {
            mList.add(data4);
        }
    }

    public void clean() {
        mEventName = null;
        mType = null;
        mList.clear();
    }

    public int getCount() {
        return mList.size();
    }

    public int getInt() {
        return getInt(0);
    }

    public int getInt(int index) {
        if (mList.size() > index && mList.get(index) != null) {
            // The unboxing cast needs an Integer. A Long or Double stored at that index throws
            // ClassCastException rather than converting; for example, 5L gives an exception, not
            // 5. The getLong, getDouble and getBool methods behave the same way.
            return (int) mList.get(index);
        } else {
            return 0;
        }
    }

    public long getLong(int index) {
        if (mList.size() > index && mList.get(index) != null) {
            return (long) mList.get(index);
        } else {
            return 0;
        }
    }

    public double getDouble(int index) {
        if (mList.size() > index && mList.get(index) != null) {
            return (double) mList.get(index);
        } else {
            return 0;
        }
    }

    public String getString() {
        return getString(0);
    }

    public String getString(int index) {
        if (mList.size() > index && mList.get(index) != null) {
            // Uses toString, so any stored type works; for example, Integer 7 becomes "7".
            return mList.get(index).toString();
        } else {
            return "";
        }
    }

    public Object getObject() {
        return getObject(0);
    }

    public Object getObject(int index) {
        // Returns null both when the index is out of range and when null was stored there.
        if (mList.size() > index) {
            return mList.get(index);
        } else {
            return null;
        }
    }

    public boolean getBool(int index) {
        if (mList.size() > index && mList.get(index) != null) {
            return (boolean) mList.get(index);
        } else {
            return false;
        }
    }
}
