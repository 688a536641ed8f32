package com.galvotor.config;

/**
 * Thrown by ZAccountManager when the app's account is needed and none exists.
 */
public class AccountNotFoundException extends RuntimeException {
}
