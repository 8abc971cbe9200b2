package ds.customreports.exportdata;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

import ds.errmsg.ExceptionHandler;
import ds.plugin.PluginManager;
import ds.util.AppContext;
import ds.util.PropertyStore;

/** Saved export datasets live in the "CUSTOM REPORT" section of the first settings file. */
public class ReportDatasetTest {

    @Test
    public void savingWhenAStoredEntryIsMissingKeepsTheOthers() throws Exception {
        if (AppContext.getFirst() == null) {
            File file = File.createTempFile("user", ".ini");
            file.deleteOnExit();
            AppContext.register(file.getPath(), "datasettest");
        }
        PropertyStore store = AppContext.getFirst().store;
        PluginManager savedHandler = ExceptionHandler.handler;
        ExceptionHandler.handler = null;
        try {
            // two datasets are counted, but the second one's entries are gone
            store.removeSection("CUSTOM REPORT");
            store.set("CUSTOM REPORT", "DatasetCount", "2");
            store.set("CUSTOM REPORT", "DatasetID0", "1");
            store.set("CUSTOM REPORT", "DatasetViewID0", "4");
            store.set("CUSTOM REPORT", "DatasetName0", "Weekly");
            store.set("CUSTOM REPORT", "DisplayColumnsName0", "Client,Size");
            store.set("CUSTOM REPORT", "OrderByColumnsName0", "");

            ReportDataset dataset = new ReportDataset();
            dataset.setId(-1);
            dataset.setViewId(4);
            dataset.setName("Monthly");
            dataset.setDisplayColumns(new String[] { "Client" });
            ReportDataset.saveDataset(dataset);

            assertEquals("Weekly", store.get("CUSTOM REPORT", "DatasetName0"));
            assertEquals("2", store.get("CUSTOM REPORT", "DatasetCount"));
        } finally {
            ExceptionHandler.handler = savedHandler;
            store.removeSection("CUSTOM REPORT");
        }
    }
}
