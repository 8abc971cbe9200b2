/*
 * Orders UserProfile5 objects by userId, largest first. For example, compare(7, 3) returns -1, so
 * id 7 sorts before id 3, and equal ids return 0. Arguments of any other type throw
 * ClassCastException.
 */
package ds.user;

import app.userapi.UserProfile5;

import java.util.Comparator;

final class JavaUserAdvancedClosure84 implements Comparator {
    JavaUserAdvancedClosure84(JavaUserAdvanced jau) {
    }

    @Override
    public final int compare(Object obj, Object obj1) {
        UserProfile5 userprofile5 = (UserProfile5) obj;
        UserProfile5 userprofile5_1 = (UserProfile5) obj1;
        UserProfile5 userprofile5_2 = userprofile5;
        if (userprofile5.userId > userprofile5_1.userId) {
            return -1;
        }
        if (userprofile5_2.userId == userprofile5_1.userId) {
            return 0;
        }
        return 1;
    }
}
