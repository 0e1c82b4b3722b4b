/*
 * Checked exception that carries, besides its message, the Findable query it concerns, in a public
 * final field.
 */
package com.fenrato.testing.api;

public class ControlNotFoundException extends Exception {
    public final Findable query;
    public ControlNotFoundException(String message, Findable query) {
        super(message);
        this.query = query;
    }
}
