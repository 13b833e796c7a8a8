package app.di10

val BackgroundSchedulerFactory = { scope: Ug.b_2, _: Rg.a_2 ->
    val scheduler = scope.get(of.r_2::class, Sg.b_2("BG_SCHEDULER"), null) as of.r_2?
    if (scheduler == null) {
        // A null lookup for BG_SCHEDULER fails here with a named message.
        throw NullPointerException("scheduler == null")
    }
    fh.h_2(
            scheduler
    )
}
