package org.apache.cordova;

/** Stand-in for Cordova 3's CordovaPlugin (org.apache.cordova.CordovaPlugin): a plugin that may start an activity. */
public class CordovaPlugin {
}
