/*
 * Assigns each bound view field of TimelineAppActivity from the layout and sets them back to null
 * in unbind. The constructor that takes only the activity uses the decor view of the activity's
 * window as the root to search. findRequiredViewAsType throws when a view with the given id is
 * missing or is not of the requested type. The quoted field name appears in that error message.
 * Fields are assigned one by one in declaration order, so the first missing view stops the rest
 * from being set.
 */
package com.albetor.time.usingapp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albetor.views.TextView_Roboto_Bold;
import com.albetor.views.TextView_Roboto_Light;
import com.google.android.gms.ads.AdView;

public class TimelineAppActivity_ViewBinding implements Unbinder {

    private TimelineAppActivity target;

    @UiThread
    public TimelineAppActivity_ViewBinding(TimelineAppActivity target) {
        // The activity's content view must already be set, or the required views cannot be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TimelineAppActivity_ViewBinding(TimelineAppActivity target, View source) {
        // Kept so that unbind knows which activity's fields to clear.
        this.target = target;

        target.timelineAppImageapp = Utils.findRequiredViewAsType(source, R.id.timeline_app_imageapp,
                "field 'timelineAppImageapp'", ImageView.class);
        target.timelineAppName = Utils.findRequiredViewAsType(source, R.id.timeline_app_name,
                "field 'timelineAppName'", TextView_Roboto_Bold.class);
        target.timelineAppPackage = Utils.findRequiredViewAsType(source, R.id.timeline_app_package,
                "field 'timelineAppPackage'", TextView_Roboto_Light.class);
        target.timelineAppSize = Utils.findRequiredViewAsType(source, R.id.timeline_app_size,
                "field 'timelineAppSize'", TextView_Roboto_Light.class);
        target.timelineAppTimeUsing = Utils.findRequiredViewAsType(source, R.id.timeline_app_time_using,
                "field 'timelineAppTimeUsing'", TextView_Roboto_Light.class);
        target.timelineAppListview = Utils.findRequiredViewAsType(source, R.id.timeline_app_listview,
                "field 'timelineAppListview'", ListView.class);
        target.timelineAppNoData = Utils.findRequiredViewAsType(source, R.id.timeline_app_nodata,
                "field 'timelineAppNoData'", RelativeLayout.class);
        target.timelineAppAdmobs = Utils.findRequiredViewAsType(source, R.id.timeline_app_admobs,
                "field 'timelineAppAdmobs'", AdView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TimelineAppActivity target = this.target;
        // Unbinding twice throws, because the first call already cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing the fields drops the activity's references to its views after unbinding.
        target.timelineAppImageapp = null;
        target.timelineAppName = null;
        target.timelineAppPackage = null;
        target.timelineAppSize = null;
        target.timelineAppTimeUsing = null;
        target.timelineAppListview = null;
        target.timelineAppNoData = null;
        target.timelineAppAdmobs = null;
    }
}
