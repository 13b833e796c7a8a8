/*
 * Registers with Koin a factory that builds a new NewsSectionDependencies on each request and
 * resolves the other five arguments from the container.
 */
package presenter.di

import app.feed.mapper.Callback
import app.feed.mapper.StateListener
import app.newsui.NewsSectionDependencies
import app.ui.carousel.SeeMoreClickListener as SectionParams
import org.koin.dsl.module

object PresenterModule {
    val module = module {
        // Callers must pass callback, section params and state listener in this order; a missing
        // or wrongly typed one fails when the factory resolves.
        factory { (callback: Callback, sectionParams: SectionParams, stateListener: StateListener) ->
            NewsSectionDependencies(
                stateListener,
                sectionParams,
                get(),
                get(),
                get(),
                get(),
                callback,
                get()
            )
        }
    }

}
