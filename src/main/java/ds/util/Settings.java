/*
 * Binds a PropertyStore to one INI-style file. load parses the file into a fresh store, and save
 * writes the store back as [section] headers, each followed by its key=value lines. Both methods
 * lock the instance and pass errors to ExceptionHandler rather than throwing them.
 */
package ds.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import ds.errmsg.ExceptionHandler;

public final class Settings {

    File file;                                  // file description for Settings

    public PropertyStore store = new PropertyStore();// property store

    //==========================================================================
    // Methods
    //==========================================================================
    public final synchronized void save(){
        try{
            // The line ending follows the platform's path separator: "\n" where it is '/', "\r\n"
            // elsewhere.
            String nl = (File.separatorChar == '/') ? "\n" : "\r\n";

            BufferedWriter out = new BufferedWriter(new FileWriter(file));
            // 섹션 이름들을 가져온다.
            // 먼저 키값의 문자열을 가져온다.
            // 섹션 이름과 키이름과 값을 써준다
            String sections[] = store.getSectionNames();

            for (int i = 0 ; i<sections.length ; i++){
                out.write("["+sections[i]+"]"+nl);

                String entries[] = store.getKeyNames(sections[i]);

                for (int j=0; j<entries.length ; j++){
                    // Values are written exactly as stored, so hex-encoded ones stay hex in the
                    // file.
                    out.write(entries[j]+"="+store.get(sections[i],entries[j])+nl );
                }
            }

                out.flush();
                out.close();
        }catch (Exception e){
            ExceptionHandler.handle(e);
        }
    }
    public final synchronized void load(){

        String currentSection=null;
        String currentKey=null;
        String currentValue=null;
        FileReader in     = null;
        BufferedReader br = null;
        String line=null;

        try{
            in = new FileReader(file);
            br = new BufferedReader(in);
            // Reached only after the file has opened, so its old contents are discarded then; a
            // file that cannot be opened leaves the previous store in place.
            store  = new PropertyStore();
            while((line=br.readLine()) !=null){
                line=line.trim();

                if (line.length()==0) continue;

                switch (line.charAt(0)) {
                    // Lines starting with ';' are comments; a '[' line without a closing ']' is
                    // skipped and the previous section stays current.
                    case ';' : continue;
                    case '[' :
                        if (line.charAt(line.length()-1)==']'){
                            currentSection=line.substring(1,line.length()-1);
                        }
                        continue;
                    default :
                        // Splits at the first '=', so the value may itself contain '='. A key line
                        // before any section header has a null section, which set ignores.
                        int pos =line.indexOf('=');
                        if (pos!=-1){
                            currentKey= line.substring(0,pos);
                            if (line.length()>pos) currentValue=line.substring(pos+1,line.length());
                            else currentValue="";
                            store.set(currentSection,currentKey,currentValue);
                        }

                        continue;
                }

            }
        }catch (IOException ioe) {
            ExceptionHandler.handle(ioe);
        }catch (NullPointerException npe) {
            ExceptionHandler.handle(npe);
        }

        // 최종 처리
        try {
            if(br != null) {
                br.close();
            }
            if(in != null) {
                in.close();
            }
        } catch (Exception exp) {
            // Close failures are ignored; the loaded store is kept either way.
            return;
        }
    }
}
