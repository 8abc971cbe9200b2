/*
 * A modal restore dialog for choosing a computer or folder, either from a network tree or by
 * typing a path, and reporting that choice to the caller. The full constructor builds the layout
 * through initialize. It then wires the SelectNetworkPanel to a fresh WizardContext whose
 * backupSet is an empty UserProfile2, and adds tree and path-field listeners that enable the
 * select button or call confirm. confirm lets the panel validate and, on success, sets confirmed
 * and hides the dialog without disposing it, so the caller can still read isModified and
 * getSession. Cancel and window closing hide and dispose the dialog, leaving confirmed false.
 */
package ds.user.dialogs.restore;

import app.user.dialogs.newset.panels.SelectNetworkPanel;
import app.userapi.ExtendedRecord2;
import app.userapi.UserProfile2;
import ds.user.dialogs.newset.WizardContext;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItem;
import ds.user.tree.net.DirectoryNode;
import ds.user.tree.net.FolderNode;
import ds.util.GlassPane;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.plugin.MnemonicSupport;
import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public final class SelectDiscTapeComputerDlg extends RestoreDialogBase {
    private ApiManager apiHandler;
    /**
     * The same object as contentPanel, cast to its concrete type once initialize has created it;
     * the listeners reach networkTree and pathField through it.
     */
    SelectNetworkPanel selectionPanel;
    public WizardContext settings;

    private ExtendedRecord2 options;

    /**
     * Becomes true only in confirm after canGoNext passes; isModified reports it.
     */
    public boolean confirmed = false;

    /**
     * Installed only by the full constructor; confirm shows it while the panel validates.
     */
    private GlassPane glassPane = new GlassPane();
    /**
     * Package-private, and the anonymous listeners switch its enabled state as the tree selection
     * and path text change.
     */
    FlatButton selectButton;
    private FlatButton cancelButton;
    private JLabel spacerLabel;
    private JPanel contentPanel;

    public SelectDiscTapeComputerDlg() {
        super();
        initialize();
        MnemonicSupport.applyMnemonics(this);
    }

    /**
     * initialize must run first because it creates contentPanel, which the cast and all later
     * wiring depend on. Any exception during setup goes to ExceptionHandler, and the dialog is
     * left as far as it got.
     */
    public SelectDiscTapeComputerDlg(Dialog dialog, boolean isModal, ApiManager apiHandler) {
        super(dialog, true);
        this.apiHandler = apiHandler;
        try {
            initialize();
            this.setGlassPane(this.glassPane);
            this.selectionPanel = (SelectNetworkPanel) this.contentPanel;
            this.settings = new WizardContext();
            this.options = new ExtendedRecord2();
            // The panel receives this profile through settings, and getSession later returns the
            // same object.
            this.settings.backupSet = new UserProfile2();
            this.selectionPanel.setDialog(this);
            this.selectionPanel.initialize(this.settings, this.options);
            this.selectionPanel.setApiClient(this.apiHandler);
            this.selectionPanel.setNetworkType(-1);
            this.setInitialFocus(this.selectionPanel);
            this.pack();
            MouseAdapter networkTreeMouseAdapter = new MouseAdapter() {
                // Only FolderNode, or DirectoryNode with special set, confirms on double click.
                // This is the same rule the selection listener uses to enable the button. The node
                // is taken from the tree's current selection, not from the point clicked.
                public final void mouseClicked(MouseEvent evt) {
                    // only a double click with the first mouse button confirms
                    if (evt.getClickCount() != 2 || (evt.getModifiers() & 16) == 0)
                        return;
                    TreePath path = selectionPanel.networkTree.getSelectionPath();
                    if (path == null)
                        return;
                    TreeItem node = (TreeItem) path.getLastPathComponent();
                    if (node == null)
                        return;
                    if (node instanceof FolderNode) {
                        confirm();
                    } else if (node instanceof DirectoryNode) {
                        DirectoryNode dNode = (DirectoryNode) node;
                        if (dNode.special)
                            confirm();
                    }
                }
            };
            this.selectionPanel.networkTree.addMouseListener(networkTreeMouseAdapter);
            TreeSelectionListener networkTreeTreeSelectionListener = new TreeSelectionListener() {
                // With nothing selected, the button follows the path field, so text of only spaces
                // trims to length 0 and disables it. A selected component that is not a TreeItem
                // leaves the button as it was.
                public final void valueChanged(TreeSelectionEvent evt) {
                    if (selectionPanel.networkTree.getSelectionPath() == null) {
                        selectButton.setEnabled((selectionPanel.pathField.getText().trim().length() > 0));
                        return;
                    }
                    Object obj = selectionPanel.networkTree.getSelectionPath().getLastPathComponent();
                    if (obj instanceof TreeItem) {
                        TreeItem node = (TreeItem) obj;
                        if (node == null)
                            return;
                        if (node instanceof FolderNode) {
                            selectButton.setEnabled(true);
                        } else if (node instanceof DirectoryNode) {
                            DirectoryNode dNode = (DirectoryNode) node;
                            if (dNode.special) {
                                selectButton.setEnabled(true);
                            } else
                                selectButton.setEnabled(false);
                        } else {
                            selectButton.setEnabled(false);
                        }
                    }
                }
            };
            this.selectionPanel.networkTree.addTreeSelectionListener(networkTreeTreeSelectionListener);
            CaretListener pathFieldCaretListener = new CaretListener() {
                // This listener and the selection listener write the same button, so whichever
                // event fires last decides its state.
                public final void caretUpdate(CaretEvent e) {
                    selectButton.setEnabled((selectionPanel.pathField.getText().trim().length() > 0));
                }
            };
            this.selectionPanel.pathField.addCaretListener(pathFieldCaretListener);
            ActionListener pathFieldActionListener = new ActionListener() {
                // Pressing Enter in the path field calls confirm even while the button is
                // disabled; canGoNext inside confirm is the only gate.
                public final void actionPerformed(ActionEvent e) {
                    confirm();
                }
            };
            this.selectionPanel.pathField.addActionListener(pathFieldActionListener);
            // The button starts disabled until a qualifying tree selection or non-blank text
            // arrives.
            this.selectButton.setEnabled(false);

        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
    }

    @Override
    public final String getHelpTopic() {
        return HelpTopics.selectComputer;
    }

    @Override
    public final boolean isModified() {
        // A dialog closed by cancel or the window close box reports false.
        return this.confirmed;
    }

    @Override
    public final UserProfile2 getSession() {
        // Returns the profile that the panel was given through settings, so it reflects whatever
        // the panel wrote into it.
        return this.settings.backupSet;
    }

    /**
     * Row 0 holds the panel across three columns. Row 1 holds a spacer in column 0 whose weightx
     * of 1.0 pushes the select and cancel buttons in columns 1 and 2 to the right.
     */
    private void initialize() {
        this.contentPanel = new SelectNetworkPanel();
        this.selectButton = new FlatButton();
        this.cancelButton = new FlatButton();
        this.spacerLabel = new JLabel();
        this.getContentPane().setLayout(new GridBagLayout());
        this.setTitle(Messages.getString("dialogs.restore.SelectDiscTapeComputerDlg.title"));
        this.setResizable(false);
        // Closing the window behaves like cancel: it hides and disposes without touching
        // confirmed.
        WindowAdapter thisWindowListener = new WindowAdapter() {
            public final void windowClosing(WindowEvent e) {
                setVisible(false);
                dispose();
            }
        };
        this.addWindowListener(thisWindowListener);
        this.contentPanel.setBorder(new TitledBorder(""));
        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        this.getContentPane().add(this.contentPanel, gridBagConstraints);
        this.selectButton.setIcon(Icons.SELECT);
        this.selectButton.setMnemonic('s');
        this.selectButton.setText(Messages.getString("button.select"));
        ActionListener selectButtonActionListener = new ActionListener() {
            public final void actionPerformed(ActionEvent e) {
                confirm();
            }
        };
        this.selectButton.addActionListener(selectButtonActionListener);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(0, 0, 10, 0);
        this.getContentPane().add(this.selectButton, gridBagConstraints);
        this.cancelButton.setIcon(Icons.CANCEL);
        this.cancelButton.setMnemonic('c');
        this.cancelButton.setText(Messages.getString("button.cancel"));
        ActionListener cancelButtonActionListener = new ActionListener() {
            public final void actionPerformed(ActionEvent e) {
                setVisible(false);
                dispose();
            }
        };
        this.cancelButton.addActionListener(cancelButtonActionListener);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(0, 10, 10, 10);
        this.getContentPane().add(this.cancelButton, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.weightx = 1.0;
        this.getContentPane().add(this.spacerLabel, gridBagConstraints);
    }

    /**
     * The glass pane is shown while canGoNext runs and hidden again on both outcomes. On failure
     * the dialog stays open. On success it is only hidden, not disposed, so getSession remains
     * readable.
     */
    final void confirm() {
        this.getGlassPane().setVisible(true);
        if (!this.selectionPanel.canGoNext()) {
            this.getGlassPane().setVisible(false);
            return;
        }
        this.getGlassPane().setVisible(false);

        this.confirmed = true;
        this.setVisible(false);
    }
}
