package org.qap.ctimelineview;

import android.graphics.Bitmap;

import java.util.Date;

/**
 * Stand-in for the timeline-view library (not served): one row of a timeline, shown by
 * TimelineViewAdapter as its image, title and description in the row's colour. The date and the
 * remaining sizes are taken but not drawn.
 */
public class TimelineRow {

    final String title;
    final String description;
    final Bitmap image;
    final int color;
    final int imageSize;

    public TimelineRow(int id, Date date, String title, String description, Bitmap image, int color,
                       int lineSize, int imageSize, int backgroundColor, int backgroundSize, int dateColor) {
        this.title = title;
        this.description = description;
        this.image = image;
        this.color = color;
        this.imageSize = imageSize;
    }
}
