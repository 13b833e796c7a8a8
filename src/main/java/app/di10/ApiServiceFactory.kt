package app.di10

import app.di9.AppModules
import app.logging.CurlLoggingInterceptor

/**
 * Builds SearchService on top of the qualified client builder, not the plain one.
 */
object ApiServiceFactory : (Ug.b_2, Rg.a_2) -> Any {
    override fun invoke(p1: Ug.b_2, p2: Rg.a_2): Any {
        val appModule = AppModules.appModule
        // The qualified builder is a factory, so adding the interceptor below changes only this
        // instance.
        val builder = p1.get(okhttp3.B_2.a_2::class, Sg.b_2("forge"), null) as okhttp3.B_2.a_2
        val converterFactory = p1.get(ConverterFactory::class, null, null) as ConverterFactory
        val callAdapterFactory = p1.get(CallAdapterFactory::class, null, null) as CallAdapterFactory
        val interceptor = p1.get(CurlLoggingInterceptor::class, null, null) as CurlLoggingInterceptor
        val dataModule = DataModuleHolder.module
        // The interceptor must be added before builder.f() is called below. Adding it afterwards
        // would leave it out of what is passed on.
        builder.c(interceptor)
        return eh.B_2.b_2().apply {
            c("https://google.com")
            e(builder.f())
            b(converterFactory)
            a(callAdapterFactory)
        }.d().b(SearchService::class.java)
    }
}
