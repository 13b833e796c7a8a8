/*
 * Commands for an ad service: reset, initialise from a template, or load a VAST cursor.
 */
package com.renrovo.divamobilelib.services

sealed class ADVServiceEvent {
    class Reset : ADVServiceEvent()
    data class Init(val adTemplatePath: String, val templateKey: String, val videoType: String) : ADVServiceEvent()
    data class LoadVast(val vastInfo: AdTemplateCursor) : ADVServiceEvent()
}
