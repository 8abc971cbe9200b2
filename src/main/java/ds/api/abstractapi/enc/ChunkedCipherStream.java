/*
 * Frames a byte stream into checksummed chunks encrypted with a stream cipher and reads such
 * chunks back. writeChunk gathers outgoing bytes and encrypts a whole chunk once enough have built
 * up or the caller forces it. read decrypts chunks as needed into an internal buffer and hands out
 * exactly the bytes asked for. Both ciphers keep running state, so chunks must be read in the
 * order they were written. Static helpers also do AES-CBC on whole blocks with a leading random
 * IV, and an MD5 digest.
 */
package ds.api.abstractapi.enc;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.zip.Adler32;

import org.bouncycastle.crypto.StreamCipher;

public class ChunkedCipherStream
{
    private StreamCipher encryptor;
    private StreamCipher decryptor;
    /**
     * The plaintext of the chunk being built, starting with its reserved length field; it is
     * emptied after each chunk is sent.
     */
    private ByteArrayOutputStream decrypted = new ByteArrayOutputStream();
    private GrowableBuffer backing = new GrowableBuffer();
    /**
     * backing holds decrypted payload not yet returned; backingPosition is the next byte to hand
     * out and backingSize the end of valid data.
     */
    private int backingSize = 0, backingPosition = 0;

    public ChunkedCipherStream(StreamCipher encryptor, StreamCipher decryptor)
    {
        this.encryptor = encryptor;
        this.decryptor = decryptor;
    }

    // Chunk layout: 4-byte length, payload, 4-byte Adler32 of the payload;
    // the whole chunk is encrypted before it is written.
    public final void writeChunk(OutputStream mis,
                                 byte[] buffer,
                                 int offset,
                                 int length,
                                 boolean forceDecryption)
        throws IOException
    {
        // An empty buffer means a new chunk, so four bytes are reserved for the length filled in
        // when the chunk is closed.
        if (decrypted.size() == 0) {
            decrypted.write(new byte[4]);
        }
        if (length > 0) {
            decrypted.write(buffer, offset, length);
        }
        // A chunk closes past 65536 bytes, or when forced if it holds any payload; forcing with no
        // payload writes nothing. For example, 10 payload bytes make 14, four checksum bytes are
        // added, the length field gets 10 and Adler32 covers bytes 4 to 13.
        if (decrypted.size() > 65536 ||
            forceDecryption &&
            decrypted.size() > 4) {
            decrypted.write(new byte[4]);
            Adler32 checksum = new Adler32();
            byte[] buf1 = decrypted.toByteArray();
            checksum.update(buf1, 4, buf1.length - 8);
            ByteCodec.writeUInt32(buf1, 0, buf1.length - 8);
            ByteCodec.writeUInt32(buf1, buf1.length - 4, checksum.getValue());
            byte[] buf2 = new byte[buf1.length];
            // Header, payload and checksum are encrypted in one call; read decrypts the first four
            // bytes on their own and then the rest, which works because a stream cipher's
            // keystream does not depend on how the input is split.
            encryptor.processBytes(buf1, 0, buf1.length, buf2, 0);
            mis.write(buf2);
            decrypted.reset();
        }
    }

    // Reads a big-endian unsigned 32-bit value
    public static long readUInt32(byte[] ba, int offset)
    {
        // Each byte is masked to 0..255 before shifting so sign extension can't leak in: bytes 00
        // 00 01 02 give 258, and FF FF FF FF give 4294967295, not a negative number.
        long u0, u1, u2;
        u0 = (long) ba[offset + 3] & 0xFF;
        u1 = u0 + (((long) ba[offset + 2] & 0xFF) << 8);
        u2 = u1 + (((long) ba[offset + 1] & 0xFF) << 16);
        return u2 + (((long) ba[offset] & 0xFF) << 24);
    }

    private static boolean readFully(InputStream mis, byte[] buffer, int count)
        throws IOException
    {
        int offset = 0, rcount;
        while (count > 0) {
            // A read of 0 or -1 ends the loop with false, so a stream that ends mid-chunk reports
            // failure instead of looping.
            if ((rcount = mis.read(buffer, offset, count)) > 0) {
                offset += rcount;
                count -= rcount;
            }
            else {
                return false;
            }
        }
        return true;
    }

    /**
     * Scratch buffers for one chunk: backing0 takes the encrypted bytes and backing1 their
     * decryption; ensureCapacity may drop their contents, which is harmless because each chunk
     * refills them.
     */
    private GrowableBuffer backing0 = new GrowableBuffer();
    private GrowableBuffer backing1 = new GrowableBuffer();

    public final void read(InputStream mis, byte[] buf, int offset, int length)
        throws IOException
    {
        for (;
             backingSize - backingPosition < length;) {
            backing0.ensureCapacity(4);
            backing1.ensureCapacity(4);
            if (!readFully(mis, backing0.data, 4)) {
                throw new IOException("Connection Closed");
            }
            decryptor.processBytes(backing0.data, 0, 4, backing1.data, 0);
            // Values of 2^31 and above turn negative in the int cast and are rejected along with
            // lengths over 1048576, before any buffer is sized from them.
            int rawLength = (int) readUInt32(backing1.data, 0);
            if (rawLength > 1048576 || rawLength < 0) {
                throw new IOException
                ("Data stream is corrupted: invalid buffer length.");
            }
            backing0.ensureCapacity(rawLength + 4);
            backing1.ensureCapacity(rawLength + 4);
            if (!readFully(mis, backing0.data, rawLength + 4)) {
                throw new IOException("Connection Closed");
            }
            decryptor.processBytes(backing0.data, 0, rawLength + 4, backing1.data, 0);
            Adler32 checksum = new Adler32();
            // Only the payload is checksummed, as in writeChunk; on a mismatch the read fails and
            // backing is left unchanged.
            checksum.update(backing1.data, 0, rawLength);
            long rval = readUInt32(backing1.data, rawLength);
            if (checksum.getValue() != rval) {
                throw new IOException("Checksum failed. Data Stream corrupted");
            }
            // grow keeps the old contents, unlike ensureCapacity, because unread payload from
            // earlier chunks is still in backing.
            backing.grow(backingSize + rawLength);
            for (int i = 0; i < rawLength; i++) {
                backing.data[backingSize++] = backing1.data[i];
            }
        }
        for (int i = 0; i < length; i++) {
            buf[offset + i] = backing.data[backingPosition++];
        }
        // After more than 65536 bytes have been handed out, the unread tail moves to the front:
        // position 70000 and size 70100 leave 100 bytes starting at index 0.
        if (backingPosition > 65536) {
            if (backingPosition < backingSize) {
                for (int i = 0; i < backingSize - backingPosition; i++) {
                    backing.data[i] = backing.data[backingPosition + i];
                }
            }
            backingSize -= backingPosition;
            backingPosition = 0;
        }
    }

    private ChunkedCipherStream(){}

    /**
     * Expects a 16-byte IV followed by ciphertext. Each block is decrypted with AES in CBC mode
     * using the first 16 bytes of key, and no padding is removed. Any exception, such as a short
     * key or a length that isn't 16 plus a multiple of 16, gives null.
     */
    public static byte[] decrypt(byte[] data, byte[] key)
    {  
        byte[] output = null;  
        try{          		        
            //Get the key, 128 bits (16 bytes)            
            byte[] bckey=key;     
            org.bouncycastle.crypto.params.KeyParameter kp = new org.bouncycastle.crypto.params.KeyParameter(bckey, 0, 16);           
            
            //Use the first 16 bytes from the encrypted data as the iv
            org.bouncycastle.crypto.params.ParametersWithIV piv = new org.bouncycastle.crypto.params.ParametersWithIV(kp,data, 0, 16);          
            
            org.bouncycastle.crypto.modes.CBCBlockCipher ac = new org.bouncycastle.crypto.modes.CBCBlockCipher
                (new org.bouncycastle.crypto.engines.AESEngine());                        
            ac.init(false, piv);                                   
         
            byte[] finaldata = new byte[data.length-16]; 
            
            for (int it = 16; it <  (data.length); it+=16) { //skip past IV
                ac.processBlock(data, it, finaldata, (it-16)); 
            }            
            
            //return the results
            output = finaldata;
        }catch(Exception e){  
          return null;
        }  	         
        return output;      
    }  
  
    /**
     * Uses a fresh random IV on each call and writes it ahead of the ciphertext for decrypt to
     * read back. No padding is added, so data must be whole 16-byte blocks or null is returned; 32
     * bytes of input give 48 bytes.
     */
    public static byte[] encrypt(byte[] data, byte[] key)
    {  
        byte[] output = null;  
        try{  
            //Generate the IV
            byte[] initvec = new byte[16];
            byte[] ptext = data;          
            SecureRandom rnd = new SecureRandom(); 
            rnd.nextBytes(initvec);            
	       
            byte[] bckey=key;
            org.bouncycastle.crypto.params.KeyParameter kp = new org.bouncycastle.crypto.params.KeyParameter(bckey, 0, 16);          		        
            org.bouncycastle.crypto.params.ParametersWithIV piv = new org.bouncycastle.crypto.params.ParametersWithIV(kp,initvec, 0, 16); 
        
            org.bouncycastle.crypto.modes.CBCBlockCipher ac = 
                new org.bouncycastle.crypto.modes.CBCBlockCipher(new org.bouncycastle.crypto.engines.AESEngine());
            ac.init(true, piv);       
            
            byte[] finaldata = new byte[data.length + 16]; 
			 
            for (int i = 0; i < 16; i++){
                finaldata[i] = initvec[i];
            }
            
            for (int it = 0; it < (data.length); it+=16) {
                int offset = it+16; //Because the iv data is up front, skip past it
                ac.processBlock(ptext, it, finaldata, offset); 
            }            
            
            //return the results
            output = finaldata;		
	}
        catch(Exception e){          
                return null;
	}  
	      
        return output;     
    }  

    /**
     * Returns the 16-byte MD5 digest of data, or null if any exception occurs, as with null data.
     */
    public static byte[] checksum(byte[] data)
    {
        try{
            org.bouncycastle.crypto.digests.MD5Digest digest = new org.bouncycastle.crypto.digests.MD5Digest();
            digest.update(data, 0, data.length);
            byte[] checksum = new byte[16];
            digest.doFinal(checksum, 0);
            return checksum;
        }
        catch(Exception e){
            return null;
        }
    }
}
