// Stand-in for the galvirex app-update library: the app only names this type (and returns null).
package com.galvirex.upload.interfaces;

public interface AppUpdateInfoListener {
}
