package ds.util;

import java.util.regex.Pattern;

/**
 * Checks the form of an e-mail address: a local part, one "@" and a domain of at least two
 * dot-separated labels.
 */
public final class EmailValidator {

    private static final Pattern ADDRESS = Pattern.compile(
            "[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+(\\.[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+)*"
            + "@[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?(\\.[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?)+");

    private EmailValidator() {
    }

    public static boolean isValid(String address) {
        return address != null && ADDRESS.matcher(address).matches();
    }
}
