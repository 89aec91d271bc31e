/*
 * Empty public class; it declares no fields or methods and carries no state.
 */
package com.belnelor.keycryptm;

public class IxSecureContext {
}
