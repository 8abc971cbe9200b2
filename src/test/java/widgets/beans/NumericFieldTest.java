package widgets.beans;

import static org.junit.Assert.assertEquals;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class NumericFieldTest
{
    @Test
    public void formattedValueAboveIntRangeIsKept() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            NumericField field = new NumericField();
            field.setFormatting(true);
            field.setValue(3e9);
            assertEquals(3e9, field.getValue(), 0);
        });
    }

    @Test
    public void formattedNegativeIsKept() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            NumericField field = new NumericField();
            field.setFormatting(true);
            field.setAllowNegative(true);
            field.setValue(-5);
            assertEquals(-5, field.getValue(), 0);
        });
    }
}
