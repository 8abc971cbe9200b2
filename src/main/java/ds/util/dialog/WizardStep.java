/*
 * Navigation contract WizardDialog drives: the has/is checks set its buttons, moveNext and
 * moveBack change the step, and canClose can veto cancelling.
 */
package ds.util.dialog;

import java.awt.Dimension;

import javax.swing.JComponent;

public interface WizardStep {
    public boolean hasNext();

    public boolean hasPrevious();

    public boolean isLastStep();

    public boolean moveNext();

    public boolean moveBack();

    public boolean canClose();

    public Dimension getPreferredSize2();

    public String getInfoText();

    public JComponent getComponent();
}
