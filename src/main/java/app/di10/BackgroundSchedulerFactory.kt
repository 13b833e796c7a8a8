package app.di10

import io.reactivex.Scheduler
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

val BackgroundSchedulerFactory = { scope: Ug.b_2, _: Rg.a_2 ->
    val scheduler = scope.get(Scheduler::class, Sg.b_2("BG_SCHEDULER"), null) as Scheduler?
    if (scheduler == null) {
        // A null lookup for BG_SCHEDULER fails here with a named message.
        throw NullPointerException("scheduler == null")
    }
    RxJava2CallAdapterFactory.createWithScheduler(
            scheduler
    )
}
