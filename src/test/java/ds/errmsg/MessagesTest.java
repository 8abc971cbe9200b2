package ds.errmsg;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MessagesTest {

    @Test
    public void theUserBundleFindsAndFormatsItsKeys() {
        Messages.loadBundle("ds/errmsg/UserMsg");
        assertEquals("OK", Messages.getString("button.ok"));
        assertEquals("Overwrite file: c:\\a.pdf", Messages.format("common.overwrite.file", "c:\\a.pdf"));
    }

    @Test
    public void theMakeKeyBundleFindsItsKeys() {
        Messages.loadBundle("ds/errmsg/MakeKeyMsg");
        assertEquals("Make key", Messages.getString("makeKey.title"));
    }
}
