/*
 * Builds the purchase pieces the tests use against a ClubStubServer, in one of two ways: the whole
 * app container through ContentKoin, or a PurchaseManager wired by hand from Retrofit services on
 * the server's base URL. signInAs posts the login form to the server, reads the tokens from the
 * redirect it answers with and stores them in the container's AccountDataSource, so the container
 * must be started first. manager fetches the config once, blocking, and only then builds the
 * locale manager and endpoints on it. paidStore gives a module that replaces the container's
 * BillingService with one that answers with a purchase.
 */
package purchase

import android.app.Application
import android.net.Uri
import api.ConfigRepositoryImpl
import api.MatchApi
import app.activity.LocalizedResources
import app.auth3.AccountDataSource
import app.auth3.JwtTokenMapper
import app.config3.ConfigLoader
import app.config4.ConfigMapper
import app.config5.ConfigStore
import app.di10.StateHolder
import org.koin.core.context.GlobalContext
import org.koin.core.module.Module
import org.koin.dsl.module
import android.content.Context
import app.billing.BillingService
import app.billing.ReceiptEntity
import io.reactivex.rxjava3.core.Single
import app.locale.LocaleManager
import app.localization.LocalizedStrings
import app.preferences.AppPreferences
import app.purchase.IapEndpoints
import app.purchase.PurchaseManager
import com.google.gson.Gson
import com.jalleria.data.features.subscription.service.AccountSubscriptionApiService
import com.jalleria.data.features.subscription.service.ForgeSubscriptionApiService
import com.jalleria.data.features.subscription.service.MppService
import purchase.helper.PurchaseHelper
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import content.ContentKoin
import service.ContentDataSource
import stubs.ClubStubServer
import java.net.HttpURLConnection
import java.net.URL

/** The purchase manager on the stub server's config and purchase backend, with the real Play Billing (no store: unpaid). */
object PurchaseBackend {
    /** ClubApp's container as KoinSetup joins it (PurchaseManager as CoreModule's MatchRepositoryDefinition builds it) on the stub server's config, and the test's extra definitions. */
    fun startAppContainer(server: ClubStubServer, app: Application, vararg extra: Module) = ContentKoin.start(server, *extra)

    /** The store with a purchase made, set by a test (the billing stand-in answers unpaid). */
    fun paidStore() = module(override = true) {
        // The module is declared with override = true, so loading it after the container replaces
        // the BillingService the container holds. connect answers with one receipt, token "tok-1"
        // for product "club_monthly", and acknowledgement always succeeds.
        single<BillingService> {
            object : BillingService {
                override fun connect(context: Context) = Single.just(listOf(ReceiptEntity("tok-1", "club_monthly")))
                override fun acknowledgePurchase(list: List<ReceiptEntity>) = Single.just(true)
                override fun disconnect() = Unit
            }
        }
    }

    /** Signs the user in on the stub's login page and stores the tokens it redirects with, as the login screen does. */
    fun signInAs(server: ClubStubServer, user: String, password: String) {
        val connection = URL(server.base() + "/sso/en-GB/login").openConnection() as HttpURLConnection
        // Redirects are left unfollowed so that getHeaderField below reads the login answer itself
        // and its Location header.
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.doOutput = true
        // The form fields are the ones the login page takes; redirect_uri names the app scheme the
        // tokens come back on.
        connection.outputStream.use { it.write("username=$user&password=$password&redirect_uri=exampleapp://login".toByteArray()) }
        // The tokens arrive as the jcom_tkn and jcom_rftkn query parameters of the redirect. If
        // either is missing, the !! throws and the test fails at sign-in.
        val redirect = Uri.parse(connection.getHeaderField("Location"))
        // The account store is looked up in the global Koin context, so startAppContainer has to
        // run before this call.
        GlobalContext.get().get<AccountDataSource>()
            .saveAccount(redirect.getQueryParameter("jcom_tkn")!!, redirect.getQueryParameter("jcom_rftkn")!!, null)
    }

    fun manager(server: ClubStubServer, app: Application): PurchaseManager {
        val gson = Gson()
        // Both the RxJava 3 and RxJava 2 call adapters are added because services created from
        // this one Retrofit may return either kind. Retrofit uses the first factory that accepts a
        // method's return type.
        val retrofit = Retrofit.Builder().baseUrl(server.base() + "/")
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        val vocabulary = LocalizedStrings()
        // The config is read from the stub's config path, which keeps the {lang} placeholder, for
        // the languages en, it and es.
        val config = ConfigRepositoryImpl(
            app, server.base() + "/{lang}/api/v2/app/config", retrofit.create(MatchApi::class.java), ConfigLoader(app, gson),
            ConfigStore(app.getSharedPreferences("config", 0), gson), ConfigMapper(app, gson),
            vocabulary, AppPreferences(app), listOf("en", "it", "es"),
        )
        // This blocks until the config is fetched, so LocaleManager and IapEndpoints below read a
        // loaded config. A failed fetch throws here.
        config.fetchConfig().blockingGet()
        val localeManager = LocaleManager(config, vocabulary)
        // PurchaseHelper is the real Play Billing client. With no store on the device it answers
        // unpaid.
        val billing = PurchaseHelper()
        return PurchaseManager(
            retrofit.create(MppService::class.java), retrofit.create(ForgeSubscriptionApiService::class.java),
            retrofit.create(AccountSubscriptionApiService::class.java), LocalizedResources(app, localeManager),
            AccountDataSource(app.getSharedPreferences("account", 0), gson, JwtTokenMapper(gson)),
            IapEndpoints(StateHolder(config), localeManager), retrofit.create(ContentDataSource::class.java),
            localeManager, billing, app,
        )
    }
}
