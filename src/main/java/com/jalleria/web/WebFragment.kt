/*
 * Shows the URL from the fragment arguments in a WebView managed by BaseFragment2, which gets the
 * web view, progress bar, URL and extra headers through overridden properties. onViewCreated wires
 * the toolbar, profile and logo clicks and the inset padding. It also installs a WebViewClient and
 * a download listener, and sets accessibility descriptions from vocabulary keys that depend on the
 * login state. The client answers HTTP auth challenges per host with SessionInfo values and routes
 * every navigation to the deep-link router, an email app, the web view or openUrl. onAttach builds
 * the DependencyHolder view model, and createArgs builds the bundle that url reads.
 */
package com.jalleria.web

import account2.SessionInfo
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.HttpAuthHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.clicks.ViewClickHandler
import app.deeplink2.VideoPlayerControls
import app.livedata.addBottomInsetsPadding
import app.livedata.addTopInsetsPadding
import app.livedata.observeProfileIcon
import app.telemetry.ResourceProvider
import app.telemetry.appendQueryParameterIfAbsent
import app.ui.fragments.BaseFragment2
import com.jalleria.R
import com.renrovo.divamobilelib.ui.ClickDispatcher
import com.galvimex.coreui.views.TintedProgressBarNoPad
import databinding.WebFragmentBinding
import app.presenter.ViewContract as LoadingHost
import app.locale.LocaleManager
import app.locale.matchUrl
import listeners.BackClickListener
import org.koin.android.ext.android.inject
import webview.DependencyHolder
import webview.WebDownloadListener

class WebFragment : BaseFragment2() {

    lateinit var viewModel: DependencyHolder

    private val stringResolver: ResourceProvider by inject()
    private val deepLinkRouter : VideoPlayerControls by inject()
    private val urlResolver : LocaleManager by inject()
    private val authSettings : SessionInfo by inject()

    /**
     * requireArguments throws if the fragment has no arguments. A bundle made by createArgs(null)
     * yields null here.
     */
    override val url: String?
        get() = requireArguments().getString("url")

    /**
     * binding!! throws while binding is null, so this and webView may only be read after the
     * binding is set.
     */
    override val progressBar: TintedProgressBarNoPad
        get() = (binding!! as WebFragmentBinding).toolbar.progress

    override val headers: Map<String, String>
        get() = mapOf(
            stringResolver.getString(R.string.url_api_basic_header) to stringResolver.getString(R.string.url_api_basic_token)
        )

    override val webView: WebView
        get() = (binding!! as WebFragmentBinding).toolbar.webView

    /**
     * Pairs with the showLoading call in onViewCreated. Only a host context that implements
     * LoadingHost is affected.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        (context as? LoadingHost)?.hideLoading()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (context as? LoadingHost)?.showLoading()
        // requireViewById throws if any of these ids is missing from the inflated view.
        val toolbar: View = view.requireViewById(R.id.toolbar)
        val profile: ImageView = view.requireViewById(R.id.profile)
        val logoButton: ImageView = view.requireViewById(R.id.logo)
        val logo : ImageView = view.requireViewById(R.id.logo_img)
        toolbar.setOnClickListener(BackClickListener(this, 15))
        profile.setOnClickListener(ClickDispatcher(this, 20))
        (binding!! as WebFragmentBinding).toolbarContainer.addTopInsetsPadding()
        (binding!! as WebFragmentBinding).toolbar.webViewContainer.addBottomInsetsPadding()
        profile.observeProfileIcon(authSettings, viewLifecycleOwner)
        logoButton.setOnClickListener(
            ViewClickHandler(this, 20)
        )

        webView.webViewClient = object : WebViewClient() {
            // Supplies basic-auth credentials depending on the requesting host.
            override fun onReceivedHttpAuthRequest(view: WebView, handler: HttpAuthHandler, host: String, realm: String) {
                // Only the first host label is compared, so membership.a.b matches. A host with no
                // dot is compared whole.
                if (host.substringBefore('.') == "membership") {
                    handler.proceed(authSettings.region,authSettings.medium)
                } else if (host == "tickets-test.club.example") {
                    handler.proceed(authSettings.creative,authSettings.deviceModel)
                } else if (host == "mygameroom-test.club.example") {
                    handler.proceed(authSettings.bundleId,authSettings.content)
                } else if (host == "memberevents-test.club.example") {
                    handler.proceed(authSettings.userAgent,authSettings.source)
                } else {
                    // Any host not listed gets no credentials and the challenge is cancelled.
                    handler.cancel()
                }
            }

            // Every branch returns true, so the WebView never loads a URL by itself. Any page load
            // here comes from loadUrl or openUrl.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // A null url is matched as an empty string. When there is a match, the list goes
                // to the deep-link router and no page is loaded.
                val list  = urlResolver.matchUrl(url ?: "")

                if (list!=null){
                    deepLinkRouter.setSource(list)
                }else if(url?.contains("mailto") == true) {
                    val intent = Intent(Intent.ACTION_SENDTO).apply {
                        data = Uri.parse(url)
                    }
                    try {
                        // If no app can handle the intent, the failure is only logged and
                        // navigation still stops.
                        startActivity(intent)
                    }catch (e : ActivityNotFoundException){
                        Log.e("javaClass", "ActivityNotFoundException")
                    }
                }else if(url?.contains("contact-form") == true || url?.contains("richiesta-informazioni") == true) {
                    // The session token goes only to the club's own sites (the hosts the sign-in web view keeps)
                    val config = urlResolver.store.getConfig()
                    if (authSettings.isMuted && Uri.parse(url).host in listOf(config.primaryDomain, config.secondaryDomain).mapNotNull { Uri.parse(it).host }){
                        // Adds actk with lineItem only if the URL lacks that parameter, then loads
                        // the result in this view.
                        view?.loadUrl(Uri.parse(url)?.appendQueryParameterIfAbsent("actk",authSettings.lineItem).toString())
                        return true
                    }
                    // Contact-form links that fail either check open through openUrl without the
                    // token.
                    openUrl(view, url ?: "")
                }else
                    openUrl(view, url ?: "")
                return true
            }
        }

        // Downloads started by the page are handed to WebDownloadListener with this fragment.
        webView.setDownloadListener(WebDownloadListener(this))

        val ctaAccBack = (vocabulary.translate("jcom_club_accessibilityBack")).text
        toolbar.contentDescription = ctaAccBack

        // isLoggedIn is read only here, so these descriptions reflect the login state when the
        // view was created.
        val ctaAccLogin = if (isLoggedIn()) vocabulary.translate("jcom_stadium_accessibilityLogin").text else vocabulary.translate("jcom_club_accessibilityLogin").text
        profile.contentDescription = ctaAccLogin

        val ctaAccLogo = if (isLoggedIn()) vocabulary.translate("jcom_stadium_accessibilityLogo").text else vocabulary.translate("jcom_club_accessibilityLogo").text
        logoButton.contentDescription = ctaAccLogo

        // The header logo uses the club key whatever the login state.
        val ctaAccHeader = (vocabulary.translate("jcom_club_accessibilityLogo")).text
        logo.contentDescription = ctaAccHeader
    }

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?): ViewBinding {
        return WebFragmentBinding.inflate(inflater, parent, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The provider returns the existing view model for this fragment if one is stored, and
        // calls the factory only when none exists.
        viewModel = ViewModelProvider(this, WebFragmentViewModelFactory()).get(DependencyHolder::class.java)
    }

    companion object WebFragmentArgs {
        /**
         * A null url is stored under the key and read back as null by url.
         */
        fun createArgs(url: String?): Bundle {
            return Bundle().apply { putString("url", url) }
        }
    }

    /**
     * Ignores modelClass and always returns a new DependencyHolder cast to T.
     */
    class WebFragmentViewModelFactory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return DependencyHolder() as T
        }
    }



}
