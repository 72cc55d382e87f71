/*
 * Empty adapter subclass that adds nothing to BaseAdapter.
 */
package com.nf.base;

import com.nf.adapter.BaseAdapter;

public class CrashlyticsBase extends BaseAdapter {
}
