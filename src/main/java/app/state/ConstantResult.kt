package app.state

import io.reactivex.Observable as ObservableSubscriber
import app.sections.Section as SectionItem

class ConstantResult(
    result: ObservableSubscriber<List<SectionItem<*>>>
) : (Unit) -> ObservableSubscriber<List<SectionItem<*>>> {

    private val result: ObservableSubscriber<List<SectionItem<*>>> = result

    /**
     * Ignores the Unit trigger and returns the same stored stream every call.
     */
    override fun invoke(p1: Unit): ObservableSubscriber<List<SectionItem<*>>> {
        return result
    }
}
