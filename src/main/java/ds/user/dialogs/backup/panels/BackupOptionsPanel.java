package ds.user.dialogs.backup.panels;

import ds.api.abstractapi.ApiManager;
import widgets.beans.DateField2;
import widgets.beans.FlatButton;
import widgets.beans.NumericSpinner;
import widgets.beans.ShadedTextField;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics2;
import ds.plugin.MnemonicSupport;
import ds.user.JavaUserAdvanced;
import app.user.UserSession;
import app.user.dialogs.newset.panels.ScanPolicyDialog;
import ds.user.userutil.UserUtil;
import app.userapi.BackupItem;
import app.userapi.CodedRecord;
import app.userapi.ItemListRecord;
import app.userapi.OrderRecord;
import app.userapi.ProfileHeader;
import app.userapi.UserProfile2;
import ds.util.ComboItem;
import ds.util.GuiUtils;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;

import java.awt.event.ActionEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.border.TitledBorder;

/**
 * Backup options page of the wizard: a panel that also acts as a WizardPage. Declared final, so it
 * cannot be subclassed.
 */
public final class BackupOptionsPanel
extends JPanelBase implements WizardPage
{
}
