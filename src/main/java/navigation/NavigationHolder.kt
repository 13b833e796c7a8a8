package navigation

import androidx.navigation.NavController

/** Holds the NavController of a screen's or activity's navigation graph. */
class NavigationHolder(val navController: NavController)
