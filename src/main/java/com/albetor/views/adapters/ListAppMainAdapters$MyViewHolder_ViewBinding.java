/*
 * Connects the six view fields of ListAppMainAdapters.MyViewHolder to views inside an inflated
 * item layout. The constructor looks each view up by resource id and writes it straight into the
 * holder's package-visible fields. unbind clears those fields and the held target. The id and type
 * pairs must match both the layout and the @BindView annotations on the holder.
 */
package com.albetor.views.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albetor.time.usingapp.R;
import com.albetor.views.TextView_Roboto_Bold;
import com.albetor.views.TextView_Roboto_Light;

public class ListAppMainAdapters$MyViewHolder_ViewBinding implements Unbinder {
  private ListAppMainAdapters.MyViewHolder target;

  @UiThread
  public ListAppMainAdapters$MyViewHolder_ViewBinding(ListAppMainAdapters.MyViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the source view or has another type;
    // the quoted field name goes into the error message.
    target.itemAppRate = Utils.findRequiredViewAsType(source, R.id.item_app_rate, "field 'itemAppRate'", Button.class);
    target.itemAppImage = Utils.findRequiredViewAsType(source, R.id.item_app_image, "field 'itemAppImage'", ImageView.class);
    target.itemAppName = Utils.findRequiredViewAsType(source, R.id.item_app_name, "field 'itemAppName'", TextView_Roboto_Bold.class);
    target.itemAppPackage = Utils.findRequiredViewAsType(source, R.id.item_app_package, "field 'itemAppPackage'", TextView_Roboto_Light.class);
    target.itemAppTimeusing = Utils.findRequiredViewAsType(source, R.id.item_app_timeusing, "field 'itemAppTimeusing'", TextView_Roboto_Light.class);
    target.itemAppCardview = Utils.findRequiredViewAsType(source, R.id.item_app_cardview, "field 'itemAppCardview'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListAppMainAdapters.MyViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemAppRate = null;
    target.itemAppImage = null;
    target.itemAppName = null;
    target.itemAppPackage = null;
    target.itemAppTimeusing = null;
    target.itemAppCardview = null;
  }
}
