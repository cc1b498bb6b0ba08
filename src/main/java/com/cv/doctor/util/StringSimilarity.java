package com.cv.doctor.util;

/**
 * Similarity of two strings from their Levenshtein distance.
 */
public class StringSimilarity {

    /**
     * Returns 1 - distance / length of the longer string: 1.0 for equal strings (two empty ones
     * included) and 0.0 when nothing matches, such as "abc" and "xyz". A null counts as "".
     */
    public static double similarity(String s1, String s2) {
        if (s1 == null) {
            s1 = "";
        }
        if (s2 == null) {
            s2 = "";
        }
        int longest = Math.max(s1.length(), s2.length());
        if (longest == 0) {
            return 1.0;
        }
        return 1.0 - (double) editDistance(s1, s2) / longest;
    }

    /**
     * Levenshtein distance: the fewest insertions, deletions and substitutions that turn s1 into s2.
     */
    private static int editDistance(String s1, String s2) {
        int[] previous = new int[s2.length() + 1];
        int[] current = new int[s2.length() + 1];
        for (int j = 0; j <= s2.length(); j++) {
            previous[j] = j;
        }
        for (int i = 1; i <= s1.length(); i++) {
            current[0] = i;
            for (int j = 1; j <= s2.length(); j++) {
                int cost = s1.charAt(i - 1) == s2.charAt(j - 1) ? 0 : 1;
                current[j] = Math.min(Math.min(current[j - 1] + 1, previous[j] + 1), previous[j - 1] + cost);
            }
            int[] swap = previous;
            previous = current;
            current = swap;
        }
        return previous[s2.length()];
    }
}
