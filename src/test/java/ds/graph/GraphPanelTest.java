package ds.graph;

import static ds.user.StandInWindow.onEdt;
import static org.junit.Assert.assertEquals;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

/** The graph panel: nodes joined by connection pairs, painted lines first. */
public class GraphPanelTest {

    @Test
    public void removingAConnectedNodeStillPaints() throws Exception {
        onEdt(() -> {
            GraphPanel graph = new GraphPanel();
            graph.addNode(new CircleNode(0, 0, 0, "1", "master"));
            graph.addNode(new CircleNode(0, 0, 0, "2", "node"));
            graph.addNode(new CircleNode(0, 0, 0, "3", "node"));
            graph.addPoint(1, 0);
            graph.addPoint(2, 0);
            graph.remove(1);
            assertEquals(2, graph.getNodeCount());

            BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            try {
                graph.paint(g);
            } finally {
                g.dispose();
            }
        });
    }
}
