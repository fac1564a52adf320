/*
 * Callback an adapter row invokes with the clicked view and its position.
 */
package com.albetor.views.adapters;

import android.view.View;

public interface ClickListener
{
   void onClick(View view, int position);
}
