package com.pelralia.hdg.linkhome.storage.dao;

/**
 * Colour state of a light, held by LightStates. Nothing reads from it yet.
 */
public class ColorState {
}
