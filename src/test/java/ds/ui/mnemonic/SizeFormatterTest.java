package ds.ui.mnemonic;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SizeFormatterTest
{
    @Test
    public void convertsKilobytes()
    {
        assertEquals(3072L, SizeFormatter.toByteCount(3));
        assertEquals(1.5, SizeFormatter.scale(1536, 1L), 0.0);
        assertEquals(2.0, SizeFormatter.scale(2L * 1024 * 1024, 2L), 0.0);
    }
}
