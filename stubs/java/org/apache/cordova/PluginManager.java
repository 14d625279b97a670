package org.apache.cordova;

/** Stand-in for Cordova 3's PluginManager (org.apache.cordova.PluginManager). No plugins are registered here. */
public class PluginManager {
    /**
     * Empty here; Cordova's PluginManager passes onDestroy on to each loaded plugin.
     */
    public void onDestroy() {
    }
}
