/*
 * A wizard page that reports a count; StepGroup uses it as a sub-step index.
 */
package ds.util.dialog;

public interface Countable extends WizardPage
{
    int getCount();
}
