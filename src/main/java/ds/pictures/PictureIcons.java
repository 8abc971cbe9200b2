/*
 * Loads a large fixed set of image resources into static ImageIcon fields and builds composite
 * icons on demand. Field initializers run top to bottom the first time the class is touched, and
 * each one calls loadIcon, so reading any single icon reads and decodes every one of them up
 * front. Public fields are the handles other classes use; private ones can be reached only from
 * inside this class. combineIcons draws one icon over the bottom-right corner of another and keeps
 * the result in imageCache, keyed by the two icons' string forms.
 */
package ds.pictures;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;

import javax.swing.ImageIcon;

public class PictureIcons{

  /**
   * The names passed to loadIcon have no leading slash, so Class.getResource looks for them in
   * this class's own package directory, ds/pictures, whether that is a folder or a jar entry.
   * Renaming or moving a file without changing its string here stops the class from initializing,
   * which breaks every caller that uses any icon.
   */
  public static final ImageIcon moveUpIcon = loadIcon("button_move_up.gif");
  public static final ImageIcon moveDownIcon = loadIcon("button_move_down.gif");

  //System buttons
  private final static ImageIcon slovakIcon2 = loadIcon("button_pager.png");
  /**
   * Each field holds one ImageIcon instance shared by every component that shows it. ImageIcon is
   * mutable, for example through setImage or setDescription, so changing a public field's icon
   * changes it everywhere it is displayed.
   */
  public final static ImageIcon saveIcon = loadIcon("button_save.png");
  public final static ImageIcon fileInfoIcon = loadIcon("button_file_info.png");
  private final static ImageIcon markMailedIcon = loadIcon("button_mark_mailed.png");
  private final static ImageIcon detailIcon = loadIcon("button_detail.png");
  private final static ImageIcon statisticsIcon = loadIcon("button_statistics.png");
  private final static ImageIcon unregisterIcon = loadIcon("button_unregister.png");
  public final static ImageIcon convertIcon = loadIcon("button_convert.png");
  public final static ImageIcon addIcon = loadIcon("button_add.png");
  public final static ImageIcon modifyIcon = loadIcon("button_modify.png");
  public final static ImageIcon removeIcon = loadIcon("button_remove.png");
  private final static ImageIcon deactivateIcon = loadIcon("button_deactivate.png");
  public final static ImageIcon systemIcon = loadIcon("button_system.png");
  public final static ImageIcon eventIcon = loadIcon("button_event.png");
  private final static ImageIcon notifIcon = loadIcon("button_notif.png");
  public final static ImageIcon selectAllIcon = loadIcon("button_select_all.png");
  public final static ImageIcon unselectAllIcon = loadIcon("button_unselect_all.png");
  private final static ImageIcon verifyLinkIcon = loadIcon("button_verify_link.png");
  public final static ImageIcon bigStopButtonIcon = loadIcon("big_stop_button.png");
  public final static ImageIcon sendMsgIcon = loadIcon("button_send_msg.png");
  public final static ImageIcon disconnectIcon = loadIcon("button_disconnect.png");
  public final static ImageIcon connectIcon = loadIcon("button_connect.png");
  public final static ImageIcon refreshIcon = loadIcon("button_refresh.png");
  public final static ImageIcon seriesIcon = loadIcon("series.png");
  private final static ImageIcon showHeaderIcon = loadIcon("button_show_header.png");
  private final static ImageIcon inValidateIcon = loadIcon("button_invalidate.png");
  public final static ImageIcon applyIcon = loadIcon("button_apply.png");
  public final static ImageIcon findIcon = loadIcon("button_find.png");
  public final static ImageIcon findDeleteIcon = loadIcon("button_find_del.png");
  public final static ImageIcon backIcon = loadIcon("button_back.png");
  public final static ImageIcon cancelIcon = loadIcon("button_cancel.png");
  public final static ImageIcon finishIcon = loadIcon("button_finish.png");
  public final static ImageIcon okIcon = loadIcon("button_ok.png");
  public final static ImageIcon nextIcon = loadIcon("button_next.png");
  public final static ImageIcon filesIcon = loadIcon("button_files.png");
  public final static ImageIcon deleteDetailIcon = loadIcon("delete_detail.png");
  private final static ImageIcon healingViewIcon = loadIcon("healing_view.gif");
  private final static ImageIcon eventSettingsIcon = loadIcon("button_event_settings.png");
  private final static ImageIcon notificationSettingsIcon = loadIcon("button_notification_settings.png");
  private final static ImageIcon invertSelectionIcon = loadIcon("button_invert_selection.png");
  private final static ImageIcon writeToBufferIcon = loadIcon("button_write_to_buffer.png");
  public final static ImageIcon closeIcon = loadIcon("button_close.png");
  public final static ImageIcon selectIcon = loadIcon("button_select.png");
  public final static ImageIcon resetIcon = loadIcon("button_reset.png");
  /**
   * Reads the same file as cancelIcon into a second, independent ImageIcon, so the two are not ==
   * and changing one leaves the other alone. combineIcons still gives both the same cache key,
   * because the URL constructor sets each icon's description to the resource URL text, and the key
   * is built from that text.
   */
  public final static ImageIcon cancelButtonIcon = loadIcon("button_cancel.png");
  public final static ImageIcon eventsFilterIcon = loadIcon("button_events_filter.gif");
  public final static ImageIcon lockIcon = loadIcon("button_lock.png");
  private final static ImageIcon unlockIcon = loadIcon("button_unlock.png");
  public final static ImageIcon emptyIcon = loadIcon("empty_icon.gif");
  public final static ImageIcon adminIcon = loadIcon("icon_admin.png");
  private final static ImageIcon configIcon = loadIcon("icon_config.gif");
  /**
   * Unlike its neighbours this field is not final. restoreIcon copies the reference this field
   * holds during initialization, so assigning a new icon here later leaves restoreIcon pointing at
   * the original image.
   */
  private static ImageIcon recoveryIcon = loadIcon("icon_recovery.png");
  private final static ImageIcon slaIcon = loadIcon("icon_sla.gif");
  private final static ImageIcon registeredIcon = loadIcon("icon_dssystemregister.gif");
  private final static ImageIcon notificationIcon = loadIcon("icon_notification.gif");
  private final static ImageIcon dssystemShutdownIcon = loadIcon("icon_migrate.png");
  private final static ImageIcon globalDssystemShutdownIcon = loadIcon("system_shutdown.png");
  public final static ImageIcon folderIcon = loadIcon("icon_folder2.png");
  private final static ImageIcon plusFolderIcon = loadIcon("icon_folders_plus2.png");
  public final static ImageIcon registryIcon = loadIcon("icon_registry.gif");
  public final static ImageIcon deleteIcon = loadIcon("icon_delete.png");
  public final static ImageIcon serviceIcon = loadIcon("icon_service.png");
  public final static ImageIcon stopIcon = loadIcon("icon_stop.png");
  private final static ImageIcon validationIcon = loadIcon("icon_validation.gif");
  /**
   * Reuses the recoveryIcon instance instead of reading a file. This depends on recoveryIcon being
   * declared above: if the two declarations were swapped, the compiler would reject the illegal
   * forward reference.
   */
  private final static ImageIcon restoreIcon = recoveryIcon;
  private final static ImageIcon selectedBoxIcon = loadIcon("icon_selected.gif");
  private final static ImageIcon emptyBoxIcon = loadIcon("icon_not_selected.gif");
  private final static ImageIcon incompleteBoxIcon = loadIcon("icon_semi_selected.gif");
  private final static ImageIcon cdpIcon = loadIcon("icon_cdp.gif");
  public final static ImageIcon cdpAnimatedIcon = loadIcon("icon_cdp_ani.gif");
  public final static ImageIcon cdpStopIcon = loadIcon("icon_cdp_stop.gif");
  public final static ImageIcon contrepAnimatedIcon = loadIcon("icon_contrep_ani.gif");
  public final static ImageIcon contrepStopIcon = loadIcon("icon_contrep_stop.png");
  public final static ImageIcon permissionIcon = loadIcon("icon_permission.png");
  private final static ImageIcon scheduleIcon = loadIcon("icon_schedule.png");
  private final static ImageIcon ltfsIcon = loadIcon("icon_ltfs.png");
  private final static ImageIcon oracleBackupIcon = loadIcon("ora_ctl.gif");
  private final static ImageIcon mediaCleanupIcon = loadIcon("system_clean_libraries.png");
  private final static ImageIcon clientLogCleanupIcon = loadIcon("system_clean_client_log.png");
  private final static ImageIcon systemLogCleanupIcon = loadIcon("system_clean_system_log.png");
  private final static ImageIcon trashCleanupIcon = loadIcon("system_empty_trash.png");
  private final static ImageIcon activitiesDisabledIcon = loadIcon("system_activities_disabled.png");
  private final static ImageIcon activitiesEnabledIcon = loadIcon("system_activities_enabled.png");
  private final static ImageIcon systemShutdownIcon = loadIcon("icon_shutdown_small.png");
  private final static ImageIcon systemShutdownProgressIcon = loadIcon("system_shutdown_progress.png");
  public final static ImageIcon networkIcon = loadIcon("icon_network.png");
  private final static ImageIcon sharedFolderIcon = loadIcon("icon_shared_folder.png");
  private final static ImageIcon spFolderIcon = loadIcon("icon_sp.gif");
  public final static ImageIcon vmwareIcon = loadIcon("icon_vmware.png");
  private final static ImageIcon vmwareRvdrIcon = loadIcon("icon_vmware_rvdr.png");
  private final static ImageIcon ptovIcon = loadIcon("icon_ptov.png");
  private final static ImageIcon googleappsIcon16 = loadIcon("icon_googleapps_16.png");
  private final static ImageIcon googleappsIcon32 = loadIcon("icon_googleapps_32.png");
  private final static ImageIcon googleappsAccountIcon16 = loadIcon("icon_googleapps_account_16.png");
  private final static ImageIcon googleappsAccountIcon32 = loadIcon("icon_googleapps_account_32.png");
  private final static ImageIcon googleappsCalendarIcon16 = loadIcon("icon_googleapps_calendar_16.png");
  private final static ImageIcon googleappsCalendarIcon32 = loadIcon("icon_googleapps_calendar_32.png");
  private final static ImageIcon googleappsContactIcon16 = loadIcon("icon_googleapps_contact_16.png");
  private final static ImageIcon googleappsContactIcon32 = loadIcon("icon_googleapps_contact_32.png");
  private final static ImageIcon googleappsDocumentIcon16 = loadIcon("icon_googleapps_document_16.png");
  private final static ImageIcon googleappsDocumentIcon32 = loadIcon("icon_googleapps_document_32.png");
  private final static ImageIcon googleappsMailIcon16 = loadIcon("icon_googleapps_mail_16.png");
  private final static ImageIcon googleappsMailIcon32 = loadIcon("icon_googleapps_mail_32.png");
  private final static ImageIcon googleappsSiteIcon16 = loadIcon("icon_googleapps_site_16.png");
  private final static ImageIcon googleappsSiteIcon32 = loadIcon("icon_googleapps_site_32.png");
  private final static ImageIcon cloudIcon16 = loadIcon("icon_cloud_16.png");
  private final static ImageIcon cloudIcon32 = loadIcon("icon_cloud_32.png");
  private final static ImageIcon office365Icon16 = loadIcon("icon_office365_16.png");
  private final static ImageIcon office365Icon32 = loadIcon("icon_office365_32.png");
  private final static ImageIcon exchangeOnlineIcon16 = loadIcon("icon_exchange_online_16.png");
  private final static ImageIcon exchangeOnlineIcon32 = loadIcon("icon_exchange_online_32.png");
  private final static ImageIcon sharepointOnlineIcon16 = loadIcon("icon_sharepoint_online_16.png");
  private final static ImageIcon sharepointOnlineIcon32 = loadIcon("icon_sharepoint_online_32.png");
  private final static ImageIcon xenIcon = loadIcon("icon_xen.png");
  private final static ImageIcon syncIcon = loadIcon("icon_synchronize.png");
  private final static ImageIcon sybaseIcon = loadIcon("icon_sybase.png");
  public final static ImageIcon dssystemIcon = loadIcon("icon_dssystem.png");
  private final static ImageIcon dssystemRvdrIcon = loadIcon("icon_dssystem_rvdr.png");
  private final static ImageIcon equalIcon = loadIcon("icon_equal.png");
  public final static ImageIcon upIcon = loadIcon("icon_up.png");
  public final static ImageIcon downIcon = loadIcon("icon_down.png");
  public final static ImageIcon filerIcon = loadIcon("icon_filer.png");
  public final static ImageIcon volumeIcon = loadIcon("icon_volume.png");
  public final static ImageIcon qtreeIcon = loadIcon("icon_qtree.png");
  public final static ImageIcon snapshotIcon = loadIcon("icon_snapshot.png");
  public final static ImageIcon vmReplicationIcon16 = loadIcon("icon_vm_replication_16.png");
  public final static ImageIcon vmReplicationIcon32 = loadIcon("icon_vm_replication_32.png");
  public final static ImageIcon repSnapshotIcon = loadIcon("icon_rep_snapshot.png");
  public final static ImageIcon vmrJournalIcon16 = loadIcon("icon_vmr_journal_16.png");
  private final static ImageIcon vmrJournalIcon32 = loadIcon("icon_vmr_journal.png");
  public final static ImageIcon replicationIcon = loadIcon("icon_replication.png");
  public final static ImageIcon listingIcon = loadIcon("icon_listing.png");
  public final static ImageIcon TYPE_5_ICON = loadIcon("icon_type_5.png");
  public final static ImageIcon TYPE_6_ICON = loadIcon("icon_type_6.png");
  public final static ImageIcon TYPE_11_ICON = loadIcon("icon_type_11.png");
  public final static ImageIcon status5Icon = loadIcon("icon_status_5.png");
  public final static ImageIcon status6Icon = loadIcon("icon_status_6.png");

  //Menu items:
  private final static ImageIcon registerDsSystemMenuIcon = loadIcon("menu_dssystemregister.gif");
  /**
   * The group comments above each block do not change how anything loads: every field in every
   * group goes through the same loadIcon call.
   */
  private final static ImageIcon notificationMenuIcon = loadIcon("menu_notification.png");
  private final static ImageIcon newCustomerMenuIcon = loadIcon("menu_new_customer.png");
  private final static ImageIcon newVarMenuIcon = loadIcon("menu_new_client.png");
  private final static ImageIcon helpAboutMenuIcon = loadIcon("menu_help_about.gif");
  public final static ImageIcon menuHelpContentsIcon = loadIcon("menu_help_contents.png");
  public final static ImageIcon configurationIcon = loadIcon("menu_configuration.png");
  public final static ImageIcon activitiesIcon = loadIcon("menu_activities.png");
  private final static ImageIcon monitorsNextIcon = loadIcon("menu_monitors_next.png");
  private final static ImageIcon monitorsPreviousIcon = loadIcon("menu_monitors_previous.png");
  private final static ImageIcon monitorsCascadeIcon = loadIcon("menu_monitors_cascade.png");
  private final static ImageIcon eventlogMenuIcon = loadIcon("menu_eventlog.png");
  private final static ImageIcon activitylogMenuIcon = loadIcon("menu_activitylog.png");
  private final static ImageIcon auditTrailMenuIcon = loadIcon("menu_audittrail.gif");
  private final static ImageIcon reportsMenuIcon = loadIcon("menu_reports.png");
  public final static ImageIcon chartsIcon = loadIcon("menu_charts.png");
  private final static ImageIcon disctapeMenuIcon = loadIcon("menu_disctape.png");
  private final static ImageIcon librariesMenuIcon = loadIcon("menu_libraries.png");
  private final static ImageIcon changePasswordMenuIcon = loadIcon("menu_change_password.png");
  private final static ImageIcon exitMenuIcon = loadIcon("menu_exit.gif");
  private final static ImageIcon slaMenuIcon = loadIcon("menu_sla.gif");
  private final static ImageIcon scanMenuIcon = loadIcon("menu_scan.gif");
  private final static ImageIcon registerMenuIcon = loadIcon("menu_register.png");
  public final static ImageIcon lookNFeelIcon = loadIcon("menu_look_n_feel.png");
  private final static ImageIcon selfHealingIcon = loadIcon("menu_self_healing.png");
  private final static ImageIcon cdMediaIcon = loadIcon("menu_cd_create.png");
  private final static ImageIcon cdProgramsIcon = loadIcon("menu_cd_media.png");
  private final static ImageIcon cdBufferIcon = loadIcon("menu_cd_bufferpath.png");

  //Tree icons:
  private final static ImageIcon dsSystemIcon = loadIcon("brand_small.png");
  private final static ImageIcon backupSetIcon = loadIcon("tree_backup_set.png");
  public final static ImageIcon treeClientIcon = loadIcon("tree_client.png");
  private final static ImageIcon treeCustomerIcon = loadIcon("tree_customer.png");
  private final static ImageIcon treeUserIcon = loadIcon("tree_user.png");
  private final static ImageIcon treeNodeIcon = loadIcon("tree_node.png");
  private final static ImageIcon treeFileIcon = loadIcon("tree_file2.png");
  private final static ImageIcon treeVarCollectionIcon = loadIcon("tree_varmultiple.png");
  private final static ImageIcon treeVarIcon = loadIcon("tree_varsingle.png");
  public final static ImageIcon treeFolderIcon = loadIcon("tree_folder.png");
  public final static ImageIcon treeCustomerRootIcon = loadIcon("tree_customer_root.png");
  private final static ImageIcon sharedBSIcon = loadIcon("tree_sharedbs.gif");
  private final static ImageIcon attachedBSIcon = loadIcon("tree_attachedbs.gif");
  private final static ImageIcon folderFileIcon = loadIcon("tree_folder_file.png");
  private final static ImageIcon treeExchangeIcon = loadIcon("tree_exchange.gif");
  private final static ImageIcon treeSQLIcon = loadIcon("tree_sql.gif");
  private final static ImageIcon treeOutlookIcon = loadIcon("icon_outlook.gif");
  private final static ImageIcon treeLotusIcon = loadIcon("icon_lotus.gif");
  private final static ImageIcon as400Icon = loadIcon("tree_as400.gif");
  private final static ImageIcon groupwiseIcon = loadIcon("tree_groupwise.gif");
  private final static ImageIcon oracleServerIcon = loadIcon("tree_ora_server.gif");
  private final static ImageIcon mysqlServerIcon = loadIcon("tree_mysql_server.gif");
  private final static ImageIcon db2Icon = loadIcon("tree_db2_server.gif");
  /**
   * The string must match the stored file name character for character. Resource lookup inside a
   * jar is case-sensitive even on platforms whose file systems are not, so a name that works from
   * a directory during development can fail once packaged.
   */
  private final static ImageIcon additionalChargesIcon = loadIcon("tree_adittional_charges.png");
  private final static ImageIcon billingPlansIcon = loadIcon("tree_billing_plans.png");
  private final static ImageIcon businessParametersIcon = loadIcon("tree_business_parameters.png");
  private final static ImageIcon onLineScalesIcon = loadIcon("tree_on_line_scales.png");
  private final static ImageIcon billScaleIcon = loadIcon("tree_bill_scale.png");
  public final static ImageIcon treePgsqlIcon = loadIcon("tree_pgsql.gif");
  public final static ImageIcon treeEmailExchangeIcon = loadIcon("tree_email_exchange.gif");
  private final static ImageIcon consumerClientIcon = loadIcon("tree_client_consumer.png");
  private final static ImageIcon grouwareClientIcon = loadIcon("tree_client_halo.png");
  private final static ImageIcon cloudClientIcon = loadIcon("tree_client_cloud.png");
  private final static ImageIcon tabletClientIcon = loadIcon("tree_client_tablet.png");
  private final static ImageIcon smallPhoneIcon = loadIcon("tree_client_iphone.png");
  private final static ImageIcon laptopClientIcon = loadIcon("tree_client_notebook.png");
  private final static ImageIcon win32Icon = loadIcon("win.gif");
  private final static ImageIcon linIcon = loadIcon("lin.gif");
  private final static ImageIcon gridClientIcon = loadIcon("tree_client_grid.png");

  //Toolbar icons:
  private final static ImageIcon sendMsgTbIcon = loadIcon("tbutton_send_msg.gif");
  private final static ImageIcon wizardGreenIcon = loadIcon("tbutton_wizard_green.gif");
  private final static ImageIcon wizardRedIcon = loadIcon("tbutton_wizard_red.gif");
  private final static ImageIcon wizardBlueIcon = loadIcon("tbutton_wizard_blue.gif");
  private final static ImageIcon helpTbIcon = loadIcon("tbutton_help.png");
  private final static ImageIcon activityLogTbIcon = loadIcon("tbutton_activity_log.png");
  private final static ImageIcon eventLogTbIcon = loadIcon("tbutton_event_log.png");
  private final static ImageIcon wizardNewCustomerIcon = loadIcon("tbutton_wizard_new_customer.png");
  public final static ImageIcon wizardNewClientIcon = loadIcon("tbutton_wizard_new_client.png");
  private final static ImageIcon wizardNewCustomerGlowdIcon = loadIcon("tbutton_wizard_new_customer_glow.gif");

  private final static ImageIcon eventBackupIcon = loadIcon("event_backup.png");
  private final static ImageIcon eventSystemBackupIcon = loadIcon("event_sys_backup.png");
  private final static ImageIcon eventDscopyIcon = loadIcon("event_dscopy.png");
  private final static ImageIcon eventPortableIcon = loadIcon("event_portable.png");
  private final static ImageIcon eventRestoreIcon = loadIcon("event_restore.png");
  public final static ImageIcon eventCdRestoreIcon = loadIcon("event_cd_restore.png");
  public final static ImageIcon eventCdBackupIcon = loadIcon("event_cd_backup.png");
  private final static ImageIcon eventRestoreSummaryIcon = loadIcon("event_file_sumary.png");
  private final static ImageIcon eventRecoveryIcon = loadIcon("event_recovery.png");
  private final static ImageIcon eventAdminIcon = loadIcon("event_admin.png");
  private final static ImageIcon eventWeeklyAdminIcon = loadIcon("event_weekly_admin.png");
  private final static ImageIcon eventSystemAdminIcon = loadIcon("event_sys_admin.png");
  private final static ImageIcon eventDeleteIcon = loadIcon("event_delete.png");
  private final static ImageIcon eventCleanupLibraryIcon = loadIcon("event_clean_lib.png");
  private final static ImageIcon eventEmptyTrashIcon = loadIcon("event_empty_trash.png");
  private final static ImageIcon eventSyncIcon = loadIcon("event_synchronization.png");
  public final static ImageIcon eventUnknownIcon = loadIcon("event_unknown.png");
  public final static ImageIcon eventLogSmallIcon = loadIcon("event_log_small.png");
  private final static ImageIcon eventLogSmallClientIcon = loadIcon("event_log_small_client.png");
  public final static ImageIcon eventCdpBackupIcon = loadIcon("event_cdp_backup.png");
  private final static ImageIcon eventRetentionIcon = loadIcon("event_retention.png");
  /**
   * Loads the same file as eventRestoreSummaryIcon into a separate instance. Both fields show the
   * same picture but are distinct objects.
   */
  private final static ImageIcon eventRestoreSummsryIcon = loadIcon("event_file_sumary.png");

  // Tables
  public final static ImageIcon tableInformationIcon = loadIcon("table_information.png");
  public final static ImageIcon tableWarningIcon = loadIcon("table_warning.png");
  public final static ImageIcon tableErrorIcon = loadIcon("table_error.png");

  private final static ImageIcon tableBindericIcon = loadIcon("browse_tree_bindery.gif");
  private final static ImageIcon tableDbIcon = loadIcon("browse_tree_db.png");
  private final static ImageIcon tableNdsIcon = loadIcon("browse_tree_nds.gif");
  private final static ImageIcon tableRegistryIcon = loadIcon("browse_tree_registry.gif");
  private final static ImageIcon tableServicesIcon = loadIcon("browse_tree_services.png");

  //Print form:
  private final static ImageIcon pageAfterIcon = loadIcon("print_after.gif");
  private final static ImageIcon pageBeforeIcon = loadIcon("print_before.gif");
  private final static ImageIcon pageFirstIcon = loadIcon("print_first.gif");
  private final static ImageIcon pageLastIcon = loadIcon("print_last.gif");
  public final static ImageIcon printIcon = loadIcon("print_print.gif");
  private final static ImageIcon pageStopIcon = loadIcon("print_stop.gif");
  public final static ImageIcon printSetupIcon = loadIcon("print_setup.gif");
  private final static ImageIcon pageZoomInIcon = loadIcon("print_zoomin.gif");
  private final static ImageIcon pageZoomInInIcon = loadIcon("print_zoominin.gif");
  private final static ImageIcon pageZoomOutIcon = loadIcon("print_zoomout.gif");
  private final static ImageIcon pageAutoSizeIcon = loadIcon("print_autosize.gif");
  private final static ImageIcon pageAutoSizeOffIcon = loadIcon("print_autosize_off.gif");
  //For import/export:
  private final static ImageIcon exportGifIcon = loadIcon("icon_export.gif");
  //Wizard icon:
  public final static ImageIcon eventWizardNewClientIcon = loadIcon("wizard_client.png");
  private final static ImageIcon eventWizardNewCustomerIcon = loadIcon("wizard_customer.png");
  private final static ImageIcon newBillingWizardIcon = loadIcon("wizard_billing.png");
  private final static ImageIcon eventWizardNewVarIcon = loadIcon("wizard_var.png");
  private final static ImageIcon locationWizardIcon = loadIcon("wizard_location.png");
  public final static ImageIcon customWizardIcon = loadIcon("custom_wizard.gif");

  //Other icons:
  private final static ImageIcon smIcon = loadIcon("black_circle.gif");
  private final static ImageIcon sem_red = loadIcon("sem_red.gif");
  private final static ImageIcon sem_green = loadIcon("sem_green.gif");
  /**
   * JPEG splash images go through the same eager path as every other field. Each one is decoded
   * during class initialization and kept for the life of the class even if it is never shown, so
   * large images here add directly to startup time and memory.
   */
  private final static ImageIcon splashIcon = loadIcon("splash.jpg");
  private final static ImageIcon powerLogoIcon = loadIcon("powered_logo.jpg");
  public final static ImageIcon splashDsuserIcon = loadIcon("splash_dsuser.jpg");
  private final static ImageIcon splashDsuserBillingIcon = loadIcon("splash_dsbilling.jpg");
  private final static ImageIcon splashDsuserOperatorIcon = loadIcon("splash_dsoper.jpg");
  private final static ImageIcon splashBlmIcon = loadIcon("splash_blm.jpg");
  private final static ImageIcon splashDsuserSmallIcon = loadIcon("dsuser.gif");
  private final static ImageIcon splashDsuserSmall2Icon = loadIcon("dsuser_big.gif");
  public final static ImageIcon dsuserHugeIcon = loadIcon("dsuser_huge.gif");

  private final static ImageIcon productLogoIcon = loadIcon("asigra_64.png");

  private final static ImageIcon dsuserOperatorIcon = loadIcon("icon_dsoper.gif");
  private final static ImageIcon dsuserBillingIcon = loadIcon("icon_dsbilling.gif");
  private final static ImageIcon dsuserBlmIcon = loadIcon("icon_blm.gif");
  private final static ImageIcon cdIcon = loadIcon("icon_cd.png");
  public final static ImageIcon hdIcon = loadIcon("icon_hd.png");
  private final static ImageIcon hdConnectedIcon = loadIcon("icon_hd_connected.png");
  public final static ImageIcon fileIcon = loadIcon("icon_file.png");
  public final static ImageIcon infoIcon = loadIcon("icon_info.png");
  public final static ImageIcon pcIcon = loadIcon("icon_pc.png");

  public final static ImageIcon importIcon = loadIcon("icon_import.png");
  public final static ImageIcon exportIcon = loadIcon("icon_export.png");
  private final static ImageIcon dominoIcon = loadIcon("icon_domino.gif");
  private final static ImageIcon javaCupIcon = loadIcon("icon_javacup.png");
  private final static ImageIcon vssExchangeIcon = loadIcon("icon_vss_exchange.gif");
  private final static ImageIcon vssSqlIcon = loadIcon("icon_vss_sql_server.gif");
  private final static ImageIcon vssSpaceIcon = loadIcon("icon_vss_sp.gif");
  public final static ImageIcon salesforceIcon = loadIcon("icon_salesforce.png");

  //Overlay icons:
  private final static ImageIcon overlayWindowsIcon = loadIcon("overlay_windows.png");
  private final static ImageIcon overlayLinuxIcon = loadIcon("overlay_linux.png");
  private final static ImageIcon overlayMacIcon = loadIcon("overlay_mac.png");
  private final static ImageIcon overlayUnknownIcon = loadIcon("overlay_unknown.png");
  private final static ImageIcon overlayGridIcon = loadIcon("overlay_grid.png");
  private final static ImageIcon overlayLaptopIcon = loadIcon("overlay_laptop.png");
  private final static ImageIcon overlayShareIcon = loadIcon("overlay_shared.png");
  public final static ImageIcon lockDeleteOverlayIcon = loadIcon("overlay_lock_delete.png");

  /**
   * This is the last icon initializer. Anything declared after it, such as imageCache, is
   * initialized only after every icon above has loaded.
   */
  private final static ImageIcon archiveIcon = loadIcon("button_archive.png");

  /**
   * Called only from the field initializers above, and it creates a new ImageIcon on every call
   * with no caching. Two fields that name the same file therefore always get two separate
   * instances.
   */
  private final static ImageIcon loadIcon(String name){
    // The separator is '/' on Unix-like systems, including macOS, and '\' on Windows, so the pause
    // below happens only on the former.
    if(File.separatorChar == '/'){
      try{
        // Pauses for at least one millisecond per icon, and possibly longer depending on the
        // scheduler's granularity. Because this runs once per field, the delay adds up across the
        // whole list during class initialization. An InterruptedException is swallowed; since
        // sleep clears the interrupt flag when it throws, an interrupt that arrives here is not
        // visible to later code.
        Thread.sleep(1);
      }catch(Exception ee){
      }
    }
    // getResource returns null when the file is not in the package, and ImageIcon(URL) then throws
    // NullPointerException. During static initialization that surfaces as
    // ExceptionInInitializerError, and every later use of PictureIcons fails with
    // NoClassDefFoundError. A file that exists but cannot be decoded still gives an icon, but its
    // width and height are -1.
    return new javax.swing.ImageIcon(PictureIcons.class.getResource(name));
  }

  /**
   * Maps String keys to the combined ImageIcons built by combineIcons, which is the only method
   * that writes to it. The raw type means the cast on lookup depends on that. Entries are never
   * removed, and there is no locking. It is initialized after all the icon fields, which is safe
   * because none of them use it. An initializer placed above it that called combineIcons would see
   * null: the guarded get would count that as a miss, but the later put would throw.
   */
  private static HashMap imageCache = new HashMap();
    
 /**  
  * Draws the top icon over the bottom-right corner of the bottom icon and caches the result.
   * @param bottomIcon icon used as the background
   * @param topIcon icon drawn over it
   * @param alignment not used
   * @return the combined icon
   */
  public static final ImageIcon combineIcons(ImageIcon bottomIcon, ImageIcon topIcon, int alignment){
    // ImageIcon.toString returns the description when one is set, which for a resource-loaded icon
    // is its URL text. Otherwise it falls back to Object.toString, with the class name and hash,
    // so a combined icon passed back in gets a key that is unique to that instance. Argument order
    // matters: (a, b) and (b, a) are separate entries, which is correct because they draw
    // differently. A null icon throws here, before anything is cached.
    String key = bottomIcon.toString() + " AND " + topIcon.toString();
    ImageIcon ii = null;
    try{
      // Any exception during the lookup is treated as a cache miss, and the icon is rebuilt and
      // stored again.
      ii = (ImageIcon) imageCache.get(key);
    }catch(Exception ee){
    }
    // On a hit, the same cached instance is returned to every caller with this pair. A caller that
    // modifies the returned icon therefore changes it for all later callers.
    if(ii == null){
      // The canvas takes the bottom icon's size and starts fully transparent. Because it is ARGB,
      // transparent pixels in both icons stay transparent in the result. If the bottom icon failed
      // to load, its width or height is -1 (or could be 0), and the BufferedImage constructor
      // throws IllegalArgumentException before anything is cached. ImageIcon has already waited
      // for its image to load, so drawing with a null observer paints the pixels straight away.
      BufferedImage bi;
      (bi = new BufferedImage(bottomIcon.getIconWidth(), bottomIcon.getIconHeight(),
                              BufferedImage.TYPE_INT_ARGB)).getGraphics()
        .drawImage(bottomIcon.getImage(), 0, 0, null);
      int x = 0, y = 0;
      x = bottomIcon.getIconWidth() - topIcon.getIconWidth();
      // The offsets align the two bottom-right corners. For a 32×32 bottom and a 16×16 top, x = 32
      // − 16 = 16 and y = 16, so the top covers pixels 16 to 31 on both axes. For a 40×40 top on a
      // 32×32 bottom, x = y = −8: the top's leftmost 8 columns and top 8 rows are clipped, and its
      // remaining 32×32 area covers the whole canvas. Since alignment is ignored, every call uses
      // this corner.
      y = bottomIcon.getIconHeight() - topIcon.getIconHeight();
      // The top icon is drawn second so it lies above the base. Reversing the order would hide it
      // wherever the base is opaque.
      bi.getGraphics().drawImage(topIcon.getImage(), x, y, null);
      ii = new ImageIcon(bi);
      // Stored under the key built at entry. With no locking, two threads combining the same pair
      // at once may each build an image, and the later put replaces the earlier one in the cache.
      imageCache.put(key, ii);
    }
    // Returns either the cached instance or the one just built and stored, so the next call with
    // this pair gets the same object.
    return ii; 
  }



}
