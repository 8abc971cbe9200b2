package widgets.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IpAddressField2Test
{
    @Test
    public void splitsAndJoinsTheAddress()
    {
        IpAddressField2 field = new IpAddressField2();
        field.setAddress("10.0.12.255");
        assertEquals("12", field.getSegment(2).field.getText());
        assertEquals("10.0.12.255", field.getAddress());
        field.setAddress("192.168");
        assertEquals("192.168..", field.getAddress());
    }

    @Test
    public void segmentRules()
    {
        IpAddressField2 field = new IpAddressField2();
        field.setOptions(true, false);
        field.setAddress("1.256.*.");
        assertTrue(field.getSegment(0).isValid());
        assertFalse(field.getSegment(1).isValid());
        assertFalse(field.getSegment(2).isValid());
        assertFalse(field.getSegment(3).isValid());
        field.setOptions(false, true);
        assertTrue(field.getSegment(2).isValid());
        assertTrue(field.getSegment(3).isValid());
    }
}
