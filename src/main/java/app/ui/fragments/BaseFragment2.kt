package app.ui.fragments

import account2.SessionInfo
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import app.navigation3.AccountService
import org.koin.android.ext.android.inject
import translation.model.Vocabulary
import java.io.File

/**
 * Base of the in-app web pages (WebFragment, LiveMatchFragment): inflates the binding, loads [url]
 * with [headers] into [webView] and shows the loading progress in [progressBar].
 */
abstract class BaseFragment2 : Fragment() {

    val vocabulary: Vocabulary by inject()
    val accountService: AccountService by inject()
    private val sessionInfo: SessionInfo by inject()

    /** Non-null between onCreateView and onDestroyView. */
    var binding: ViewBinding? = null

    /** Waiting answer of a page's file input; the image source dialog's listeners answer it. */
    var filePathCallback: ValueCallback<Array<Uri>>? = null

    abstract val url: String?
    abstract val headers: Map<String, String>
    abstract val webView: WebView
    abstract val progressBar: ProgressBar

    abstract fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?): ViewBinding

    fun isLoggedIn(): Boolean = sessionInfo.isLoggedIn()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = inflateBinding(inflater, container)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webView.settings.javaScriptEnabled = true
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                progressBar.progress = newProgress
                progressBar.visibility = if (newProgress < 100) View.VISIBLE else View.GONE
            }
        }
        url?.let { openUrl(webView, it) }
    }

    /** Loads [url] in [view] with the page's extra headers. */
    fun openUrl(view: WebView?, url: String) {
        view?.loadUrl(url, headers)
    }

    /** A new file in the app's pictures folder for the camera to write to. */
    fun createImageFile(): File =
        File.createTempFile("IMG_${System.currentTimeMillis()}_", ".jpg", requireContext().getExternalFilesDir("Pictures"))

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }
}
