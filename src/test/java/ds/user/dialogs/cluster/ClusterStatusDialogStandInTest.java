package ds.user.dialogs.cluster;

import static ds.user.StandInWindow.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.userapi.TaskRecord;
import app.userapi.TimestampRecord2;
import ds.errmsg.ExceptionHandler;
import ds.graph.EllipseNode;
import ds.plugin.Plugin;
import ds.plugin.PluginEvent;
import ds.plugin.PluginFactory;
import ds.plugin.PluginManager;
import ds.user.StandInWindow;

/**
 * The cluster status dialog against the stand-in service (under Xvfb): the database node the
 * service reports (a negative kind) is drawn as the database, and a cluster with no nodes is
 * drawn empty without an error.
 */
public class ClusterStatusDialogStandInTest
{
    private StandInWindow standIn;
    private final List handled = new ArrayList();
    private PluginManager savedHandler = ExceptionHandler.handler;

    @Before
    public void start() throws Exception
    {
        standIn = StandInWindow.connect(null);
        PluginManager manager = new PluginManager(new PluginFactory[0]) {};
        manager.plugins.add(new Plugin(null) {
            public String getName() { return "errors"; }
            public Component getComponent() { return null; }
            public void enable() {}
            public void disable() {}
            public int handleEvent(PluginEvent e) { handled.add(e); return 0; }
        });
        ExceptionHandler.handler = manager;
    }

    @After
    public void stop() throws Exception
    {
        ExceptionHandler.handler = savedHandler;
        standIn.stop();
    }

    private ClusterStatusDialog refreshed() throws Exception
    {
        ClusterStatusDialog dialog = new ClusterStatusDialog(null, standIn.api);
        onEdt(() -> dialog.refresh());
        return dialog;
    }

    @Test
    public void databaseNodeIsDrawnAsTheDatabase() throws Exception
    {
        List nodes = new ArrayList();
        nodes.add(node(1L, "10.0.0.1", 1L));
        nodes.add(node(-1L, "DBHOST", 3L));
        standIn.service.getStore().add(Integer.valueOf(new TimestampRecord2().getId()), nodes);
        onEdt(() -> {
            ClusterStatusDialog dialog = refreshed();
            assertEquals(2, dialog.graph.getNodeCount());
            int ellipses = 0;
            for (int i = 0; i < dialog.graph.getNodeCount(); i++) {
                ellipses += dialog.graph.getNode(i) instanceof EllipseNode ? 1 : 0;
            }
            assertEquals(1, ellipses);
            dialog.dispose();
        });
    }

    @Test
    public void noNodesDrawsAnEmptyGraph() throws Exception
    {
        onEdt(() -> {
            ClusterStatusDialog dialog = refreshed();
            assertEquals(0, dialog.graph.getNodeCount());
            assertTrue(handled.isEmpty());
            dialog.dispose();
        });
    }

    @Test
    public void aNodeAtFullLoadShowsAHundredPercent() throws Exception
    {
        List nodes = new ArrayList();
        TaskRecord busy = node(1L, "10.0.0.1", 1L);
        busy.mode = 100;
        nodes.add(busy);
        standIn.service.getStore().add(Integer.valueOf(new TimestampRecord2().getId()), nodes);
        onEdt(() -> {
            ClusterStatusDialog dialog = refreshed();
            String load = String.valueOf(dialog.clusterModel.getValueAt(0, 6));
            dialog.dispose();
            assertTrue(load, load.startsWith("100"));
        });
    }

    private static TaskRecord node(long kind, String address, long type)
    {
        TaskRecord r = new TaskRecord();
        r.kind = kind;
        r.subject = address;
        r.body = "";
        r.sender = "";
        r.nodeType = type;
        return r;
    }
}
