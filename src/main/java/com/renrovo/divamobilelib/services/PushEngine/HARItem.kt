/*
 * Data record for a navigable item; only its title can be reassigned.
 */
package com.renrovo.divamobilelib.services.PushEngine

data class HARItem (  val id: String
                    , val trackingId: String
                    , var title: String
                    , val navigationLink: String
                    , val mode: HARItemMode)
