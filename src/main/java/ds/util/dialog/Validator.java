/*
 * A check whose isValid result WizardDialog.areAllValid combines before finishing.
 */
package ds.util.dialog;

public interface Validator {
    public boolean isValid();
}
