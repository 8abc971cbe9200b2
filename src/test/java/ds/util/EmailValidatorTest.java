package ds.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EmailValidatorTest
{
    @Test
    public void acceptsAddressWithLocalPartAndDottedDomain()
    {
        assertTrue(EmailValidator.isValid("first.last+tag@mail.example.com"));
    }

    @Test
    public void rejectsAddressesMissingAPart()
    {
        assertFalse(EmailValidator.isValid("user.example.com"));
        assertFalse(EmailValidator.isValid("user@localhost"));
        assertFalse(EmailValidator.isValid("@example.com"));
        assertFalse(EmailValidator.isValid("user@@example.com"));
        assertFalse(EmailValidator.isValid(null));
    }
}
