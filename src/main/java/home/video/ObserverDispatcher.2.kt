// Branches of ObserverDispatcher (the lambda group in ObserverDispatcher.kt) and their imports, out of the build while
// the classes they cast to do not compile; each goes back into ObserverDispatcher.kt when its class does.
package home.video
import lineup.ui.LineupFieldAdapter
import app.lineup2.LineGroupMapper
import app.lineup2.LineHeaderMapper
import app.lineup2.LineSubgroupMapper
import app.lineup2.LineSummaryMapper
import app.lineup2.LineupTeamViewModel
import app.fragments.StringItem
import app.matches2.VideoDetailsFragment
import sponsors.SponsorData
            2 -> {
                with(target as LineupTeamViewModel) {
                    val item = p0 as LineupsTeam
                    val homeTeam = lineupsViewModel.homeTeam.value
                    val awayTeam = lineupsViewModel.awayTeam.value
                    val items = ArrayList<Any>()
                    // The tactical section is built only when both teams are loaded. The pitch and
                    // bench lists are always built.
                    if (homeTeam != null && awayTeam != null) {
                        val tacticalItems = ArrayList<Any>()
                        val tacticalModel = repositoryLazy.value.getTranslation("jcom_lineupsTacticalModel")
                        // Puts a dash between each character, so "433" becomes "4-3-3". A null
                        // formation prints nothing after the colon.
                        val formation = item.formation?.toCharArray()
                            ?.joinToString(prefix = "", separator = "-")
                        tacticalItems.add(
                            StringItem("${tacticalModel.standardText}: ${formation ?: ""} ")
                        )
                        val mapper = lineupMapper.value
                        // Home and away lines use different mapper pairs.
                        val homeLines = mapper.mapPlayers(homeTeam.pitch, LineGroupMapper, LineHeaderMapper)
                        val awayLines = mapper.mapPlayers(awayTeam.pitch, LineSubgroupMapper, LineSummaryMapper)
                        tacticalItems.add(
                            LineupFieldAdapter(
                                PeltaVioLineupsFieldUi(isHomeSide, homeLines, awayLines),
                                this
                            )
                        )
                        items.addAll(tacticalItems)
                    }
                    val lineupItems = ArrayList<Any>()
                    lineupItems.add(
                        StringItem(
                            repositoryLazy.value.getTranslation("jcom_lineupsPithLineup").standardText
                                .uppercase(Locale.getDefault())
                        )
                    )
                    lineupItems.addAll(buildCells(item.pitch))
                    lineupItems.add(
                        StringItem(
                            repositoryLazy.value.getTranslation("jcom_lineupsBenchLineup").standardText
                                .uppercase(Locale.getDefault())
                        )
                    )
                    lineupItems.addAll(buildCells(item.bench))
                    items.addAll(lineupItems)
                    // Final order: tactical header and field, pitch header, pitch cells, bench
                    // header, bench cells.
                    lineupsGroup.submit(items)
                }
            }


            4 -> {
                with(target as VideoDetailsFragment) {
                    val sponsors = p0 as SponsorData
                    binding.content.sponsorBanner.setSponsor(sponsors)
                }
            }

import tracking.TrackStatus
            1 -> {
                with(target as ImageView) {
                    val status = p0 as TrackStatus?
                    val resId = when (status) {
                        // These three statuses show the selected heart. Null and every other
                        // status show the unselected one.
                        TrackStatus.LIVE_NOTIFY,
                        TrackStatus.SCHEDULED_ALERT,
                        TrackStatus.ON,
                        -> R.drawable.ic_heart_like_selected

                        else -> R.drawable.ic_heart_like_unselected
                    }
                    setImageResource(resId)
                }
            }

            5 -> {
                with(target as BaseContentFragment) {
                    showData(p0)
                }
            }
