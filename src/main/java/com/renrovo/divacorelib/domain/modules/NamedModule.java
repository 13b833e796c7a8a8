/*
 * Contract for modules that expose a name through a single getter.
 */
package com.renrovo.divacorelib.domain.modules;

public interface NamedModule {
    String getName();
}
