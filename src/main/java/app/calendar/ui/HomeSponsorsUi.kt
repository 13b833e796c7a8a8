/*
 * Wraps a list of sponsor entities in one UI model.
 */
package app.calendar.ui

import app.config2.SponsorEntity

class HomeSponsorsUi(val sponsors: List<SponsorEntity>)
