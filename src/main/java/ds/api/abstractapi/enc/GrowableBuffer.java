/*
 * Keeps a byte array that ensureCapacity enlarges without keeping its contents and grow enlarges
 * while copying them.
 */
package ds.api.abstractapi.enc;

final class GrowableBuffer
{
    byte[] data = new byte[1024];
    
    public GrowableBuffer()
    {}

    public final void ensureCapacity(int cap)
    {
        if(data.length < cap){
            data = new byte[cap];
        }
    }

    public final void grow(int cap)
    {
        if(data.length < cap){
            byte[] newBuffer = new byte[cap];
            for(int i = 0; i < data.length; i++){
                newBuffer[i] = data[i];
            }
            data = newBuffer;
        }
    }
}
