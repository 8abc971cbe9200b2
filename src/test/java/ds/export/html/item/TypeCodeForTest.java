package ds.export.html.item;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import ds.errmsg.Messages;

/**
 * The item type codes that the new-set and set-properties item pages give the folders of a
 * cloud (drive type 36) share: the level under the computer is known by its name.
 */
public class TypeCodeForTest
{
    @Test
    public void theLevelUnderTheComputerIsKnownByItsName() throws Exception
    {
        Messages.loadBundle("ds/errmsg/UserMsg");
        String exchange = Messages.getString("dialogs.newset.SelectItemOptions.VirtualShareExchangeOnline");
        String sharePoint = Messages.getString("dialogs.newset.SelectItemOptions.VirtualShareSharePointOnline");
        assertEquals(56, HtmlElement.typeCodeFor("HOST", 36));
        assertEquals(57, HtmlElement.typeCodeFor("HOST\\" + exchange + "\\*", 36));
        assertEquals(64, HtmlElement.typeCodeFor("HOST\\" + sharePoint, 36));
        assertEquals(56, HtmlElement.typeCodeFor("HOST\\Other", 36));
    }
}
