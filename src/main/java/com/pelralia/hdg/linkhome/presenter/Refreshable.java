/*
 * Marks a presenter that can reload its data when asked through refresh.
 */
package com.pelralia.hdg.linkhome.presenter;

/**
 * A presenter whose data can be loaded again on request.
 */
public interface Refreshable {
    void refresh();
}
