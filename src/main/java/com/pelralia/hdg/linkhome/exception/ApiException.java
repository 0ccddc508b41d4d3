/*
 * Checked exception with no added state; the subscribers show its toString().
 */
package com.pelralia.hdg.linkhome.exception;

public class ApiException extends Exception {
}
