/*
 * Connects TimeUsingAppActivity's three bound view fields to their views in the layout, and clears
 * them in unbind. The one-argument constructor searches the activity window's decor view.
 * findRequiredViewAsType fails with an exception when a view with that id is missing or has
 * another type. unbind nulls target, so it may run once only.
 */
package com.albetor.time.usingapp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

public class TimeUsingAppActivity_ViewBinding implements Unbinder {

    private TimeUsingAppActivity target;

    @UiThread
    public TimeUsingAppActivity_ViewBinding(TimeUsingAppActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TimeUsingAppActivity_ViewBinding(TimeUsingAppActivity target, View source) {
        this.target = target;

        target.mainRecyclerView = Utils.findRequiredViewAsType(source, R.id.main_recyclerview,
                "field 'mainRecyclerView'", RecyclerView.class);
        target.mainAdmobs = Utils.findRequiredViewAsType(source, R.id.main_admobs,
                "field 'mainAdmobs'", AdView.class);
        target.relativeNoData = Utils.findRequiredViewAsType(source, R.id.relative_NoData,
                "field 'relativeNoData'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TimeUsingAppActivity target = this.target;
        // A second unbind finds target already cleared and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mainRecyclerView = null;
        target.mainAdmobs = null;
        target.relativeNoData = null;
    }
}
