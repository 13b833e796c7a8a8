package presenter.di

import app.feed.mapper.Callback
import app.feed.mapper.StateListener
import app.newsui.NewsSectionDependencies
import app.section.SectionParams
import org.koin.dsl.module

object PresenterModule {
    val module = module {
        // Callers supply Callback, SectionParams and StateListener in this order; Koin resolves
        // the rest and creates a new instance per request.
        factory { (callback: Callback, sectionParams: SectionParams, stateListener: StateListener) ->
            NewsSectionDependencies(
                callback,
                sectionParams,
                get(),
                get(),
                get(),
                get(),
                stateListener,
                get()
            )
        }
    }

}
