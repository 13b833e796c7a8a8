package com.renrovo.divacorelib.player

/** The Widevine security levels the source provider asks the device's MediaDrm for (its "securityLevel" property). */
enum class WidevineSecurityLevel(val value: String) { L1("L1"), L3("L3") }
