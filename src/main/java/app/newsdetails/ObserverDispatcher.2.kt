// Branches of ObserverDispatcher (the lambda group in ObserverDispatcher.kt) and their imports, out of the build while
// the classes they cast to do not compile; each goes back into ObserverDispatcher.kt when its class does.
package app.newsdetails
import app.stats2.TeamsListFragment
            1 -> {
                val fragment = target as TeamsListFragment
                // A non-null string is required here.
                val value = t as String?
                fragment.teamsSettings.save(
                    value!!
                )
            }
