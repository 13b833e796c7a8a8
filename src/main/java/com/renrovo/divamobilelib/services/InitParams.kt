/*
 * Holds the single ad collection URL that each non-None ADVServiceState carries.
 */
package com.renrovo.divamobilelib.services

data class InitParams(
        val adCollectionUrl: String
)
