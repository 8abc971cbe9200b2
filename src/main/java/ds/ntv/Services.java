/*
 * Declares native methods that are bound to a DLL loaded in the static initializer, and a helper
 * that looks for that DLL beside the classpath entries. The load is tried only when the file
 * separator is a backslash. On other platforms, or when both DLL names fail to load, the class
 * still initializes, and any call to a native method then throws UnsatisfiedLinkError.
 */
package ds.ntv;

import java.io.File;

public class Services {
	 public native String GetAdminGroup();
	 public native String GetUserFullName();
	 public native String GetUserLocalGroups(String user);
	 public native int StartService(String serviceName);
	 public native int StopService(String serviceName);
	 public native int GetMemoryMapState(String mapName);
	 public native String GetErrorText(int errorCode);
	 public native String ReadRegistryString(String keyAndValueName, String moduleName);
	 public native String ReadRegistryKey(String key);
	 public native boolean isNT();
	 public native int WinExec(String command);
	 public native void CloseWindow(String title);
	 public native long GetTotalMemory();
	 
	 public native int SSPIGetNewClient();
	 public native boolean SSPIGenClientContext(int index, String target);
	 public native int SSPIGetContextBufLen(int index);
	 public native byte[] SSPIGetContextBuffer(int index);
	 public native int SSPISetContextBuffer(int index, int bufLen, byte[] buf);
	 public native boolean SSPIIsDone(int index);
	 public native String SSPIGetErrorText(int index);
	 public native int SSPIGetErrorNo(int index);
	 public native int SSPIGetArraySize();
	 public native void SSPIReleaseClient(int index);
	 
	 public native String GetPlatformInfo();	 

   static{
     // nativedsserv.dll is tried first, and nativedsserv_x64.dll only if that load throws;
     // catching Throwable keeps a failed load from failing class initialization.
     if(File.separatorChar == '\\'){
       try{
         String fp;
         System.load(fp = findFilePath("nativedsserv.dll"));
       }catch(Throwable t){
         try{
         String fp;
         System.load(fp = findFilePath("nativedsserv_x64.dll"));
         }catch(Throwable t2){
         }
       }
     }
   }

   /**
    * For each classpath entry in order, builds fileName inside that entry's parent directory and
    * stops at the first path that exists. For example, C:\app\lib\a.jar yields
    * C:\app\lib\nativedsserv.dll, while a directory entry C:\app\classes yields
    * C:\app\nativedsserv.dll. If nothing exists, the candidate built from the last entry is
    * returned.
    */
   public static String findFilePath(String fileName){
     String[] paths = System.getProperty("java.class.path").split(File.pathSeparator);
     File f;
     String fp = fileName;
     for(int i = 0; i < paths.length; i++){
       f = new File(paths[i]);
       String absolutePath = f.getAbsolutePath();
       if(absolutePath.indexOf(File.separatorChar) >= 0){
         fp = absolutePath.substring(0, absolutePath.lastIndexOf(File.separatorChar));
         fp += File.separatorChar + fileName;
       }
       f = new File(fp);
       if(f.exists())
         break;
     }
     return fp;
   }
}
