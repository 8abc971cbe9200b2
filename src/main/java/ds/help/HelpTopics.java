package ds.help;

/**
 * These are fixed help ids passed to HelpLauncher.openHelp as context anchors. The fields are
 * public and not final, so any code can change them.
 */
public final class HelpTopics
{
  /**
   * Initialization configuration topics.
   */
  public static String initConfigurationTopic = "Initialization_Configuration_Look_and_Feel";
  
  /**
   * Event log and DSSystem topics.
   */
  public static String eventLogWarningTopic = "Event_Log_Warning";
  public static String listeningPortsTopic = "DSSystem_ListeningPorts";
  
  /**
   * VMR topics.
   */
  public static String vmrOfflineConfigurationTopic = "VMR_Offline_Configuration";
  public static String vmrOfflinePathConfigurationTopic = "VMR_Offline_Path_Configuration";

  /**
   * Restore topics.
   */
  public static String RESTORE_LOCATION = "Restore_Location";
  public static String RESTORE_LOCATION_DATABASE = "Restore_Location_Database";
  public static String RESTORE_LOCATION_DB2 = "Restore_Location_DB2";
  public static String RESTORE_LOCATION_ORACLE = "Restore_Location_Oracle";
  public static String enterRestorePath = "Enter_Restore_Path";

  /**
   * File summary topics.
   */
  public static String SELECT_ACC_SCALES = "Select_Access_Scales";
  
}
