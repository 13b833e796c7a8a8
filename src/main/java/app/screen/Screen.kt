/*
 * A closed set of screen targets, each carrying the argument it needs.
 */
package app.screen

import app.category.MatchWithTicketEntity

sealed class Screen {
    
    data class MvpScreen(val matchSlug: String) : Screen()
    data class LiveAudioScreen(val match: MatchWithTicketEntity) : Screen()
 
}
