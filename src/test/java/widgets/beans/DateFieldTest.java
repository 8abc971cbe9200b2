package widgets.beans;

import static org.junit.Assert.assertEquals;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class DateFieldTest
{
    @Test
    public void failedStepIsNotAddedToTheNext() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            DateField field = new DateField();
            field.setText("12:34:56");
            field.timeField.select(3, 5);
            field.timeField.replaceSelection("  ");
            field.timeField.setCaretPosition(3);
            field.spinner.setValue(1);
            field.timeField.select(3, 5);
            field.timeField.replaceSelection("34");
            field.timeField.setCaretPosition(3);
            field.spinner.setValue(field.spinner.getNextValue());
            assertEquals("12:35:56", field.getText());
        });
    }
}
