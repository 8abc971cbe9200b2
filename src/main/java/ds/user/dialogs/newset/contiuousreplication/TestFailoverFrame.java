/*
 * Shows an internal frame listing the records tied to one session profile, identified by its
 * createdTicks, and lets the user commit or revert. The constructor builds the widgets, sends an
 * initial catalog request and starts a RefreshThread. That thread repeatedly calls refresh, which
 * fetches the records with a KIND_O request and pushes them into the table model behind a
 * TableSorter. Commit and Revert each send one request for the same profile, KIND_F or KIND_E. On
 * success they set committed or reverted, which ends the refresh loop, and then dispose the frame.
 * Closing the frame interrupts the refresh thread.
 */
package ds.user.dialogs.newset.contiuousreplication;

import app.userapi.CatalogRecord;
import app.userapi.UserProfile2;
import app.userapi.UserRecord2;

import ds.user.JavaUserAdvanced;
import app.user.UserSession;
import ds.user.pictures.Icons;
import app.user.table.LongCellRenderer;
import ds.util.table.allsorter.TableSorter;

import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.pictures.PictureIcons;
import ds.util.GlassPane;
import ds.util.GuiUtils;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;

import widgets.beans.FlatButton;
import ds.api.abstractapi.ApiManager;
import ds.api.exception.ApiException;

public class TestFailoverFrame        
    extends JInternalFrame {

    //~ Instance fields ----------------------------------------------------------------------------------------------------------------
    private TestFailoverTableModel model = new TestFailoverTableModel(this);
    /**
     * A single list that refresh clears and refills; after the first setRows the model holds this
     * same list.
     */
    private ArrayList rows;
    /**
     * Field initializers run before the constructor body, so the model and this sorter already
     * exist when initComponents makes the sorter the table's model.
     */
    private TableSorter sorter = new TableSorter(model, true);
    private Calendar calendar;
    ApiManager app;
    /**
     * Its createdTicks identifies the profile in every request this frame sends.
     */
    UserProfile2 session;

    private boolean busy = false;

    private boolean stopped = false;
    /*
     * Set when the user presses the Revert button. RefreshThread then stops refreshing the table.
     */
    boolean reverted = false;
    /*
     * Set when the user presses the Commit button. RefreshThread then stops refreshing the table.
     */
    boolean committed = false;

    /**
     * Read by RefreshThread as a multiplier of 10,000 ms. It starts at 0, so the first wait is 0
     * ms and the first refresh runs at once. refresh sets it to 1, giving 10,000 ms between later
     * refreshes.
     */
    int refreshInterval = 0;

    
    private Frame parentFrame;
    /**
     * Started at the end of the constructor and interrupted when the frame closes or is finalized.
     */
    protected RefreshThread refreshThread;
	
	private FlatButton commitButton;
	private FlatButton revertButton;
	private JScrollPane tableScroll;
	private JPanel tablePanel;
	private JTable table;

    /**
     * Order matters here: initComponents creates the table that initTable configures, and the
     * refresh thread starts last, once the table and model are ready.
     */
    public TestFailoverFrame(Frame parentFrx, ApiManager app, UserProfile2 session) {
        this.app = app;
        this.session = session;

        parentFrame = parentFrx;
        initComponents();

        setGlassPane(new GlassPane());

        initTable();

        this.addInternalFrameListener(new InternalFrameListener() {

            public void internalFrameOpened(InternalFrameEvent event) {
            }

            // Closing restores the main window title without this frame's title.
            public void internalFrameClosing(InternalFrameEvent event) {
                JavaUserAdvanced V = UserSession.Application;
                V.setTitle(Messages.format("monitors.MonitorFrame.title", UserSession.computerName, UserSession.userName));
            }

            // Interrupting wakes the thread from its sleep so it returns. If the thread is inside
            // refresh at that moment, its next sleep throws at once because the interrupt flag is
            // still set.
            public void internalFrameClosed(InternalFrameEvent event) {
                if (refreshThread != null) {
                    refreshThread.interrupt();
                }
            }

            public void internalFrameIconified(InternalFrameEvent event) {
            }

            public void internalFrameDeiconified(InternalFrameEvent event) {
            }

            // Activation appends this frame's title to the main window title; closing resets it.
            public void internalFrameActivated(InternalFrameEvent event) {
                JavaUserAdvanced V = UserSession.Application;
                V.setTitle(Messages.format("monitors.MonitorFrame.title", UserSession.computerName, UserSession.userName + " - " + getTitle()));	
            }

            public void internalFrameDeactivated(InternalFrameEvent event) {
            }
        });
        this.setFrameIcon(Icons.frameIcon);



        refreshThread = new RefreshThread(this);
        refreshThread.start();


    }

    @Override
    protected void finalize() throws Throwable {
        // Also interrupts the thread when the frame is finalized, in case it was never closed
        // through the listener.
        refreshThread.interrupt();
        super.finalize();
    }

    private void initTable() {
        calendar = Calendar.getInstance();
        calendar.getTime();

        rows = new ArrayList();

        // Cells whose column class is Long are drawn by LongCellRenderer.
        table.setDefaultRenderer(Long.class,
            new LongCellRenderer());

        // Only one row can be selected at a time.
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Gives the header a preferred height of 16 pixels.
        table.getTableHeader().setPreferredSize(new Dimension(32000, 16));

        GuiUtils.addRecenterListener(this);

        table.getSelectionModel().addListSelectionListener(
            new ListSelectionListener() {

				public void valueChanged(ListSelectionEvent event) {
                    if (event.getValueIsAdjusting()) {
                        return; // Ignore changes during selection.
                    }
                }
            });

        // Column widths
        for (int ii = 0; ii <= 3; ii++) {
            // The model has four columns, so indexes 0 to 3 match the four entries of
            // columnWidths; with auto-resize off, these widths stay as set.
            table.getColumnModel().getColumn(ii).setPreferredWidth(model.columnWidths[ii]);
        }
        GuiUtils.addRecenterListener(this);

        // The initial request runs before the renderers and sorter are installed; it does not fill
        // rows, which stay empty until the first refresh.
        loadInitialData();


        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        renderer.setHorizontalAlignment(SwingConstants.CENTER);
        // Columns 0 (row number) and 3 (status) are centered.
        table.getColumnModel().getColumn(0).setCellRenderer(renderer);
        table.getColumnModel().getColumn(3).setCellRenderer(renderer);

        sorter.installOnTable(table);


    }

    /**
     * Этот метод вызывается периодически и в нем происходит синхронизация имеющихся записей
     */
    public final boolean refresh() {

        UserRecord2 accnt;

        // Returns true only when the KIND_O request succeeds and the table is reloaded. A reported
        // error, an IOException or an ApiException returns false and leaves the rows as they were.
        try {
            // Set on every call, so each wait after the first lasts 10,000 ms.
            refreshInterval = 1;
            CatalogRecord catReq = new CatalogRecord();
            // One request item carrying the profile's createdTicks selects which records come
            // back.
            UserRecord2 request = new UserRecord2();
            request.createdTicks = session.createdTicks;
            catReq.requestItems.add(request);
            app.execute(catReq, CatalogRecord.KIND_O);
            // A showError result of 1 counts as failure; error dialogs here are parented to the
            // outer frame rather than to this internal frame.
            if (Dialogs.showError(parentFrame, catReq) == 1) {
                return (false);
            }

            // Обнуляем полностью карту аккантов для обновления их свойств
            rows.clear();
            // Each response item becomes one row, in response order. rows is the list the model
            // already holds, so it is emptied before setRows, but setRows still compares against
            // its stored row count to fire deletions or insertions.
            for (int I = 0; I < catReq.responseItems.size(); I++) {
                accnt = (UserRecord2) catReq.responseItems.get(I);
                rows.add(accnt);
            }
            model.setRows(rows);
            table.repaint();
            // Commit is enabled after every successful refresh.
            commitButton.setEnabled(true);
            return (true);
        } catch (IOException ex) {
            Logger.getLogger(TestFailoverFrame.class.getName()).log(Level.SEVERE, null, ex);
            return (false);
        } catch (ApiException ex) {
            Logger.getLogger(TestFailoverFrame.class.getName()).log(Level.SEVERE, null, ex);
            return (false);
        }
    }

    private void loadInitialData() {
        // Sends one KIND_N request with the profile's createdTicks in width and version 1. An
        // error reported against this frame ends the method, and exceptions are only logged.
        try {
            CatalogRecord catReq = new CatalogRecord();

            catReq.width = session.createdTicks;
            catReq.version = 1;

            app.execute(catReq, CatalogRecord.KIND_N);
            if (Dialogs.showError(this, catReq) == 1) {
                return;
            }

            UserRecord2 accnt = null;
            String devstr = null;

            for (int i = 0; i < catReq.responseItems.size(); i++) {
                accnt = (UserRecord2) catReq.responseItems.get(i);
                String device = accnt.device;
            }

        } catch (IOException ex) {
            Logger.getLogger(TestFailoverFrame.class.getName()).log(Level.SEVERE, null, ex);
        } catch (ApiException ex) {
            Logger.getLogger(TestFailoverFrame.class.getName()).log(Level.SEVERE, null, ex);
        }



    }

	/**
	 * Lays out the content pane. The table panel fills row 0 across three grid columns with full
	 * weight. Revert at column 1 and Commit at column 2 share row 1, and both are anchored east.
	 */
	private void initComponents() {
		commitButton = new FlatButton();
		tablePanel = new JPanel();
		tableScroll = new JScrollPane();
		table = new JTable();
		revertButton = new FlatButton();

		getContentPane().setLayout(new GridBagLayout());

		commitButton.setIcon(PictureIcons.okIcon);
		// Button and border labels come from the ds/errmsg/UserMsg bundle.
		ResourceBundle bundle = ResourceBundle.getBundle("ds/errmsg/UserMsg");
		commitButton.setText(bundle.getString("button.commit")); // NOI18N
		commitButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event) {
				commitButtonActionPerformed(event);
			}

			
		});
		
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 2;
		constraints.gridy = 1;
		constraints.ipady = 3;
		constraints.anchor = GridBagConstraints.EAST;
		constraints.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(commitButton, constraints);

		tablePanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("dialogs.newset.contiuousreplication.testfailover.tabletitle"))); // NOI18N
		tablePanel.setToolTipText(bundle.getString("dialogs.newset.contiuousreplication.testfailover.tabletitle")); // NOI18N
		tablePanel.setMinimumSize(new Dimension(400, 200));
		tablePanel.setPreferredSize(new Dimension(700, 250));
		tablePanel.setLayout(new GridBagLayout());

		tableScroll.setPreferredSize(new Dimension(500, 200));

		// The table's model is the sorter, which was built around the TestFailoverTableModel.
		table.setModel(sorter);
		// Auto-resize off keeps the preferred column widths from initTable and lets the scroll
		// pane scroll horizontally.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setRowHeight(27);
		table.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseReleased(MouseEvent event) {
				tableMouseReleased(event);
			}

			
		});
		table.addKeyListener(new KeyAdapter() {

			@Override
			public void keyReleased(KeyEvent event) {
				tableKeyReleased(event);
			}

			
		});
		tableScroll.setViewportView(table);

		GridBagConstraints constraints1 = new GridBagConstraints();
		constraints1.gridx = 0;
		constraints1.gridy = 0;
		constraints1.fill = GridBagConstraints.BOTH;
		constraints1.ipadx = 4;
		constraints1.ipady = 20;
		constraints1.anchor = GridBagConstraints.NORTHWEST;
		constraints1.weightx = 0.5D;
		constraints1.weighty = 0.5D;
		constraints1.insets = new Insets(5, 5, 5, 5);
		tablePanel.add(tableScroll, constraints1);

		GridBagConstraints constraints2 = new GridBagConstraints();
		constraints2.gridx = 0;
		constraints2.gridy = 0;
		constraints2.gridwidth = 3;
		constraints2.fill = GridBagConstraints.BOTH;
		constraints2.ipadx = 1;
		constraints2.ipady = 1;
		constraints2.anchor = GridBagConstraints.WEST;
		constraints2.weightx = 1.0D;
		constraints2.weighty = 1.0D;
		constraints2.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(tablePanel, constraints2);

		revertButton.setIcon(PictureIcons.okIcon);
		revertButton.setText(bundle.getString("button.revert")); // NOI18N
		revertButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event) {
				revertButtonActionPerformed(event);
			}

			
		});
		GridBagConstraints constraints3 = new GridBagConstraints();
		constraints3.gridx = 1;
		constraints3.gridy = 1;
		constraints3.ipady = 3;
		constraints3.anchor = GridBagConstraints.EAST;
		// Revert's cell takes the spare width of row 1, and with east anchoring this puts Revert
		// just left of Commit.
		constraints3.weightx = 1.0D;
		constraints3.weighty = 1.0D;
		constraints3.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(revertButton, constraints3);

		// Sizes the frame to the preferred sizes of its contents.
		pack();
	}
	
	private void tableMouseReleased(MouseEvent event) {
	}

	private void tableKeyReleased(KeyEvent event) {
	}

	/**
	 * Sends KIND_F for the profile. On success, committed is set, which ends RefreshThread's loop
	 * at its next check; a success message is shown; and the frame is hidden and disposed. After
	 * an error dialog or an exception, the frame stays open and refreshing goes on.
	 */
	private void commitButtonActionPerformed(ActionEvent event) {
		try {
			CatalogRecord catReq = new CatalogRecord();
			UserRecord2 request = new UserRecord2();
			request.createdTicks = session.createdTicks;
			catReq.requestItems.add(request);
			app.execute(catReq, CatalogRecord.KIND_F);
			if (Dialogs.showError(TestFailoverFrame.this, catReq) != 1) {
				committed = true;
				Dialogs.showMessage(TestFailoverFrame.this, Messages.getString("dialogs.newset.contiuousreplication.testfailover.commit.succeed"), JOptionPane.INFORMATION_MESSAGE);
				TestFailoverFrame.this.setVisible(false);
				// Disposing closes the internal frame and fires internalFrameClosed, which
				// interrupts the refresh thread.
				TestFailoverFrame.this.dispose();
			}
		} catch (IOException ex) {
			Logger.getLogger(TestFailoverFrame.class.getName()).log(Level.SEVERE, null, ex);
		} catch (ApiException ex) {
			Logger.getLogger(TestFailoverFrame.class.getName()).log(Level.SEVERE, null, ex);
		}
	}

	/**
	 * Same flow as commit, but sends KIND_E and sets reverted.
	 */
	private void revertButtonActionPerformed(ActionEvent event) {
		try {
			CatalogRecord catReq = new CatalogRecord();
			UserRecord2 request = new UserRecord2();
			request.createdTicks = session.createdTicks;
			catReq.requestItems.add(request);
			app.execute(catReq, CatalogRecord.KIND_E);
			if (Dialogs.showError(TestFailoverFrame.this, catReq) != 1) {
				reverted = true;
				Dialogs.showMessage(TestFailoverFrame.this, Messages.getString("dialogs.newset.contiuousreplication.testfailover.revert.succeed"), JOptionPane.INFORMATION_MESSAGE);
				TestFailoverFrame.this.setVisible(false);
				TestFailoverFrame.this.dispose();
			}
		} catch (IOException ex) {
			Logger.getLogger(TestFailoverFrame.class.getName()).log(Level.SEVERE, null, ex);
		} catch (ApiException ex) {
			Logger.getLogger(TestFailoverFrame.class.getName()).log(Level.SEVERE, null, ex);
		}
	}
}
