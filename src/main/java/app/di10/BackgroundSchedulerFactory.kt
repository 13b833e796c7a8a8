package app.di10

val BackgroundSchedulerFactory = { scope: Ug.b_2, _: Rg.a_2 ->
    val scheduler = scope.get(io.reactivex.Scheduler::class, Sg.b_2("BG_SCHEDULER"), null) as io.reactivex.Scheduler?
    if (scheduler == null) {
        // A null lookup for BG_SCHEDULER fails here with a named message.
        throw NullPointerException("scheduler == null")
    }
    retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.createWithScheduler(
            scheduler
    )
}
