package com.umeng.socialize.exception;

/**
 * Stand-in for Umeng's SocializeException.
 */
public class SocializeException extends RuntimeException {
}
