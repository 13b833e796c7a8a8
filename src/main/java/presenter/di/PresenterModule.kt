package presenter.di

import app.feed.mapper.Callback
import app.feed.mapper.StateListener
import app.newsui.NewsSectionDependencies
import app.ui.carousel.SeeMoreClickListener
import org.koin.dsl.module

object PresenterModule {
    val module = module {
        // Callers supply Callback, SeeMoreClickListener and StateListener in this order; Koin resolves
        // the rest and creates a new instance per request.
        factory { (callback: Callback, sectionParams: SeeMoreClickListener, stateListener: StateListener) ->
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
