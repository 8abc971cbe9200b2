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
  
}
