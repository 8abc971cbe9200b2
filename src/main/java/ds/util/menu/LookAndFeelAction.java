/*
 * Fills a menu with one radio item per supported installed Swing look and feel, and switches the
 * look and feel when one is chosen. populateLookAndFeelMenu marks the item matching the class name
 * saved in the shared PropertyStore, attaches one LookAndFeelAction per item, then gives the items
 * distinct mnemonics. Each action saves its class name under that same key, applies it, and
 * refreshes the owning AppFrame.
 */
package ds.util.menu;

import ds.errmsg.ExceptionHandler;
import ds.main.Launcher;
import ds.ui.ThemeList;
import ds.util.AppContext;
import ds.util.PropertyStore;
import ds.util.windows.AppFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.MetalTheme;

public final class LookAndFeelAction implements ActionListener {

	private String lookAndFeelClassName;
	private AppFrame window;

	private LookAndFeelAction( String lfcn, AppFrame window )
	{
		this.window = window;
		lookAndFeelClassName = lfcn;
	}

	@Override
	public final void actionPerformed( ActionEvent ae )
	{
		PropertyStore store = AppContext.getFirst().store;
		// The choice is saved before the switch is tried, so it is kept even if applying it fails.
		store.set( "LookAndFeel", "lookandfeel", lookAndFeelClassName ); //$NON-NLS-1$ //$NON-NLS-2$
		try {

			if( lookAndFeelClassName != null
					&& lookAndFeelClassName.equals( "javax.swing.plaf.metal.MetalLookAndFeel" ) //$NON-NLS-1$
			)
			{
				// The Metal theme comes from a stored index into ThemeList.themes, defaulting to
				// the first entry.
				int index = Integer.parseInt( store.getOrDefault( "Cusotm L&F", "SelectedIndex", "0" ) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				MetalLookAndFeel.setCurrentTheme( (MetalTheme) ThemeList.themes[index] );
			}
			UIManager.setLookAndFeel( lookAndFeelClassName );
			String name = lookAndFeelClassName;
			Launcher.applyUiDefaults();
		}
		catch (Exception e) {
		}
		// Runs even when the switch failed, so the frame is always redrawn and its data reloaded.
		SwingUtilities.updateComponentTreeUI( window );
		window.reloadData();
	}

	public static void populateLookAndFeelMenu( AppFrame window, JMenu mn )
	{
		PropertyStore store = AppContext.getFirst().store;

		String lfcn = store.getOrDefault( "LookAndFeel", "lookandfeel", UIManager.getSystemLookAndFeelClassName() ); //$NON-NLS-1$ //$NON-NLS-2$

		UIManager.LookAndFeelInfo[] lfis = UIManager.getInstalledLookAndFeels();

		JMenuItem jmi;
		final ButtonGroup grp = new ButtonGroup();
		for( int i = 0; i < lfis.length; ++i )
		{
			String className = lfis[i].getClassName();
			String name = lfis[i].getName();
			try {
				// A look and feel that this platform does not support gets no item. If creating it
				// throws, the error is reported and the item is still added.
				LookAndFeel lf = UIManager.createLookAndFeel( name );

				if( !lf.isSupportedLookAndFeel() )
				{
					continue;
				}
			}

			catch (Exception e) {
				ExceptionHandler.handle( e );
			}

			jmi = new JRadioButtonMenuItem( name );
			jmi.addActionListener( new LookAndFeelAction( className, window ) );
			mn.add( jmi );
			grp.add( jmi );
			// The stored name is trimmed before comparing; only the item whose class name equals
			// it starts selected.
			if( lfcn.trim().equals( className ) )
			{
				jmi.setSelected( true );
			}
			else
			{
				jmi.setSelected( false );
			}
		}

		// assign mnemonics
		int index = 0;
		int tryChar = 0;
		char testChar = 0;
		boolean clashFound = false;

		int[] indexes = new int[mn.getMenuComponentCount()];
		for( int i = 0; i < indexes.length; ++i )
		{
			indexes[i] = -1;
		}
		// Backtracking search: each item tries its text's characters in order, starting one past
		// the last one it used, and takes the first that is not an earlier item's mnemonic. If it
		// reaches its last character still clashing, its position is reset and the previous item
		// moves on to its next character. For "Metal" then "Motif", Metal takes 'M' and Motif
		// skips 'M' to take 'o'.
		while( index < mn.getMenuComponentCount() )
		{
			jmi = mn.getItem( index );
			tryChar = indexes[index];
			clashFound = false;
			while( true )
			{
				tryChar += 1;
				testChar = jmi.getText().charAt( tryChar );
				clashFound = false;
				for( int i = 0; i < index; ++i )
				{
					if( testChar == mn.getItem( i ).getMnemonic() )
					{
						clashFound = true;
						break;
					}
				}
				if( !clashFound || tryChar >= jmi.getText().length() - 1 )
				{
					break;
				}
			}
			if( clashFound )
			{
				indexes[index] = -1;
				// Gives up when even the first item has no characters left to try.
				if( --index < 0 )
				{
					break;
				}
				continue;
			}
			clashFound = false;
			jmi.setMnemonic( (int) testChar );
			indexes[index] = tryChar;
			++index;
		}
	}
}
