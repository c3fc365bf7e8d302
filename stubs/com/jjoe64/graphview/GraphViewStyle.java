// Stand-in for GraphView 3.x (com.jjoe64.graphview), which no registry serves in this form:
// the colours GraphView uses for its grid lines and axis labels.
package com.jjoe64.graphview;

public class GraphViewStyle {
    int gridColor = 0xFF888888;
    int horizontalLabelsColor = 0xFFCCCCCC;
    int verticalLabelsColor = 0xFFCCCCCC;

    public void setGridColor(int color) {
        gridColor = color;
    }

    public void setHorizontalLabelsColor(int color) {
        horizontalLabelsColor = color;
    }

    public void setVerticalLabelsColor(int color) {
        verticalLabelsColor = color;
    }
}
