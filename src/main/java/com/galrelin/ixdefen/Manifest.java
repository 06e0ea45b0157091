/*
 * Exposes the app's custom permission name as a compile-time string constant.
 */
package com.galrelin.ixdefen;

public final class Manifest {
    public static final class permission {
        public final static String ixdefen = "getui.permission.GetuiService.com.galrelin.ixdefen";
    }
}
