/*
 * Base type of the bus events, giving each a shallow copy through Object.clone.
 */
package com.pelralia.hdg.linkhome.communication.event;

public abstract class BaseEvent implements Cloneable{

    private static final String TAG = BaseEvent.class.getSimpleName();

    /**
     * Returns null if cloning fails, though Cloneable is implemented here.
     */
    public BaseEvent copy() {
        BaseEvent e = null;
        try {
            e = (BaseEvent)super.clone();
        } catch (CloneNotSupportedException e1) {
            e1.printStackTrace();
        }
        return e;
    }

    @Override
    public Object clone() {
        return copy();
    }
}
