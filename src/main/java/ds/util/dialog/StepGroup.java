/*
 * Builds a wizard step from a selector page (cursor) and a list of sub-steps. While current is
 * null the cursor page is shown, and moving next enters the sub-step whose index the cursor
 * reports. From then on, navigation, closing, info text and the component are forwarded to the
 * current sub-step. depth counts forward moves, so moving back at depth 1 returns to the cursor
 * page. The preferred size is the largest of the cursor panel and all sub-steps.
 */
package ds.util.dialog;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

public final class StepGroup implements WizardStep
{
    /**
     * Indexed by the cursor's count, which must be a valid index when moveNext enters a sub-step.
     */
    public List< WizardStep> steps = new ArrayList< WizardStep>();
    public Countable cursor;
    public WizardStep current = null;
    // number of steps entered below the cursor page; 0 while the cursor page is shown
    public int depth = 0;

    public final WizardStep getStep( final int index)
    {
        return this.steps.get( index);
    }

    @Override
    public final boolean hasNext()
    {
        return this.current == null ? true : this.current.hasNext();
    }

    @Override
    public final boolean hasPrevious()
    {
        // At depth 1 the previous page is the cursor page, so back is always offered; deeper down
        // the sub-step decides.
        return this.current != null ? this.depth == 1 ? true : this.current.hasPrevious() : false;
    }

    @Override
    public final boolean isLastStep()
    {
        return this.current != null ? this.current.isLastStep() : false;
    }

    @Override
    public final boolean moveNext()
    {
        boolean ret = false;
        if( this.current != null)
        {
            // Depth grows only when the sub-step really moves forward, so moveBack can unwind one
            // level per step.
            final boolean dpnext = this.current.hasNext() && !this.current.isLastStep();
            if( ( ret = this.current.moveNext()) && dpnext) this.depth++;
        }
        else
        {
            // The cursor page must first accept leaving.
            if( !( ret = this.cursor.canGoNext()))
                return ret;

            // e.g. a count of 2 enters steps.get(2).
            this.current = getStep( this.cursor.getCount());
            // The sub-step's component must be a WizardPage; if it refuses entry, current is reset
            // so the cursor page stays shown.
            if( !( ret = ( (WizardPage)this.current.getComponent()).canEnter()))
            {
                this.current = null;
                return ret;
            }
            this.depth++;
            ret = true;
        }
        return ret;
    }

    @Override
    public final boolean moveBack()
    {
        if( this.depth == 0)
            return false;
        if( this.depth == 1)
        {
            this.current = null;
            this.depth--;
            return true;
        }
        // Deeper than one level, the sub-step moves back within itself, and depth drops only if it
        // did.
        if( this.current.moveBack())
        {
            this.depth--;
            return true;
        }
        return false;
    }

    @Override
    public final boolean canClose()
    {
        boolean ret = false;
        if( this.current == null)
        {
            // On the cursor page, closing applies that page; otherwise the sub-step decides.
            ret = this.cursor.applyPage();
        }
        else
        {
            ret = this.current.canClose();
        }
        return ret;
    }

    @Override
    public final Dimension getPreferredSize2()
    {
        // Width and height are widened separately, e.g. a 300x200 cursor panel and a 250x400
        // sub-step give 300x400.
        final Dimension mpsize = this.cursor.getPanel().getPreferredSize();
        for( int i = 0; i < this.steps.size(); i++)
        {
            final Dimension psize = getStep( i).getPreferredSize2();
            if( mpsize.height < psize.height)
                mpsize.height = psize.height;
            if( mpsize.width < psize.width)
                mpsize.width = psize.width;
        }
        return mpsize;
    }

    @Override
    public final String getInfoText()
    {
        return this.current == null ? this.cursor.getPageDescription() : this.current.getInfoText();
    }

    @Override
    public final JComponent getComponent()
    {
        return this.current == null ? this.cursor.getPanel() : this.current.getComponent();
    }
}
