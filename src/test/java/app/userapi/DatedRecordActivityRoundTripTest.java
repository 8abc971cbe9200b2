package app.userapi;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

import ds.api.abstractapi.StreamChannel;

/**
 * The system activities dialog sends the weekly administration run as a DatedRecord with action
 * 6, option bit 0 and the whole-number value of its options dialog; the service decodes the
 * request with receiveRequest, and the encoded size is what write emits.
 */
public class DatedRecordActivityRoundTripTest
{
    @Test
    public void actionOptionsAndValueReachTheService() throws Exception
    {
        DatedRecord record = new DatedRecord();
        record.action = 6;
        record.options |= 1L;
        record.value = Integer.parseInt("5");

        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        StreamChannel out = new StreamChannel(new ByteArrayInputStream(new byte[0]), wire, null);
        record.write(out);
        out.flush();
        assertEquals(record.encodedSize(), wire.size());

        DatedRecord back = new DatedRecord();
        StreamChannel in = new StreamChannel(new ByteArrayInputStream(wire.toByteArray()),
                                             new ByteArrayOutputStream(), null);
        assertEquals(wire.size(), back.receiveRequest(in));
        assertEquals(6, back.action);
        assertEquals(1L, back.options);
        assertEquals(5, back.value);
    }
}
