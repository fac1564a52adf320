/*
 * Builds a fresh view for each row on every getView call, without reusing convertView: the row's
 * image, scaled from its imageSize in dp, beside its title and its description, which is left out
 * when null.
 */
package org.qap.ctimelineview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Stand-in for the timeline-view library (not served): lists TimelineRows in the given order,
 * each built in code as its image beside its title and description.
 */
public class TimelineViewAdapter extends ArrayAdapter<TimelineRow> {

    public TimelineViewAdapter(Context context, int resource, ArrayList<TimelineRow> rows, boolean orderTheList) {
        super(context, resource, rows);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TimelineRow row = getItem(position);
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (8 * density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setPadding(padding, padding, padding, padding);

        ImageView image = new ImageView(context);
        image.setImageBitmap(row.image);
        int imageSize = (int) (row.imageSize * density);
        layout.addView(image, new LinearLayout.LayoutParams(imageSize, imageSize));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(padding, 0, 0, 0);
        TextView title = new TextView(context);
        title.setText(row.title);
        title.setTextColor(row.color);
        texts.addView(title);
        if (row.description != null) {
            TextView description = new TextView(context);
            description.setText(row.description);
            description.setTextColor(row.color);
            texts.addView(description);
        }
        layout.addView(texts);
        return layout;
    }
}
