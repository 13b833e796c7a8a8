package app.state

import app.flow.MappedFlow
import app.rx.ObservableSubscriber
import app.sections.SectionItem

class ConstantResult(
    result: MappedFlow<List<SectionItem<*>>>
) : (Unit) -> ObservableSubscriber<List<SectionItem<*>>> {

    private val result: ObservableSubscriber<List<SectionItem<*>>> = result

    /**
     * Ignores the Unit trigger and returns the same stored stream every call.
     */
    override fun invoke(p1: Unit): ObservableSubscriber<List<SectionItem<*>>> {
        return result
    }
}
