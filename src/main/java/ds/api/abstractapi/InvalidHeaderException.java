/*
 * Defines an IOException whose text form puts "InvalidHeader: " before its message.
 */
package ds.api.abstractapi;

import java.io.IOException;

final class InvalidHeaderException
    extends IOException
{
    @Override
    public final String toString()
    {
        return "InvalidHeader: "+getMessage();
    }
}
