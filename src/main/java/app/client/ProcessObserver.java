/*
 * Empty implementation of the registry listener interface, installed by InitAnalyticsTask.
 */
package app.client;

import app.api.ProcessObserverRegistry;

public final class ProcessObserver implements ProcessObserverRegistry.ProcessObserverListener {
}
