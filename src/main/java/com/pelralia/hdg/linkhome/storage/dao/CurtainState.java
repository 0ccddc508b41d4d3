/*
 * Serves as the motion value of one curtain or of a curtain group.
 */
package com.pelralia.hdg.linkhome.storage.dao;

/**
 * Motion of a curtain. NULL is a group whose online curtains do not all agree.
 */
public enum CurtainState {
    UP, DOWN, STOP, NULL
}
