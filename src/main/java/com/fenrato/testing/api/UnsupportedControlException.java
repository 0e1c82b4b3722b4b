package com.fenrato.testing.api;

public class UnsupportedControlException extends Exception {
    /**
     * The query naming the control that is not supported.
     */
    public final Findable query;
    public UnsupportedControlException(String message, Findable query) {
        super(message);
        this.query = query;
    }
}
