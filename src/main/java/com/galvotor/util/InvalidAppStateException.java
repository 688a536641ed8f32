/*
 * Unchecked exception that carries only a message, so throwers need no throws clause.
 */
package com.galvotor.util;

public class InvalidAppStateException extends RuntimeException {
    public InvalidAppStateException(String message) {
        super(message);
    }
}
