package app.user.dialogs.setspopup.panel;

import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.StreamCodec;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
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

  public final void setTracker(ReentryGuard guard){
    this.waitCursor=guard;
  }

  @Override
  public final String getTitle(){
    return HelpTopics.propertiesDialogConnectionTab;
  }

  public ExchangePanel(PropertiesDialog parent,ApiManager api,WizardContext settings){
    ExchangePanel panel=this;

    this.api=api;
    this.settings=settings;
    this.parent=parent;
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

    GridBagConstraints constraints;

    constraints=new GridBagConstraints();
    constraints.gridx=0;
    constraints.gridy=0;
    constraints.anchor=GridBagConstraints.WEST;
    constraints.insets=new Insets(10,10,10,5);
    panel.connectPanel.add(panel.connectLabel,constraints);
    panel.connectField.setEditable(false);
    constraints=new GridBagConstraints();
    constraints.gridx=1;
    constraints.gridy=0;
    constraints.fill=GridBagConstraints.HORIZONTAL;
    constraints.weightx=1.0D;
    constraints.insets=new Insets(10,0,10,0);
    panel.connectPanel.add(panel.connectField,constraints);
    panel.connectButton.setText(">>");
    panel.connectButton.setMargin(new Insets(2,2,2,2));
    panel.connectButton.setMaximumSize(new Dimension(30,21));
    panel.connectButton.setMinimumSize(new Dimension(30,21));
    panel.connectButton.setPreferredSize(new Dimension(30,21));
    panel.connectButton.addActionListener(new ActionListener(){
        @Override
        public final void actionPerformed(ActionEvent event){
          panel.modifyConnection(event);
        }
      });
    constraints=new GridBagConstraints();
    constraints.gridx=2;
    constraints.gridy=0;
    constraints.insets=new Insets(10,2,10,10);
    panel.connectPanel.add(panel.connectButton,constraints);
    constraints=new GridBagConstraints();
    constraints.fill=GridBagConstraints.HORIZONTAL;
    constraints.weightx=1.0D;
    constraints.insets=new Insets(10,20,10,20);
    panel.add(panel.connectPanel,constraints);
    panel.dumpPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),"Dump info"));
    panel.dumpPanel.setLayout(new GridBagLayout());
    panel.dumpLabel.setText(Messages.getString("dialogs.setspopup.panel.ExchangePanel.DumpTo"));
    panel.dumpLabel.setPreferredSize(new Dimension(100,17));
    panel.dumpLabel.setDisplayedMnemonic('d');
    panel.dumpLabel.setMinimumSize(new Dimension(100,17));
    panel.dumpLabel.setLabelFor(panel.dumpButton);
    panel.dumpLabel.setMaximumSize(new Dimension(100,17));
    constraints=new GridBagConstraints();
    constraints.gridx=0;
    constraints.gridy=0;
    constraints.anchor=GridBagConstraints.WEST;
    constraints.insets=new Insets(10,10,10,5);
    panel.dumpPanel.add(panel.dumpLabel,constraints);
    panel.dumpField.setEditable(false);
    constraints=new GridBagConstraints();
    constraints.gridx=1;
    constraints.gridy=0;
    constraints.fill=GridBagConstraints.HORIZONTAL;
    constraints.weightx=1.0D;
    constraints.insets=new Insets(10,0,10,0);
    panel.dumpPanel.add(panel.dumpField,constraints);
    panel.dumpButton.setText(">>");
    panel.dumpButton.setMargin(new Insets(2,2,2,2));
    panel.dumpButton.setMaximumSize(new Dimension(30,21));
    panel.dumpButton.setMinimumSize(new Dimension(30,21));
    panel.dumpButton.setPreferredSize(new Dimension(30,21));
    panel.dumpButton.addActionListener(new ActionListener(){
        @Override
        public final void actionPerformed(ActionEvent event){
          panel.changeDestination(event);
        }
      });
    constraints=new GridBagConstraints();
    constraints.insets=new Insets(10,2,10,10);
    panel.dumpPanel.add(panel.dumpButton,constraints);
    constraints=new GridBagConstraints();
    constraints.gridx=0;
    constraints.gridy=1;
    constraints.fill=GridBagConstraints.HORIZONTAL;
    constraints.anchor=GridBagConstraints.NORTH;
    constraints.weightx=1.0D;
    constraints.weighty=1.0D;
    constraints.insets=new Insets(10,20,10,20);
    panel.add(panel.dumpPanel,constraints);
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
      BackupListRequest request;

      (request=new BackupListRequest()).accountId=this.settings.backupSet.accountId;
      request.requestItems.add(this.settings.backupSet);
      this.api.execute(request,BackupListRequest.HEADER_SPEC);
      if(Dialogs.hasMessage(request)){
        Dialogs.reportError(this.parent,request);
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

  final boolean sendCredentials(String userName,String encodedPassword,String service){
    try{
      AccountInfo request;

      (request=new AccountInfo()).title=this.settings.backupSet.serverName;
      int i=0;

      // drop the leading backslashes of the server name
      for(;request.title.charAt(i)=='\\';)
        i++;
      if(i>0)
        request.title=request.title.substring(i);
      request.subtitle=userName;
      request.code=encodedPassword;
      request.note=new StringBuilder("\u0007").append(service).toString();
      this.api.execute(request,AccountInfo.HEADER_SPEC);
      if(Dialogs.hasMessage(request)){
        Dialogs.reportError(this.parent,request);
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
        dialog.addServiceItem(Messages.getString("label.none"));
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
          this.parent.enableApply();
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

      ProfileRecord3 profile;

      (profile=new ProfileRecord3()).userName=this.userName;
      profile.credentialSet=this.credentialSet;
      profile.domain=this.domain;
      profile.clientName=this.settings.backupSet.clientName;
      profile.clientId=this.settings.backupSet.clientId;

      SelectDirectoryDialog dialog;

      (dialog=new SelectDirectoryDialog(this.parent,true,this.api,profile)).setLocationRelativeTo(this.parent);
      this.parent.addPendingAction(dialog);
      dialog.show();
      this.parent.removePendingAction(dialog);
      if(dialog.getCloseResult()==1){
        this.dumpPath=dialog.initialize();
        this.dumpField.setText(this.dumpPath);
        this.modified=true;
        this.parent.enableApply();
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
