// Stand-in for GraphView 3.x (com.jjoe64.graphview), which no registry serves in this form:
// a list of data points plus the colour they are drawn in.
package com.jjoe64.graphview;

public class GraphViewSeries {

    /** Drawing style of a series; the app sets the colour directly. */
    public static class GraphViewSeriesStyle {
        public int color = 0xFF33B5E5;
    }

    private final GraphView.GraphViewData[] values;
    private final GraphViewSeriesStyle style = new GraphViewSeriesStyle();

    public GraphViewSeries(GraphView.GraphViewData[] values) {
        this.values = values == null ? new GraphView.GraphViewData[0] : values;
    }

    public GraphViewSeriesStyle getStyle() {
        return style;
    }

    GraphView.GraphViewData[] getValues() {
        return values;
    }
}
