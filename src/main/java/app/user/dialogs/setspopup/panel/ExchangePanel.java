package app.user.dialogs.setspopup.panel;

import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.StreamCodec;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics2;
import app.user.UserSession;
import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.restore.vss.SelectDirectoryDialog;
import app.user.dialogs.setspopup.CredentialsDialog;
import app.user.dialogs.setspopup.PropertiesDialog;
import app.user.dialogs.setspopup.SettingsTab;
import ds.user.userutil.UserUtil;
import app.userapi.AccountInfo;
import app.userapi.BackupListRequest;
import app.userapi.ProfileRecord3;
import ds.util.ReentryException;
import ds.util.ReentryGuard;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public final class ExchangePanel extends JPanel implements SettingsTab{
  ReentryGuard waitCursor=new ReentryGuard();
  PropertiesDialog parent;
  ApiManager api;
  WizardContext settings;
  boolean modified=false;
  String dumpPath;
  String userName;
  String domain;
  String credentialSet;
  private FlatButton connectButton;
  private FlatButton dumpButton;
  private JLabel connectLabel;
  private JLabel dumpLabel;
  private JPanel connectPanel;
  private JPanel dumpPanel;
  JTextField connectField;
  JTextField dumpField;

  public final void setTracker(ReentryGuard that){
    this.waitCursor=that;
  }

  @Override
  public final String getTitle(){
    return HelpTopics2.propertiesDialogConnectionTab;
  }

  public ExchangePanel(PropertiesDialog that,ApiManager api,WizardContext those){
    ExchangePanel panel=this;

    this.api=api;
    this.settings=those;
    this.parent=that;
    if(this.parent!=null)
      this.waitCursor=this.parent.getBusy();
    panel.connectPanel=new JPanel();
    panel.connectLabel=new JLabel();
    panel.connectField=new JTextField();
    panel.connectButton=new FlatButton();
    panel.dumpPanel=new JPanel();
    panel.dumpLabel=new JLabel();
    panel.dumpField=new JTextField();
    panel.dumpButton=new FlatButton();
    panel.setLayout(new GridBagLayout());
    panel.connectPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),"Connection info"));
    panel.connectPanel.setLayout(new GridBagLayout());
    panel.connectLabel.setText(Messages.getString("dialogs.setspopup.panel.ExchangePanel.ConnectAs"));
    panel.connectLabel.setHorizontalAlignment(SwingConstants.LEFT);
    panel.connectLabel.setPreferredSize(new Dimension(100,17));
    panel.connectLabel.setDisplayedMnemonic('n');
    panel.connectLabel.setMinimumSize(new Dimension(100,17));
    panel.connectLabel.setLabelFor(panel.connectButton);
    panel.connectLabel.setMaximumSize(new Dimension(100,17));

    GridBagConstraints doppel;

    doppel=new GridBagConstraints();
    doppel.gridx=0;
    doppel.gridy=0;
    doppel.anchor=GridBagConstraints.WEST;
    doppel.insets=new Insets(10,10,10,5);
    panel.connectPanel.add(panel.connectLabel,doppel);
    panel.connectField.setEditable(false);
    doppel=new GridBagConstraints();
    doppel.gridx=1;
    doppel.gridy=0;
    doppel.fill=GridBagConstraints.HORIZONTAL;
    doppel.weightx=1.0D;
    doppel.insets=new Insets(10,0,10,0);
    panel.connectPanel.add(panel.connectField,doppel);
    panel.connectButton.setText(">>");
    panel.connectButton.setMargin(new Insets(2,2,2,2));
    panel.connectButton.setMaximumSize(new Dimension(30,21));
    panel.connectButton.setMinimumSize(new Dimension(30,21));
    panel.connectButton.setPreferredSize(new Dimension(30,21));
    panel.connectButton.addActionListener(new ActionListener(){
        @Override
        public final void actionPerformed(ActionEvent doppelganger){
          panel.modifyConnection(doppelganger);
        }
      });
    doppel=new GridBagConstraints();
    doppel.gridx=2;
    doppel.gridy=0;
    doppel.insets=new Insets(10,2,10,10);
    panel.connectPanel.add(panel.connectButton,doppel);
    doppel=new GridBagConstraints();
    doppel.fill=GridBagConstraints.HORIZONTAL;
    doppel.weightx=1.0D;
    doppel.insets=new Insets(10,20,10,20);
    panel.add(panel.connectPanel,doppel);
    panel.dumpPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),"Dump info"));
    panel.dumpPanel.setLayout(new GridBagLayout());
    panel.dumpLabel.setText(Messages.getString("dialogs.setspopup.panel.ExchangePanel.DumpTo"));
    panel.dumpLabel.setPreferredSize(new Dimension(100,17));
    panel.dumpLabel.setDisplayedMnemonic('d');
    panel.dumpLabel.setMinimumSize(new Dimension(100,17));
    panel.dumpLabel.setLabelFor(panel.dumpButton);
    panel.dumpLabel.setMaximumSize(new Dimension(100,17));
    doppel=new GridBagConstraints();
    doppel.gridx=0;
    doppel.gridy=0;
    doppel.anchor=GridBagConstraints.WEST;
    doppel.insets=new Insets(10,10,10,5);
    panel.dumpPanel.add(panel.dumpLabel,doppel);
    panel.dumpField.setEditable(false);
    doppel=new GridBagConstraints();
    doppel.gridx=1;
    doppel.gridy=0;
    doppel.fill=GridBagConstraints.HORIZONTAL;
    doppel.weightx=1.0D;
    doppel.insets=new Insets(10,0,10,0);
    panel.dumpPanel.add(panel.dumpField,doppel);
    panel.dumpButton.setText(">>");
    panel.dumpButton.setMargin(new Insets(2,2,2,2));
    panel.dumpButton.setMaximumSize(new Dimension(30,21));
    panel.dumpButton.setMinimumSize(new Dimension(30,21));
    panel.dumpButton.setPreferredSize(new Dimension(30,21));
    panel.dumpButton.addActionListener(new ActionListener(){
        @Override
        public final void actionPerformed(ActionEvent doppelganger){
          panel.changeDestination(doppelganger);
        }
      });
    doppel=new GridBagConstraints();
    doppel.insets=new Insets(10,2,10,10);
    panel.dumpPanel.add(panel.dumpButton,doppel);
    doppel=new GridBagConstraints();
    doppel.gridx=0;
    doppel.gridy=1;
    doppel.fill=GridBagConstraints.HORIZONTAL;
    doppel.anchor=GridBagConstraints.NORTH;
    doppel.weightx=1.0D;
    doppel.weighty=1.0D;
    doppel.insets=new Insets(10,20,10,20);
    panel.add(panel.dumpPanel,doppel);
    this.connectField.setText(this.settings.backupSet.userName);
    this.dumpField.setText(this.settings.backupSet.dumpPath);
    this.dumpPath=this.settings.backupSet.dumpPath;
    this.userName=this.settings.backupSet.userName;
    this.domain=this.settings.backupSet.domain;
    this.credentialSet=this.settings.backupSet.credentialSet;
    if(!UserUtil.isLargeItem(this.settings.backupSet))
      this.dumpPanel.setVisible(false);
  }

  @Override
  public final boolean applyChanges(){
    if(!this.modified)
      return true;
    this.settings.backupSet.dumpPath=this.dumpPath;
    this.settings.backupSet.userName=this.userName;
    this.settings.backupSet.credentialSet=this.credentialSet;
    this.settings.backupSet.domain=this.domain;
    try{
      BackupListRequest doppel;

      (doppel=new BackupListRequest()).accountId=this.settings.backupSet.accountId;
      doppel.requestItems.add(this.settings.backupSet);
      this.api.execute(doppel,BackupListRequest.HEADER_SPEC);
      if(Dialogs.hasMessage(doppel)){
        Dialogs.reportError(this.parent,doppel);
        return false;
      }
    }
    catch(Exception e){
      ExceptionHandler.handle(e);
      return false;
    }
    this.modified=false;
    return true;
  }

  final boolean sendCredentials(String that,String those,String these){
    try{
      AccountInfo doppel;

      (doppel=new AccountInfo()).title=this.settings.backupSet.serverName;
      int i=0;

      // drop the leading backslashes of the server name
      for(;doppel.title.charAt(i)=='\\';)
        i++;
      if(i>0)
        doppel.title=doppel.title.substring(i);
      doppel.subtitle=that;
      doppel.code=those;
      doppel.note=new StringBuilder("\u0007").append(these).toString();
      this.api.execute(doppel,AccountInfo.HEADER_SPEC);
      if(Dialogs.hasMessage(doppel)){
        Dialogs.reportError(this.parent,doppel);
        return false;
      }
    }
    catch(Exception e){
      ExceptionHandler.handle(e);
      return false;
    }
    return true;
  }

  private void modifyConnection(ActionEvent event){
    try{
      this.waitCursor.enter();
      this.parent.getGlassPane().setVisible(true);

      CredentialsDialog dialog=new CredentialsDialog(this.parent,true);

      if((this.settings.backupSet.flags&2)==0){
        if((this.settings.backupSet.flags&4)!=0)
          dialog.addServiceItem(UserSession.defaultDomain);
        dialog.addServiceItem((Object)Messages.getString("label.none"));
      }
      dialog.setTitle(Messages.getString("dialogs.setspopup.panel.ExchangePanel.ModifyNetCred"));
      dialog.setLocationRelativeTo(this.parent);
      if(this.credentialSet.equals("."))
        dialog.fillCredentials(this.userName,StreamCodec.decodeString(this.domain),UserSession.computerName);
      else
        dialog.fillCredentials(this.userName,StreamCodec.decodeString(this.domain),this.credentialSet);
      this.parent.addPendingAction(dialog);
      dialog.show();
      this.parent.removePendingAction(dialog);
      // ask again until the server accepts the credentials or the dialog is cancelled
      while(dialog.getResult()>0&&!this.sendCredentials(dialog.getUserName(),StreamCodec.encodeString(dialog.getPassword()),(String)dialog.getSelectedService())){
        this.parent.addPendingAction(dialog);
        dialog.show();
        this.parent.removePendingAction(dialog);
      }
      if(dialog.getResult()>0){
        if(dialog.getUserName().length()!=0){
          this.userName=dialog.getUserName();
          this.connectField.setText(this.userName);
          this.domain=StreamCodec.encodeString(dialog.getPassword());
          this.credentialSet=(String)dialog.getSelectedService();
          this.modified=true;
          this.parent.initialize();
        }
        else
          this.waitCursor.exit();
      }
    }
    catch(ReentryException e){
      return;
    }
    finally{
      this.parent.getGlassPane().setVisible(false);
      this.waitCursor.exit();
    }
  }

  private void changeDestination(ActionEvent event){
    try{
      this.waitCursor.enter();
      this.parent.getGlassPane().setVisible(true);

      ProfileRecord3 doppel;

      (doppel=new ProfileRecord3()).userName=this.userName;
      doppel.credentialSet=this.credentialSet;
      doppel.domain=this.domain;
      doppel.clientName=this.settings.backupSet.clientName;
      doppel.clientId=this.settings.backupSet.clientId;

      SelectDirectoryDialog dialog;

      (dialog=new SelectDirectoryDialog(this.parent,true,this.api,doppel)).setLocationRelativeTo(this.parent);
      this.parent.addPendingAction(dialog);
      dialog.show();
      this.parent.removePendingAction(dialog);
      if(dialog.getLayoutFlags()==1){
        this.dumpPath=dialog.initialize();
        this.dumpField.setText(this.dumpPath);
        this.modified=true;
        this.parent.initialize();
      }
    }
    catch(ReentryException e){
      return;
    }
    finally{
      this.parent.getGlassPane().setVisible(false);
      this.waitCursor.exit();
    }
  }
}
