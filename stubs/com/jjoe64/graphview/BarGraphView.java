// Stand-in for GraphView 3.x (com.jjoe64.graphview), which no registry serves in this form:
// a GraphView that draws each point as a filled bar.
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class BarGraphView extends GraphView {

    public BarGraphView(Context context, String title) {
        super(context, title);
    }

    @Override
    protected void drawSeries(Canvas canvas, GraphViewData[] values, Paint paint,
            RectF plot, double minX, double maxX, double minY, double maxY) {
        paint.setStyle(Paint.Style.FILL);
        float barWidth = plot.width() / values.length;
        float gap = Math.min(barWidth / 5, 4 * getDensity());
        // Bar centres run from half a bar in from the left edge to half a bar in from the right.
        RectF inner = new RectF(plot.left + barWidth / 2, plot.top,
                plot.right - barWidth / 2, plot.bottom);
        for (GraphViewData d : values) {
            if (d == null) {
                continue;
            }
            float cx = screenX(inner, d.x, minX, maxX);
            float top = screenY(plot, d.y, minY, maxY);
            canvas.drawRect(cx - barWidth / 2 + gap / 2, top,
                    cx + barWidth / 2 - gap / 2, plot.bottom, paint);
        }
    }
}
