package ds.util;

import java.util.StringTokenizer;

/**
 * Orders and compares IPv4 addresses by their 32-bit value held in a long, so comparisons never
 * see a negative number.
 */
public class IpAddress implements Comparable{

    //==========================================================================
    // Fields
    //==========================================================================
    private long address;  // ip address as a 32-bit value

    //==========================================================================
    // Methods
    //==========================================================================
    public IpAddress(){
        address =0;
    }
    public IpAddress(String addrstr){

        StringTokenizer t= new StringTokenizer(addrstr,".");
        address=0;
        while(t.hasMoreTokens()){
            address=(address<<8)+Integer.parseInt(t.nextToken());
        }
    }
    public IpAddress(long addr){
        address=addr;
    }
    public static IpAddress parse(String addrstr){
        return new IpAddress(addrstr );
    }
    public final String toString(){
        return Long.toString(address/(long)(256*256*256))+"."+Long.toString((address/(long)(256*256))%256) +"."+Long.toString((address/256)%256)+"."+Long.toString((address)%256);
    }
    public final void increment(){
        address=(address+1)%(256L*256*256*256);
    }
    public final boolean isGreaterThan(IpAddress addr){
        if (address>addr.address) return true;
        else return false;
    }
    public final boolean isEqualTo(IpAddress addr){
        if (address==addr.address) return true;
        else return false;
    }
    public final long diff(IpAddress addr){
        return address - addr.address;
    }
    /**
     * Any object that is not an IpAddress sorts before this one, because the method returns 1.
     */
    public final int compareTo(Object obj){
        if (obj instanceof IpAddress){
            if (address>((IpAddress)obj).address) return 1;
            else if (address<((IpAddress)obj).address) return -1;
            else return 0;
        }
        else return 1;
    }
    public final boolean equals(Object obj){
        if (obj instanceof IpAddress){
            if (address==((IpAddress)obj).address) return true;
            else return false;
        }
        else return false;
    }
    public final int hashCode(){
        return (int)(address ^ (address>>>32));
    }
    /**
     * 문자열 host 를 정렬할 때, 두 host 가 모두 IP 주소 형식이면 주소 순서대로 정렬하고, 아니면 일반 문자열 순서를 따른다.
     * @param o1 호스트 문자열
     * @param o2 호스트 문자열
     * @return 둘 다 IP 주소이면 주소 비교 결과, 아니면 대소문자를 무시한 문자열 비교 결과
     */
    public static int compareHosts(String o1 , String o2){
        // A null host is treated as the empty string, so it is compared as text and never throws.
        if (o1==null) o1="";
        if (o2==null) o2="";

        if ( GuiUtils.isValidIpAddress(o1) && GuiUtils.isValidIpAddress(o2) ) {
            return (new IpAddress(o1)).compareTo(new IpAddress(o2));
        }else{
            return o1.compareToIgnoreCase(o2);
        }
    }
}
