package ds.chart.pie;

import java.awt.Color;

/**
 * A pie slice data structure. Holds the value, a color and a label for the slice.
 */
public class Slice {

    public double value;
    public String label;
    public Color color;

    public Slice(double value, String label, Color color) {
        this.value = value;
        this.label = label;
        this.color = color;
    }

    private Slice() {
    }
}
