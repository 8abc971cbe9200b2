/*
 * Runs a wizard step over an ordered list of pages with one current index. moveNext and moveBack
 * first ask the current page whether it may be left, then ask the target page whether it may be
 * entered, and only then change the index. Pages added by addStep, addFirstStep or insertStep that
 * implement PendingAction are queued and, when the host has a page, their containers are
 * registered with its mnemonics. removeAt and clear cancel queued entries, and insert and remove
 * adjust index so the current page is kept. The preferred size is the maximum over all page panels
 * after their combo boxes are widened.
 */
package ds.util.dialog;

import ds.util.windows.PendingAction;
import ds.util.windows.PendingActionQueue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * Wizard step that walks a list of pages by index; pages that are pending actions are queued and
 * run by execute.
 */
public class Wizard implements WizardStep, PendingAction
{
	/**
	 * Queued actions of the registered pages, run together by execute.
	 */
	private final PendingActionQueue _pendingActions = new PendingActionQueue();
	protected WizardDialog host;
    public final List< WizardPage> steps;
    /**
     * Current page; every getStep(index) call needs a non-empty list and index in range.
     */
    public int index = 0;

    public Wizard( final WizardDialog host)
    {
        this.steps = new ArrayList< WizardPage>( 0);
        this.host = host;
    }

    /**
     * Walks nested containers and widens each combo box that has no explicit preferred size by 3
     * pixels, e.g. 120 becomes 123. The width is then fixed, so later calls leave that box alone
     * because its preferred size is set.
     */
    private void padComboBoxes( final Container panel)
    {
        final Component comps[] = panel.getComponents();
        final List< Component> comlist = Arrays.asList( comps);
        final Iterator< Component> comiter = comlist.iterator();
        while( comiter.hasNext())
        {
            final Component component = comiter.next();
            if( component instanceof JComboBox<?>)
            {
                if( !component.isPreferredSizeSet())
                {
                    final Dimension pref = component.getPreferredSize();
                    pref.width += 3;
                    component.setPreferredSize( pref);
                }
            }
            else
            {
                if( component instanceof Container)
                {
                    padComboBoxes( (Container)component);
                }
            }
        }
    }

    @Override
    public final Dimension getPreferredSize2()
    {
        // Width and height are maximised separately, e.g. 300x200 and 250x400 give 300x400; an
        // empty list gives 0x0.
        final Dimension psize = new Dimension();
        final Iterator<WizardPage> iterator = this.steps.iterator();
        while( iterator.hasNext())
        {
            final WizardPage step = iterator.next();
            padComboBoxes( step.getPanel());
            final Dimension panelpsize = step.getPanel().getPreferredSize();
            psize.width = Math.max( panelpsize.width, psize.width);
            psize.height = Math.max( panelpsize.height, psize.height);
        }
        return psize;
    }

    @Override
    public final String getInfoText()
    {
        return getStep( this.index).getPageDescription();
    }

    @Override
    public final JComponent getComponent()
    {
        return getStep( this.index).getPanel();
    }

    @Override
    public final boolean moveNext()
    {
        boolean ret;
        // onStepChanged runs once the current page allows leaving, even when there is no next page
        // or it refuses entry.
        if( ret = getStep( this.index).canGoNext())
        {
            onStepChanged();
            final int nextstep = this.index + 1;
            // On the last page moveNext returns true without moving.
            if( nextstep < size())
            {
                if( ( ret = getStep( nextstep).canEnter()))
                    this.index = nextstep;
            }
        }
        return ret;
    }

    @Override
    public final boolean moveBack()
    {
        boolean ret;
        // On the first page the canGoBack result is returned without moving.
        if( ( ret = getStep( this.index).canGoBack()) && this.index > 0)
        {
            if( ( ret = getStep( this.index - 1).canEnter()))
                this.index--;
        }
        return ret;
    }

    @Override
    public final boolean canClose()
    {
        return getStep( this.index).applyPage();
    }

    @Override
    public final boolean hasNext()
    {
        return this.index < this.steps.size() - 1;
    }

    @Override
    public final boolean hasPrevious()
    {
        return this.index > 0;
    }

    @Override
    public final boolean isLastStep()
    {
        return this.index == this.steps.size() - 1;
    }

    /**
     * Cancels queued actions before dropping pages; index is reset to the first page.
     */
    public final void clear()
    {
    	_pendingActions.clear();
        this.steps.clear();
        this.index = 0;
    }

    public final int indexOf( final WizardPage step)
    {
        return this.steps.indexOf( step);
    }

    public final int size()
    {
        return this.steps.size();
    }

    public final WizardPage getStep( final int idx)
    {
        return this.steps.get( idx);
    }

    public final void insertStep( final int index, final WizardPage step)
    {
    	register(step);
        // While index is 0, inserting at position 0 does not shift index, so the new page becomes
        // current.
        this.steps.add( index, step);
        // Inserting a page at or before the current one shifts index up so the same page stays current.
        if( this.index > 0 && index <= this.index)
            this.index++;
    }

    public final void removeAt( final int index)
    {
        final WizardPage step = getStep( index);
        // A removed page's queued action is cancelled so execute never runs it.
        if( step instanceof PendingAction)
            _pendingActions.cancel((PendingAction)step);
        // e.g. with index 3, removing page 1 gives index 2; removing the current page keeps the
        // index, so the following page becomes current.
        this.steps.remove( index);
        if( index < this.index)
            this.index--;
    }

    public final void removeStep( final WizardPage step)
    {
        // A page not in the list is ignored.
        final int index = indexOf( step);
        if( index >= 0)
            removeAt( index);
    }

    public final void addStep( final WizardPage step)
    {
    	register(step);
        this.steps.add( this.steps.size(), step);
    }

    public final void addFirstStep( final WizardPage step)
    {
    	register(step);
        this.steps.add( 0, step);
    }
    
    @Override
    public final void execute()
    {
    	_pendingActions.runPending();
    }
    
    // pages that are pending actions get their container registered with the host page and are queued
    private void register(Object test)
    {
    	// Pages that are not PendingAction are skipped; the cast below needs pending-action pages
    	// to be Containers.
    	if(!(test instanceof PendingAction))
    		return;
    	if(host != null && host.getPage() != null)
          host.getMnemonics().register((Container)test);
    	
    	_pendingActions.enqueue((PendingAction)test);
    }
    
    /**
     * Empty hook for subclasses, called by moveNext when the current page allows leaving.
     */
    public void onStepChanged()
    {}
}
