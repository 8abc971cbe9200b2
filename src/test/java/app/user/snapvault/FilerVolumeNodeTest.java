package app.user.snapvault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ds.user.StandInWindow;
import wire.api.FileRecord;
import wire.api.SpacerRecord;
import wire.api.TimestampRecord2;
import wire.api.TransferRecord;

/**
 * The SnapVault tree under a filer, against the stand-in service: a filer's volume node keeps its
 * retention and schedule ids, and lists its relationships with the source filer named from the
 * filer list, as the SnapVault dialog reads them.
 */
public class FilerVolumeNodeTest
{
    private StandInWindow standIn;

    @Before
    public void start() throws Exception
    {
        standIn = StandInWindow.connect(null);
    }

    @After
    public void stop() throws Exception
    {
        standIn.stop();
    }

    @Test
    public void volumeListsItsRelationshipsWithTheSourceFilerName() throws Exception
    {
        SpacerRecord filers = new SpacerRecord();
        TransferRecord source = new TransferRecord();
        source.startTime = 5;
        source.title = "FILER-A";
        source.note = "filer-a";
        source.author = "";
        source.source = "";
        filers.requestItems.add(source);
        standIn.api.execute(filers, SpacerRecord.KIND_ZERO);

        TimestampRecord2 relations = new TimestampRecord2();
        FileRecord relation = new FileRecord();
        relation.code = 3;
        relation.title = "qtree1";
        relation.path = "daily";
        relation.size = 5;
        relation.owner = "vol_src";
        relation.revision = SnapVaultDialog.flagActive;
        relations.requestItems.add(relation);
        standIn.api.execute(relations, TimestampRecord2.KIND_ZERO);

        VolumeNode filer = new VolumeNode(standIn.api, "FILER-B", 9);
        filer.addRelation("vol_dst", 3, 11, 12);
        filer.refreshChildren();

        FilerVolumeNode volume = (FilerVolumeNode) filer.getChildAt(0);
        assertSame(filer, volume.getParent());
        assertEquals(11, volume.sizeLimit);
        assertEquals(12, volume.flags);
        assertEquals(1, volume.getChildCount());
        RelationshipNode node = (RelationshipNode) volume.getChildAt(0);
        assertSame(volume, node.getParent());
        assertEquals("qtree1 <== FILER-A:vol_src", node.getText());
        assertEquals(5, node.relationshipId);
        assertEquals("daily", node.policy);
        assertTrue((node.flags & SnapVaultDialog.flagActive) != 0);
    }
}
