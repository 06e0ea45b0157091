/*
 * Declares an empty public class with no fields or methods.
 */
package com.galrelin.ixdefen;

public class Settings {
}
