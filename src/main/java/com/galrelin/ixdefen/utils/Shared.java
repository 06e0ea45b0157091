package com.galrelin.ixdefen.utils;

/**
 * Base64 alphabet and padding character.
 */
class Shared {
    /**
     * The 64 symbols in index order: index 0 is 'A', index 63 is '/'.
     */
    static String chars = 
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    static char pad = '=';
}
