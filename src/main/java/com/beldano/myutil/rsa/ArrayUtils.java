package com.beldano.myutil.rsa;

public class ArrayUtils {

    public static final byte[] EMPTY_BYTE_ARRAY = {};


    /**
     * <p>Produces a new {@code byte} array containing the elements
     * between the start and end indices.</p>
     *
     * <p>The start index is inclusive, the end index exclusive.
     * Null array input produces null output.</p>
     *
     * @param array      the array
     * @param startIndex the starting index
     * @param endIndex   the end index (exclusive)
     * @return the new array
     */
    public static byte[] subarray(final byte[] array, int startIndex, int endIndex) {
        // Out-of-range indices are clamped rather than rejected; an empty or inverted range gives
        // the shared empty array.
        if (array == null) {
            return null;
        }
        if (startIndex < 0) {
            startIndex = 0;
        }
        if (endIndex > array.length) {
            endIndex = array.length;
        }
        // Example: length 5, start -2, end 9 clamps to 0..5, giving size 5.
        final int newSize = endIndex - startIndex;
        if (newSize <= 0) {
            return EMPTY_BYTE_ARRAY;
        }

        final byte[] subarray = new byte[newSize];
        System.arraycopy(array, startIndex, subarray, 0, newSize);
        return subarray;
    }

    public static byte[] copyOfRange(byte[] original, int from, int to) {
        int newLength = to - from;
        if (newLength < 0) throw new IllegalArgumentException(from + " > " + to);
        byte[] copy = new byte[newLength];
        // When to runs past the end the tail stays zero-filled, e.g. length 3, from 1, to 5 gives
        // 4 bytes with the last two zero.
        System.arraycopy(original, from, copy, 0, Math.min(original.length - from, newLength));
        return copy;
    }

    public static byte[] addAll(final byte[] array1, final byte... array2) {
        // If one side is null the other is cloned, so the result never aliases an input.
        if (array1 == null) {
            return clone(array2);
        } else if (array2 == null) {
            return clone(array1);
        }
        final byte[] joinedArray = new byte[array1.length + array2.length];
        System.arraycopy(array1, 0, joinedArray, 0, array1.length);
        System.arraycopy(array2, 0, joinedArray, array1.length, array2.length);
        return joinedArray;
    }


    public static byte[] clone(final byte[] array) {
        if (array == null) {
            return null;
        }
        return array.clone();
    }


}
