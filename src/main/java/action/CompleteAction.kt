package action

import io.reactivex.functions.Action

/** The completion of a call whose end needs no further work (the topic opt-in and opt-out). */
class CompleteAction : Action {
    override fun run() {}
}
