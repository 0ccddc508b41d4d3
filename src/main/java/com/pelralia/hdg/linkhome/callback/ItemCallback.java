/*
 * Generic callback for an item of type V being added or removed.
 */
package com.pelralia.hdg.linkhome.callback;

public interface ItemCallback<V> {

    void onAdd(V v);

    void onRemove(V v);

}
