/*
 * Decides whether an arbitrary value counts as empty. Empty means null, an empty Collection, Map
 * or CharSequence, a zero-length array of any element type, or an Emptyable that reports empty.
 * isAnyEmpty applies the same test to the varargs array itself and then to each element.
 */
package qunar.lego.utils;

import java.util.Collection;
import java.util.Map;

public final class ObjectEmptyUtils {

    /**
     * The instanceof checks run in order, so an object that is both a Collection and Emptyable is
     * judged as a Collection. Object[] covers every reference-element array, and the eight
     * primitive array types are each checked. Any other non-null object, such as Integer 0, counts
     * as non-empty.
     */
    public static boolean isEmpty2(Object value) {
        boolean isEmpty = true;
        if (value != null) {
            if (value instanceof Collection<?>) {
                Collection<?> c = (Collection<?>) value;
                isEmpty = c.isEmpty();
            } else if (value instanceof Map) {
                Map<?, ?> m = (Map<?, ?>) value;
                isEmpty = m.isEmpty();
            } else if (value instanceof CharSequence) {
                CharSequence str = (CharSequence) value;
                isEmpty = str.length() == 0;
            } else if (value.getClass().isArray()) {
                if (value instanceof Object[]) {
                    Object[] o = (Object[]) value;
                    isEmpty = o.length == 0;
                } else if (value instanceof int[]) {
                    int[] o = (int[]) value;
                    isEmpty = o.length == 0;
                } else if (value instanceof long[]) {
                    long[] o = (long[]) value;
                    isEmpty = o.length == 0;
                } else if (value instanceof short[]) {
                    short[] o = (short[]) value;
                    isEmpty = o.length == 0;
                } else if (value instanceof double[]) {
                    double[] o = (double[]) value;
                    isEmpty = o.length == 0;
                } else if (value instanceof float[]) {
                    float[] o = (float[]) value;
                    isEmpty = o.length == 0;
                } else if (value instanceof boolean[]) {
                    boolean[] o = (boolean[]) value;
                    isEmpty = o.length == 0;
                } else if (value instanceof char[]) {
                    char[] o = (char[]) value;
                    isEmpty = o.length == 0;
                } else if (value instanceof byte[]) {
                    byte[] o = (byte[]) value;
                    isEmpty = o.length == 0;
                }
            } else if (value instanceof Emptyable) {
                Emptyable e = (Emptyable) value;
                isEmpty = e.isEmpty();
            } else {
                isEmpty = false;
            }
        }
        return isEmpty;
    }
    
    /**
     * Returns true if the array is null or empty or if any one value is empty; it returns false
     * only when every value is non-empty.
     */
    public static boolean isAnyEmpty(Object... values) {
        // With no arguments the varargs array has length zero, so the result is true.
        // isAnyEmpty("a", new int[0]) returns true at its second element.
        if (isEmpty2(values)) {
            return true;
        } else {
            for (Object object : values) {
                if (isEmpty2(object)) {
                    return true;
                }
            }
            return false;
        }
    }
}
