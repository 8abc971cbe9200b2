/*
 * Holds section, key and string value triples in insertion-ordered linked lists, matched without
 * regard to case; this is the in-memory form of the INI file that Settings reads and writes. set
 * and get are the base. The typed setters turn bytes, UTF-8 text and tab-joined lists into
 * uppercase hex or plain strings before calling set, and the matching getters call get and decode
 * the result back. Lookups are linear scans through findSection and findEntry, so a missing
 * section or key makes get throw NoSuchElementException, which getOrDefault turns into stored
 * defaults.
 */
package ds.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;

//=============================================================================//
// PUBLIC METHODS :
//     void set(String section, String key, String value)
//     void setBytes(String section, String key, byte[] value)
//     void setString(String section, String key, String value) // 유니코드 capable
//     void setList(String section, String key, String value[])
//
//     String get(String section, String key)
//     String getOrDefault(String section, String key, String defaultValue)
//     byte[] getBytes(String section, String key)
//     String getString(String section, String key)
//     String[] getList(String section, String key)
//     Object getObject(String section, String key)
//
//     boolean hasKey(String section, String key)
//
//     void removeSection(String section)
//     void removeKey(String section, String key)
//=============================================================================//
// IMPLEMENTATION COMMENTS
// ( 모든 프로퍼티들은 Hierarchical Section-Key-Value 구조를 따른다.
// 관련된 프로파일을 묶을 때 이 섹션을 사용한다.)
// 바이트 배열, 유니코드 문자열, 오브젝트 값은 16진 문자열로 저장된다.
//=============================================================================//
public final class PropertyStore {

    //==========================================================================
    // Fields
    //==========================================================================
    private LinkedList sections =new LinkedList();    // list of IniSection


    //==========================================================================
    // Methods
    //==========================================================================
    private IniSection findSection(String section){
        // Compares each stored name, ignoring case, against the trimmed argument; the stored name
        // is compared as saved, untrimmed. section must be non-null.
        boolean found = false;
        IniSection q = null;
        ListIterator i = sections.listIterator();
        while (i.hasNext()){
            q= (IniSection) i.next();
            if (q.name.compareToIgnoreCase(section.trim())==0){
                found=true; break;
            }
        }
        if (!found) return null;
        else return q;
    }
    /**
     * Same linear, case-insensitive scan as findSection, over one section's entries; returns the
     * first match or null.
     */
    private static IniEntry findEntry(IniSection _q, String key){
        ListIterator j = _q.entries.listIterator();
        boolean found = false;
        IniEntry p= null;
        while (j.hasNext()){
            p= (IniEntry)j.next();
            if (p.key.compareToIgnoreCase(key.trim())==0){
                found = true; break;
            }
        }

        if (!found) return null;
        else return p;
    }
    public final void set(String section , String key , String value ) {

        // A null argument makes the call a silent no-op, so a null value is never stored.
        if ( (section == null) || (key == null) || (value == null) ) return;

        // - 세션을 찾거나 새로 만든다(키도)
        // - 키와 짝을 이루는 값을 지정한다.
        IniSection q= findSection(section);
        // A new section keeps the caller's spelling; later calls differing only in case reuse it.
        if (q==null){
            q= new IniSection();
            q.name=section;
            q.entries=new LinkedList();
            sections.add(q);
        }

        // 지정된 섹션 객체로부터 엔트리를 찾거나 만든다
        IniEntry p = findEntry(q,key);
        // Likewise an existing key keeps its first spelling and only its value is replaced.
        if (p==null){
            p= new IniEntry();
            p.key=key;
            q.entries.add(p);
        }
        // 값을 지정한다.
        p.value=value;
    }
    public final String getOrDefault(String section, String key, String defaultValue){

        try{
            // The default is stored as well as returned, so the next get finds it and a save
            // writes it out.
            return get(section, key);
        }catch (NoSuchElementException nse){
            set(section, key, defaultValue);
            return defaultValue;
        }
    }
    public final String get(String section, String key){
        // - 섹션을 찾는다
        // - 키와 짝을 이루는 값을 얻어온다.
        IniSection q= findSection(section);
        // A missing section and a missing key both throw NoSuchElementException rather than
        // returning null; getOrDefault depends on this.
        if (q==null) throw new NoSuchElementException("Section :" + section);

        IniEntry p = findEntry(q, key);
        if (p ==  null) throw new NoSuchElementException("Key :" + key);

        return p.value;
    }
    /**
     * Names come out in insertion order, which is the order Settings.save writes them.
     */
    public final String[] getSectionNames(){
        String[] names = new String[sections.size()];
        for (int i = 0 ; i< sections.size() ; i++){
            names[i]= ((IniSection)sections.get(i)).name;
        }
        return names;
    }
    public final String[] getKeyNames(String section){
        IniSection q = findSection(section);
        // Unlike get, a missing section yields null here instead of an exception.
        if (q==null)return null;
        String[] names = new String[q.entries.size()];
        for(int i=0; i < q.entries.size(); i++) {
            names[i] = ((IniEntry)q.entries.get(i)).key;
        }
        return names;
    }
    public final void removeSection(String section){
        IniSection q = findSection(section);
        if (q==null)return;

        sections.remove(q);
    }
    public final void removeKey(String section, String key){
        IniSection q= findSection(section);
        if (q==null) return;

        IniEntry p= findEntry(q,key);
        if (p==null) return;

        q.entries.remove(p);
    }
    public final boolean hasKey(String section, String key){
        IniSection q= findSection(section);
        if (q==null) return false;

        IniEntry p= findEntry(q,key);
        if (p==null) return false;

        return true;
    }

    public final void setBytes(String section , String key , byte[] bar ) {
        // Each byte becomes two uppercase hex digits. Masking with 0xf after the shift drops the
        // sign extension, so byte -1 gives "FF" and 0x3C gives "3C". Three characters per byte is
        // only the initial buffer size.
        StringBuffer sb = new StringBuffer( bar.length * 3);
        try{
            for (int i = 0 ; i<bar.length; i++){
                sb.append(hexDigitChar((bar[i]>>4)&0xf));
                sb.append(hexDigitChar(bar[i]&0xf));
            }
        }catch (Exception e){
            ExceptionHandler.handle(e);
        }

        set(section,key,sb.toString());
    }
    public final byte[] getBytes(String section, String key){
        // 문자열 값을 받는다
        String s2= get(section,key);

        // 문자열 값을 바이트배열로 변환시킨다. 홀수자 길이를 가진 문자열은 잘못된 값이다.
        byte bar[] = null;

        try{
            // Two hex digits make one byte; with an odd length the last digit is ignored.
            bar = new byte[s2.length()/2];

            for (int i = 0 ; i<bar.length ; i++){
                bar[i] =0;
                // High nibble first: for "FF", 15 shifted left by 4 gives -16 as a byte, and
                // adding 15 gives -1, which is 0xFF.
                bar[i] = (byte)((hexDigitValue(s2.charAt(2*i)))&0xf);
                bar[i] = (byte)(bar[i]<<4);
                bar[i] +=  (byte)((hexDigitValue(s2.charAt(2*i+1)))&0xf);
            }
        }catch (Exception e){
            ExceptionHandler.handle(e);
            return null;
        }
        return bar;
    }
    public final void setString(String section, String key, String value){
        // 문자열을 UTF-8 바이트배열로 변환하고 이를 다시 16진스트링으로 변환한다.
        value = toHexUtf8(value);
        // 16진스트링의 프로퍼티 값을 설정한다.
        set(section, key, value);
    }

    /**
     * values must hold at least one element. Elements are joined with tabs, and an empty element
     * is written as a single space so the StringTokenizer in getList does not drop it:
     * {"a","","b"} becomes "a\t \tb". The joined text is then hex-encoded through setString, so an
     * element containing a tab comes back as two elements.
     */
    public final void setList(String section, String key, String[] values){
        StringBuffer sb= new StringBuffer();
        sb.append(values[0]);
        if (values[0].length()== 0) sb.append(" ");

        for (int i = 1 ; i< values.length; i++){
            sb.append("\t");
            sb.append(values[i]);
            if (values[i].length()==0) sb.append(" ");
        }
        setString(section, key, sb.toString());
    }
    public final String getString(String section, String key){
        String ret = get(section, key);

        // An empty stored value skips decoding and is returned as is; a value that is not valid
        // hex comes back undecoded from fromHexUtf8.
        if (ret!=null && ret.length()>0) ret = fromHexUtf8(ret);

        return  ret;
    }
    public final String[] getList(String section, String key){
        String s= getString(section,key);

        StringTokenizer st =new StringTokenizer(s,"\t");

        String[] values = new String[st.countTokens()];

        int j=0;
        while (st.hasMoreTokens()){
            // Trimming turns the single-space placeholder from setList back into an empty string,
            // and also strips spaces from the ends of other elements.
            values[j++]=st.nextToken().trim();
        }
        return values;
    }
    public final Object getObject(String section, String key) throws IOException, ClassNotFoundException{
        // 문자열을 바이트배열로 변환한다. 홀수자 길이를 가진 문자열은 잘못된 값이다.
        String s2= get(section, key);
        // Decodes like getBytes, but an invalid digit is not caught here and propagates to the
        // caller. The bytes are then read back with Java serialization, which throws IOException
        // if they do not form a serialized stream.
        byte[] bar = new byte[s2.length()/2];

        for (int i =0 ; i< bar.length ; i++){
            bar[i]=0;
            bar[i] = (byte)((hexDigitValue(s2.charAt(2*i)))&0xf);
            bar[i]= (byte)(bar[i]<<4);
            bar[i]+=(byte)((hexDigitValue(s2.charAt(2*i+1)))&0xf);
        }

        // 바이트 배열로붜 오브젝트를 S11N 을 이용하여 복원한다.

        ByteArrayInputStream bis = new ByteArrayInputStream(bar);
        ObjectInputStream in = new ObjectInputStream(bis);

        return in.readObject();
    }

    //==========================================================================
    // Methods of Utility
    //==========================================================================

    private static final String toHexUtf8( String s ) {
        try {
            // Encodes to UTF-8 first so non-ASCII text survives as plain hex: "é" becomes bytes C3
            // A9 and the string "C3A9". On failure the raw string is returned and stored
            // unencoded.
            byte[] bar = s.getBytes("UTF-8");
            StringBuffer sb = new StringBuffer( bar.length*3 );
            for (int i = 0; i < bar.length ; i ++  ) {
                sb.append(hexDigitChar((bar[i]>>4)&0xf));
                sb.append(hexDigitChar(bar[i]&0xf));
            }
            return sb.toString();
        } catch (Exception e) {
            ExceptionHandler.handle(e);
            return s;
        }
    }
    private static final String fromHexUtf8( String s ) {
        try {
            // Reverse of toHexUtf8: pairs of digits become bytes, then UTF-8 text; on a bad digit
            // the input comes back unchanged.
            byte[] bar = new byte[s.length()/2];

            for (int i = 0; i < bar.length ; i ++  ) {
                bar[i] = 0;
                bar[i] = (byte)((hexDigitValue( s.charAt( 2*i ) ))&0xf);
                bar[i] = (byte)(bar[i]<<4);
                bar[i] += (byte)( ( hexDigitValue( s.charAt( 2*i + 1) ) )&0xf    );
            }
            return new String( bar , "UTF-8" );

        } catch (Exception e) {
            ExceptionHandler.handle(e);
            return s;
        }
    }
    private static final byte hexDigitValue( char c ) {
        // Accepts both upper and lower case, so values written in either case decode.
        switch(c) {
            case '0' : return 0;
            case '1' : return 1;
            case '2' : return 2;
            case '3' : return 3;
            case '4' : return 4;
            case '5' : return 5;
            case '6' : return 6;
            case '7' : return 7;
            case '8' : return 8;
            case '9' : return 9;
            case 'A' :
            case 'a' : return 10;
            case 'B' :
            case 'b' : return 11;
            case 'C' :
            case 'c' : return 12;
            case 'D' :
            case 'd' : return 13;
            case 'E' :
            case 'e' : return 14;
            case 'F' :
            case 'f' : return 15;
            default:
                // Any other character throws. Wrapping the call in throw satisfies the compiler,
                // since sneakyThrow itself never returns normally.
                throw sneakyThrow(new Exception(Messages.format("NumberFormatFactory.invalid.charchter.value", String.valueOf(c))));
        }
    }
    // 0~15 의 값을 16진 문자로 변환한다.(한바이트당 2글자로 ABCDEF)
    private static char hexDigitChar( int i ) {
        // Callers pass values masked with 0xf, so the default branch is reached only on
        // out-of-range input.
        switch( i ) {
            case 0x0     : return '0';
            case 0x1     : return '1';
            case 0x2     : return '2';
            case 0x3     : return '3';
            case 0x4     : return '4';
            case 0x5     : return '5';
            case 0x6     : return '6';
            case 0x7     : return '7';
            case 0x8     : return '8';
            case 0x9     : return '9';
            case 0xA     : return 'A';
            case 0xB     : return 'B';
            case 0xC     : return 'C';
            case 0xD     : return 'D';
            case 0xE     : return 'E';
            case 0xF     : return 'F';
            default :
                throw sneakyThrow(new Exception(Messages.format("NumberFormatFactory.invalid.charchter.value", String.valueOf(i))));
        }
    }
    // 체크 예외를 선언 없이 던진다.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow( Throwable t ) throws T {
        // T is inferred as RuntimeException at the call sites and the cast is erased, so the
        // checked Exception propagates unchanged without a throws clause.
        throw (T) t;
    }
}
