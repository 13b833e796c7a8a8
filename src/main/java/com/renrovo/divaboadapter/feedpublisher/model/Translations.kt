/*
 * An empty class; instances hold no state at all.
 */
package com.renrovo.divaboadapter.feedpublisher.model

class Translations
