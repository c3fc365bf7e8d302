// Stand-in for GraphView 3.x (com.jjoe64.graphview), which no registry serves in this form
// (the served 4.x has another API under the same names). Written from the API the app uses:
// a LinearLayout that draws a title, grid, axis labels and its series; subclasses draw the series.
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.LinearLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class GraphView extends LinearLayout {

    /** One data point. */
    public static class GraphViewData {
        public final double x;
        public final double y;

        public GraphViewData(double x, double y) {
            this.x = x;
            this.y = y;
        }
    }

    private static final int VERTICAL_LABEL_COUNT = 5;

    private final String title;
    private final List<GraphViewSeries> series = new ArrayList<GraphViewSeries>();
    private final GraphViewStyle style = new GraphViewStyle();
    private String[] horizontalLabels = new String[0];
    private boolean manualMinY;
    private double minYBound;

    private final float density;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint seriesPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF plot = new RectF();
    private final DecimalFormat labelFormat = new DecimalFormat("#0.##");

    public GraphView(Context context, String title) {
        super(context);
        this.title = title == null ? "" : title;
        this.density = context.getResources().getDisplayMetrics().density;
        setWillNotDraw(false);
        textPaint.setTextSize(12 * density);
        linePaint.setStrokeWidth(Math.max(1f, density));
    }

    public void setHorizontalLabels(String[] labels) {
        horizontalLabels = labels == null ? new String[0] : labels;
        postInvalidate();
    }

    public void addSeries(GraphViewSeries s) {
        if (s != null) {
            series.add(s);
        }
        postInvalidate();
    }

    public void setManualYMinBound(double min) {
        manualMinY = true;
        minYBound = min;
        postInvalidate();
    }

    public GraphViewStyle getGraphViewStyle() {
        return style;
    }

    /**
     * Draws one series inside the plot rectangle. Use {@link #screenX} and {@link #screenY}
     * to turn data values into pixel positions. The paint already carries the series colour.
     */
    protected abstract void drawSeries(Canvas canvas, GraphViewData[] values, Paint paint,
            RectF plot, double minX, double maxX, double minY, double maxY);

    /** Pixel x for a data x; a zero x range puts every point in the middle. */
    protected static float screenX(RectF plot, double x, double minX, double maxX) {
        double range = maxX - minX;
        double f = range > 0 ? (x - minX) / range : 0.5;
        return (float) (plot.left + f * plot.width());
    }

    /** Pixel y for a data y, clamped to the plot; a zero y range puts every point at the bottom. */
    protected static float screenY(RectF plot, double y, double minY, double maxY) {
        double range = maxY - minY;
        double f = range > 0 ? (y - minY) / range : 0;
        f = Math.max(0, Math.min(1, f));
        return (float) (plot.bottom - f * plot.height());
    }

    protected float getDensity() {
        return density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // No children: take the room offered, or a default size when the parent sets no limit.
        int w = sizeFor(widthMeasureSpec, (int) (300 * density));
        int h = sizeFor(heightMeasureSpec, (int) (220 * density));
        setMeasuredDimension(w, h);
    }

    private static int sizeFor(int spec, int fallback) {
        int mode = MeasureSpec.getMode(spec);
        int size = MeasureSpec.getSize(spec);
        // EXACTLY and AT_MOST: fill what is offered; UNSPECIFIED: use the default.
        return mode == MeasureSpec.UNSPECIFIED ? fallback : size;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        float pad = 4 * density;
        float textHeight = textPaint.getTextSize();

        // Value ranges across all series.
        double minX = 0, maxX = 0, minY = 0, maxY = 0;
        boolean any = false;
        for (GraphViewSeries s : series) {
            for (GraphViewData d : s.getValues()) {
                if (d == null) {
                    continue;
                }
                if (!any) {
                    minX = maxX = d.x;
                    minY = maxY = d.y;
                    any = true;
                } else {
                    minX = Math.min(minX, d.x);
                    maxX = Math.max(maxX, d.x);
                    minY = Math.min(minY, d.y);
                    maxY = Math.max(maxY, d.y);
                }
            }
        }
        if (manualMinY) {
            minY = minYBound;
        }
        if (!any || maxY <= minY) {
            maxY = minY + 1;
        }

        // Vertical label texts, from the min bound up to the largest y.
        String[] vLabels = new String[VERTICAL_LABEL_COUNT];
        float labelWidth = 0;
        for (int i = 0; i < VERTICAL_LABEL_COUNT; i++) {
            double v = minY + (maxY - minY) * i / (VERTICAL_LABEL_COUNT - 1);
            vLabels[i] = labelFormat.format(v);
            labelWidth = Math.max(labelWidth, textPaint.measureText(vLabels[i]));
        }

        plot.set(pad + labelWidth + pad, pad + textHeight + pad + textHeight / 2,
                width - pad - textHeight / 2, height - pad - textHeight - pad);
        if (plot.width() <= 0 || plot.height() <= 0) {
            return;
        }

        // Title.
        textPaint.setColor(style.horizontalLabelsColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(title, width / 2, pad + textHeight, textPaint);

        // Grid lines and vertical labels.
        linePaint.setColor(style.gridColor);
        textPaint.setColor(style.verticalLabelsColor);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < VERTICAL_LABEL_COUNT; i++) {
            // The labels are evenly spaced from minY to maxY, so their lines are too.
            float y = plot.bottom - plot.height() * i / (VERTICAL_LABEL_COUNT - 1);
            canvas.drawLine(plot.left, y, plot.right, y, linePaint);
            canvas.drawText(vLabels[i], plot.left - pad, y + textHeight / 3, textPaint);
        }

        // Horizontal labels spread along the bottom.
        textPaint.setColor(style.horizontalLabelsColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        int n = horizontalLabels.length;
        float baseline = height - pad;
        for (int i = 0; i < n; i++) {
            String label = horizontalLabels[i] == null ? "" : horizontalLabels[i];
            float x = n == 1 ? plot.centerX() : plot.left + plot.width() * i / (n - 1);
            float half = textPaint.measureText(label) / 2;
            x = Math.max(half, Math.min(width - half, x));
            canvas.drawText(label, x, baseline, textPaint);
        }

        // Series.
        for (GraphViewSeries s : series) {
            GraphViewData[] values = s.getValues();
            if (values.length == 0) {
                continue;
            }
            seriesPaint.setColor(s.getStyle().color);
            seriesPaint.setStrokeWidth(2 * density);
            drawSeries(canvas, values, seriesPaint, plot, minX, maxX, minY, maxY);
        }
    }
}
