package com.igexin.sdk;

/**
 * Stand-in for Getui's PushConsts: the extra that names what a Getui broadcast carries, and its
 * value for a pushed message (whose bytes are in the extra "payload").
 */
public class PushConsts {
    public static final String CMD_ACTION = "action";
    public static final int GET_MSG_DATA = 10001;
}
