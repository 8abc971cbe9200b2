/*
 * Comparator that orders UserCode records by their code text using a case-insensitive collator
 * comparison; the panel given to the constructor is not kept.
 */
package user.dialogs.restore.panels;

import app.userapi.UserCode;
import ds.util.locale.CollatorUtils;

import java.util.Comparator;

final class MediaCodeComparator implements Comparator
{
    MediaCodeComparator(MediaPanel panel) {}

    @Override
    public final int compare(Object obj1, Object obj2)
    {
        UserCode userCode1 = (UserCode)obj1;
        UserCode userCode2 = (UserCode)obj2;
        return CollatorUtils.compareValuesIgnoreCase(userCode1.code, userCode2.code);
    }
}
