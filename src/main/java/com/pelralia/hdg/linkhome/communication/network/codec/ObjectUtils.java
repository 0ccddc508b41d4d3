package com.pelralia.hdg.linkhome.communication.network.codec;

/**
 * 操作对象的一些工具类.
 */
public class ObjectUtils {

    private static final String TAG = ObjectUtils.class.getSimpleName();

    /**
     * Convenience method for comparing two potentially null objects.
     *
     * @param o1 The first object.
     * @param o2 The second object.
     * @return 两个对象是否相等.
     */
    public static boolean objectsEqual(Object o1, Object o2) {

        // Null equals only null. Otherwise o1.equals decides.
        return (o1 == null) ? (o2 == null) : o1.equals(o2);
    }


}
