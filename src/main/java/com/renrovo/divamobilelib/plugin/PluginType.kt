package com.renrovo.divamobilelib.plugin

/** The kind of panel a plugin shows, from its definition. */
enum class PluginType { FLOATING_PANEL, MENU_PANEL, CUSTOM_BUTTON }
