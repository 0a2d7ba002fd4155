/*
 * Unchecked exception with only the default constructor and no message.
 */
package com.motorola.gault;

public class NotLoggedInException extends RuntimeException {
}
