package plugin

import app.status.AvailabilityState

/**
 * Listener for plugin events.
 */
interface PluginListener {
  /**
   * Called when a plugin is in a new [AvailabilityState].
   */
  fun onStateChanged(pluginState: AvailabilityState) {}
  /**
   * Called when the plugin is started.
   */
  fun onStart() {}
  /**
   * Called when the plugin is paused.
   */
  fun onPause() {}
  /**
   * Called when the plugin is resumed.
   */
  fun onResume() {}
  /**
   * Called when the plugin is stopped.
   */
  fun onStop() {}
  /**
   * Called when an error occurs.
   */
  fun onError(pluginError: PluginError) {}
}
