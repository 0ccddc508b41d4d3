package com.pelralia.hdg.linkhome.base;

/**
 * Marker for presenters that declare no methods of their own.
 */
public interface IPresenter {
}
