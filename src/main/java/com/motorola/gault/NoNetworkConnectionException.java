/*
 * Unchecked exception with a no-argument constructor and one that takes a detail message.
 */
package com.motorola.gault;

public class NoNetworkConnectionException extends RuntimeException {
    public NoNetworkConnectionException() {
    }

    public NoNetworkConnectionException(String detailMessage) {
        super(detailMessage);
    }
}
