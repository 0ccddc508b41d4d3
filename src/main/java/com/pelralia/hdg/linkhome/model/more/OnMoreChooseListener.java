/*
 * Callback that receives the int behavior code of the chosen list entry.
 */
package com.pelralia.hdg.linkhome.model.more;

public interface OnMoreChooseListener {

    void onItemChoose(int behavior);

}
