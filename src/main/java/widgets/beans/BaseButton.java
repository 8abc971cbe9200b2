/*
 * Button that sends each click to listeners held in its own list rather than in JButton's list. It
 * registers itself with JButton as the only action listener. It drops any event whose timestamp is
 * not later than the end of the previous dispatch. It calls each listener in turn, so one that
 * throws does not stop the rest.
 */
package widgets.beans;

import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;

import ds.errmsg.ExceptionHandler;

public class BaseButton extends JButton implements ActionListener
{

    private long              lastFired;
    private ArrayList<ActionListener> listeners;

    public BaseButton()
    {
        lastFired = 0;
        listeners = new ArrayList<ActionListener>();
        // Goes through super because the overridden addActionListener would only put this button
        // into its own list.
        super.addActionListener(this);
    }

    public void actionPerformed(java.awt.event.ActionEvent evt)
    {
        // events not newer than the last dispatch are ignored
        if (evt.getWhen() <= lastFired)
        {
            return;
        }
        try
        {
            for (int i = 0; i < listeners.size(); i++)
            {
                ActionListener l = listeners.get(i);
                try
                {
                    l.actionPerformed(evt);
                }
                catch (Exception ex1)
                {
                    ExceptionHandler.handle(ex1);
                }
            }
        }
        catch (Exception ex)
        {
            ExceptionHandler.handle(ex);
        }
        finally
        {
            // Records when this dispatch finished, not when it began. A click queued at 1200 ms
            // while a handler ran until 1500 ms has when 1200 <= 1500, so it is dropped.
            lastFired = java.util.Calendar.getInstance().getTimeInMillis();
        }
    }

    public void addActionListener(java.awt.event.ActionListener l)
    {
        listeners.add(l);
    }
}
