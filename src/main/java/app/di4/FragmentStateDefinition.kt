/*
 * Assembles a MatchDetailViewModel from the caller's parameters plus objects reached through the
 * passed Fragment instead of the scope argument. The language view model comes from the activity's
 * ViewModelProvider, so fragments of one activity share that instance. The ContentView is fetched
 * from the fragment's Koin and attached to the host fragment's FlowViewModel before it is handed
 * over.
 */
package app.di4

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import app.navigation4.BaseContentView
import app.navigation4.FlowViewModel
import app.radio.RadioLanguageViewModel
import com.google.android.gms.internal.pal.NavHostLookup
import match.detail.MatchDetailViewModel
import ui.contract.ContentView
import androidx.fragment.app.FragmentActivity
import helpers.ArgsHelper
import org.koin.android.ext.android.getKoin

/**
 * The parameters run String, String, Boolean, Fragment; requireActivity throws if the fragment is
 * detached, and any ContentView that is not a BaseContentView fails the cast.
 */
val FragmentStateDefinition: Function2<Scope, DefinitionParameters, MatchDetailViewModel> = { scope, parameters ->
    val firstArg = parameters.get(0) as String
    val secondArg = parameters.get(1) as String
    val flag = parameters.get(2) as Boolean
    val fragment = parameters.get(3) as Fragment
    val activity: FragmentActivity = fragment.requireActivity()
    val radioLanguageViewModel = ViewModelProvider(activity).get(RadioLanguageViewModel::class.java)
    val hostFragment = NavHostLookup.navHostFragment(fragment)
    val baseContentView = fragment.getKoin().get(ContentView::class, null, null) as BaseContentView
    // Links the shared content view to the flow of the host fragment.
    val flowContainer = ArgsHelper.find(hostFragment, FlowViewModel::class.java) as FlowViewModel
    baseContentView.attach(flowContainer)
    val contentView = baseContentView as ContentView
    MatchDetailViewModel(firstArg, secondArg, radioLanguageViewModel, flag, contentView)
}
