package com.amap.api.services.core;

/**
 * Stand-in for AMap's AMapException: an error message from a map service.
 */
public class AMapException extends Exception {
    public AMapException(String message) {
        super(message);
    }
}
