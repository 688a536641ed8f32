/*
 * String helpers that accept null input. The join overloads all lead to join(Collection, String):
 * the one-argument form supplies "," and the array form wraps the array as a list. isEmpty counts
 * null as empty and guards capitalize and countMatches.
 */
package com.galvotor.api.utils;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean equals(String a, String b) {
        // Two nulls count as equal, but null and any string, even "", do not.
        return a == null ? b == null : a.equals(b);
    }

    /** Joins with ",", e.g. ids for a query parameter: "1,2,3". */
    public static String join(Collection<?> items) {
        return join(items, ",");
    }

    public static String join(Object[] items, String separator) {
        return join(Arrays.asList(items), separator);
    }

    /** Skips null and empty items: Address and PosterListAdapter treat an all-empty join as "". */
    public static String join(Collection<?> items, String separator) {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (Object item : items) {
            if (item == null || item.toString().isEmpty()) continue;
            if (!first) sb.append(separator);
            sb.append(item);
            first = false;
        }
        return sb.toString();
    }

    public static String capitalize(String s) {
        // Null and "" come back unchanged; "abc" becomes "Abc".
        if (isEmpty(s)) return s;
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    /** Counts non-overlapping occurrences of sub in s. */
    public static int countMatches(String s, String sub) {
        if (isEmpty(s) || isEmpty(sub)) return 0;
        int count = 0;
        // Each search resumes after the end of the previous match, so "aaaa" with "aa" finds index
        // 0, then index 2, then stops, counting 2 rather than 3.
        for (int i = s.indexOf(sub); i != -1; i = s.indexOf(sub, i + sub.length())) {
            count++;
        }
        return count;
    }

    public static String[] toArray(List<String> list) {
        return list.toArray(new String[list.size()]);
    }
}
