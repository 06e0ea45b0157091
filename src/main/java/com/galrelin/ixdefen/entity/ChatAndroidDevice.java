package com.galrelin.ixdefen.entity;

/**
 * Part of a push message; no fields are set.
 */
public class ChatAndroidDevice {
}
