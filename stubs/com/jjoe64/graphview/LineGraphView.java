// Stand-in for GraphView 3.x (com.jjoe64.graphview), which no registry serves in this form:
// a GraphView that draws each series as a connected line.
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class LineGraphView extends GraphView {

    public LineGraphView(Context context, String title) {
        super(context, title);
    }

    @Override
    protected void drawSeries(Canvas canvas, GraphViewData[] values, Paint paint,
            RectF plot, double minX, double maxX, double minY, double maxY) {
        paint.setStyle(Paint.Style.STROKE);
        float radius = 2 * getDensity();
        boolean first = true;
        float lastX = 0, lastY = 0;
        for (GraphViewData d : values) {
            if (d == null) {
                continue;
            }
            float x = screenX(plot, d.x, minX, maxX);
            float y = screenY(plot, d.y, minY, maxY);
            if (!first) {
                canvas.drawLine(lastX, lastY, x, y, paint);
            }
            // A small dot on each point, so a single point still shows.
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(x, y, radius, paint);
            paint.setStyle(Paint.Style.STROKE);
            lastX = x;
            lastY = y;
            first = false;
        }
    }
}
