// Stand-in for XXPermissions (com.hjq.permissions): permission name constants.
package com.hjq.permissions;

public final class Permission {
    public static final String RECORD_AUDIO = "android.permission.RECORD_AUDIO";
}
