package unnamed;

import java.util.Comparator;
import java.util.regex.Pattern;

/**
 * Orders the database scripts' asset names as the framework's DataBaseHelper does: part by part at
 * each digit/non-digit boundary, digit parts by their value, so "upd_9" comes before "upd_10";
 * when all shared parts are equal the shorter name comes first.
 */
public final class AssetNameComparator implements Comparator<String> {

    private static final Pattern BOUNDARY = Pattern.compile("(?<=\\D)(?=\\d)|(?<=\\d)(?=\\D)");

    @Override
    public int compare(String lhs, String rhs) {
        String[] parts1 = BOUNDARY.split(lhs);
        String[] parts2 = BOUNDARY.split(rhs);
        for (int i = 0; i < parts1.length && i < parts2.length; i++) {
            String s1 = parts1[i];
            String s2 = parts2[i];
            if (s1.equals(s2)) {
                continue;
            }
            if (Character.isDigit(s1.charAt(0)) && Character.isDigit(s2.charAt(0))) {
                try {
                    int diff = Integer.compare(Integer.parseInt(s1), Integer.parseInt(s2));
                    if (diff != 0) {
                        return diff;
                    }
                    continue;
                } catch (NumberFormatException e) {
                    // a part too long for an int is compared as text
                }
            }
            return s1.compareTo(s2);
        }
        return Integer.compare(lhs.length(), rhs.length());
    }
}
