package app.user.adv.beans;

import app.userapi.FlagItemData;
import app.userapi.UserLabel2;

import ds.errmsg.Dialogs;
import app.user.UserSession;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

import ds.api.abstractapi.ApiManager;

/**
 *
 * Over ridden class to build onscreen display of flags.
 */

public final class BitFlagPanel extends JPanel
{

    /**
     * One shared listener pair serves every box and is removed again in clearItems.
     */
    private ActionListener actionListener = new ItemActionListener(this);
    private ChangeListener changeListener = new ItemChangeListener2(this);

    private JPanel bottomPanel;
    private JPanel itemPanel = new JPanel();
    public FlagItem[] items = null;
    private EventListenerList listeners = null;
    private JPanel spacer = null;

    public BitFlagPanel()
    {
        super();

        this.bottomPanel = new JPanel();
        this.setLayout(new GridBagLayout());
        itemPanel.setLayout(new GridBagLayout());

        GridBagConstraints constraints1 = new GridBagConstraints ();

        // set component to fill out layout.

        constraints1.fill = GridBagConstraints.BOTH;
        constraints1.weightx = 1.0 ;
        this.add (itemPanel,constraints1);


        GridBagConstraints constraints2 = new GridBagConstraints ();

        constraints2.gridx = 0;
        constraints2.gridy = 1;

        // components to fill out layout.

        constraints2.fill = GridBagConstraints.BOTH;
        constraints2.weightx = 1.0 ;
        constraints2.weighty = 1.0;
        this.add (this.bottomPanel, constraints2);

    }

    /**
     * Public Method to clear the items shown
     *
     */

    public final void clearItems()
    {
        // The spacer is removed first because it is added after the items and would otherwise
        // stay.
        if (spacer != null)
        {
            itemPanel.remove(spacer);
            spacer = null;
        }

        if (this.items == null) return;

        for (int i=0; i< this.items.length; i++)
        {
            if (this.items[i] == null) continue;
            this.items[i].checkBox.removeActionListener(this.actionListener);
            this.items[i].checkBox.removeChangeListener(this.changeListener);
            itemPanel.remove(this.items[i].checkBox);
            items[i] = null;
        }

        this.items = null;
    }

    public final void setFlags(long theFlags)
    {

        if (this.items == null) return;

        for (int i=0; i<this.items.length; i++)
        {
            if (this.items[i] == null) continue;
            // A box is ticked when its value shares any bit with theFlags, so multi-bit values
            // need only one bit set.
            if ((this.items[i].value & theFlags) != 0)
            {
                this.items[i].checkBox.setSelected(true);
            }
            else
            {
                this.items[i].checkBox.setSelected(false);
            }
        }
    }

    /**
     * Get the retrieved flags
     *
     * @return  long  The selected flags combined
     */

    public final long getFlags()
    {
        if (this.items == null) return 0;

        long theResult = 0;

        for (int i=0; i< this.items.length; i++)
        {
            if (this.items[i] == null) continue;
            if (this.items[i].checkBox.isSelected())
            {
                theResult |= this.items[i].value;
            }
        }

        return theResult;

    }

    /**
     * Get the retrieved flag text for supplied value
     *
     * @return  String  The flags in Text
     */

    public final String getFlagText(long theFlags)
    {
        if (this.items == null) return "";

        StringBuffer theResult = new StringBuffer();

        for (int i=0; i< this.items.length; i++)
        {
            if (this.items[i] == null) continue;

            // Unlike setFlags, every bit of the value must be set. With value 6 and flags 2, the
            // box is ticked but no letter is added.
            if ((theFlags & this.items[i].value) == this.items[i].value)
            {
                theResult.append(this.items[i].mnemonic);
            }
        }

        return theResult.toString();

    }



    /**
     * Rebuilds the boxes for theProfile in two columns. activeFlags decides the initial ticks, but
     * when it is zero the spec default is used instead.
     */
    public final Dimension load(ApiManager b1, String theProfile, long activeFlags)
    {
        try
        {
            this.clearItems();

            UserLabel2 message = new UserLabel2();
            message.text = theProfile;
            b1.execute(message, UserLabel2.KIND_LABEL);

            // A result of 1 leaves the panel empty, with items null.
            if (Dialogs.showError(UserSession.Application,message) == 1)
            {
                doLayout();
                return this.getLayout().preferredLayoutSize(this);
            }

            // Now build list of items which are relevant.

            int numberflags = message.responseItems.size();
            this.items = new FlagItem[numberflags];

            for (int index = 0; index < numberflags; index++)
            {
                // get the properties object.

                FlagItemData theItem = (FlagItemData)message.responseItems.get(index);

                // Now construct the Flag item from config.

                FlagItem thisItem = new FlagItem(this);

                // mnemonic is in Position 1, default string in Position 2
                // Position 3 is string value.

                thisItem.mnemonic = theItem.value.charAt(0);
                // spec must be at least 2 characters, or the exception is handled and the row is
                // dropped along with the rest of the load.
                thisItem.defaultFlag = theItem.value.charAt(1);
                thisItem.checkBox = new JCheckBox(theItem.value.substring(2),
                        (theItem.flags & activeFlags) != 0);

                // When zero the default replaces the tick from the constructor, so activeFlags
                // decides ticks whenever it is non-zero.
                if (activeFlags ==0)
                    thisItem.checkBox.setSelected(thisItem.defaultFlag == 'Y');

                thisItem.value = theItem.flags;

                // attach actionlistener to checkBox

                thisItem.checkBox.setMnemonic(thisItem.mnemonic);
                thisItem.checkBox.addActionListener(this.actionListener);
                thisItem.checkBox.addChangeListener(this.changeListener);

                // use GridBagLayout to arrange items on Panel.

                GridBagConstraints constraints = new GridBagConstraints ();
                // Only the right column stretches, so the left column keeps its natural width.
                constraints.weightx = index % 2 ;
                constraints.weighty = 0;
                constraints.fill = GridBagConstraints.NONE;
                constraints.anchor = GridBagConstraints.WEST;

                // set to Scalar panel of 1 cell height.

                constraints.gridwidth = 1;
                constraints.gridheight = 1;

                // Set offset in parent container.

                constraints.insets = new  Insets (0,5,0,5);
                // Row-major in two columns: index 5 goes to row 2, column 1.
                constraints.gridy = (index / 2);
                constraints.gridx = index % 2 ;

                itemPanel.add(thisItem.checkBox,constraints);

                this.items[index] = thisItem;

            }

            GridBagConstraints constraints3 = new GridBagConstraints ();
            constraints3.fill = GridBagConstraints.BOTH;
            // set to Scalar panel of 1 cell height.

            constraints3.gridheight = 1;
            constraints3.weighty = 1;

            // The spacer spans both columns whenever there are two or more items.
            if (numberflags > 1)
            {
                constraints3.weightx = 1;
                constraints3.gridwidth = 2;
            }
            else
            {
                constraints3.weightx = 0.5;
                constraints3.gridwidth = 1;
            }

            // Set offset in parent container.

            constraints3.gridy = ((numberflags - 1) / 2) + 1;
            constraints3.gridx = 0;
            this.spacer = new JPanel();
            this.spacer.setMinimumSize(new Dimension(0,0));
            this.spacer.setPreferredSize(new Dimension(0,0));

            itemPanel.add(this.spacer,constraints3);

        }
        catch (Exception ex)
        {
            ds.errmsg.ExceptionHandler.handle(ex);
        }



        this.itemPanel.invalidate();
        this.invalidate();
        // itemPanel is sized to its preferred size before layout, so the returned size takes in
        // the new rows.
        this.itemPanel.setSize(this.itemPanel.getLayout().preferredLayoutSize(this.itemPanel));
        this.itemPanel.doLayout();
        this.doLayout();

        return this.getLayout().preferredLayoutSize(this);
    }



    /**
     * Called by both the action and the change listener, so one click may notify listeners more
     * than once.
     */
    final void fireChanged()
    {
        BeanEvent event = new BeanEvent(this);

        if (listeners != null)
        {
            Object[] theListeners = listeners.getListenerList();

            // Process the listeners last to first, notifying
            // those that are interested in this event

            for (int i = theListeners.length-2; i >= 0; i-=2)
            {
                if (theListeners[i]==ItemChangeListener.class)
                {
                    ((ItemChangeListener)theListeners[i+1]).onItemChanged(event);
                }
            }
        }
    }

    /**
     * Synchronized only for the lazy creation of the list; fireChanged reads it without a lock.
     */
    public final synchronized void addFlagsListener(ItemChangeListener listener)
    {
        if (listeners == null)
        {
            listeners = new EventListenerList();
        }
        listeners.add( ItemChangeListener.class, listener);
    }


    public final void setContentVisible(boolean enable)
    {
        this.itemPanel.setVisible(enable);
    }
}
