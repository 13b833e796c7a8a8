/*
 * Builds the settings screen: it inflates the home layout, localizes the logos, social icons,
 * title and version footer, and routes taps on settings rows to a notification permission prompt,
 * the store page or a share sheet. A fragment-scoped SettingsViewModel is created in onAttach and
 * supplies the list items, click events and language events that onViewCreated observes. A
 * language event rewrites the locale preferences and token store, then signals the activity-shared
 * ListViewModel. Notification settings run as a child fragment in landscape and are otherwise
 * handed to a flow host. The binding is non-null only from onCreateView until onDestroyView.
 */
package com.jalleria.home.settings

import androidx.appcompat.content.res.AppCompatResources
import app.telemetry.CalendarSettings
import app.telemetry.ResourceProvider
import translation.model.Vocabulary
import app.callbacks.ActionCallback
import app.callbacks.DispatchCallback
import app.dispatch3.DispatchingObserver
import app.dispatch3.ClickDispatcher as IndexedClickListener
import app.notifications.ui.NotificationsViewModel
import app.navigation3.AccountService
import app.navigation3.AnalyticsEvent
import app.navigation3.EventListener
import app.navigation3.Route
import app.ui.fragments.LiveAudioFragment
import app.clicks.ActionClickListener
import app.clicks.ViewClickListener
import app.match.ClickHandler
import app.listeners.ClickDispatcher
import app.scroll.rx.ClickDispatcher as TapDispatcher
import app.locale.LocaleManager
import analytics.AnalyticsConfig as LanguageTracker
import app.livedata.FragmentUtils
import app.livedata.addBottomInsetsPadding
import app.livedata.addTopInsetsPadding
import app.livedata.observeWithFragment
import app.errors3.MediaInfo
import app.errors3.ShareHelper
import config.AppEnvironment
import app.deeplink2.VideoPlayerControls
import app.databinding.HomeLayoutBinding
import app.navigation4.BaseContentView
import app.navigation4.FlowViewModel
import app.presenter.ClosableHost
import app.list.ListViewModel
import app.list.NoOpClickListener
import app.list.NotificationPermissionListener
import app.list.SettingsItemUI
import app.list.SettingsViewModel
import app.list.VisibilityAnimator
import helpers.ArgsHelper
import com.jalleria.R
import com.jalleria.home.settings.notifications.NotificationsFragment
import android.Manifest
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SettingsFragment : LiveAudioFragment() {
    /**
     * Assigned in onAttach, so reading it before the fragment is attached throws
     * UninitializedPropertyAccessException.
     */
    lateinit var settingsViewModel: SettingsViewModel
    /**
     * onViewCreated dereferences this with !!, which relies on onCreateView having set it just
     * before.
     */
    var binding: HomeLayoutBinding? = null
    val localization: Vocabulary by inject()
    private val localeManager: LocaleManager by inject()
    private val accountService: AccountService by inject()
    private val eventListener: EventListener by inject()
    val resourceProvider: ResourceProvider by inject()
    val calendarSettings: CalendarSettings by inject()
    /**
     * Returns the same instance as calendarSettings; the arrowView click calls open on it.
     */
    val linkOpener: CalendarSettings get() = calendarSettings
    /**
     * Not a delegate, so this holds the Koin Lazy itself and callers must read .value.
     */
    val playerControls = inject<VideoPlayerControls>()
    private val environment: AppEnvironment by inject()
    /**
     * Passed to trackScreen on every onResume, so each return to the screen is reported again.
     */
    private val routeSlot = Route.Screen("settings")

    /**
     * sharedViewModel scopes these to the host activity, so other fragments of that activity see
     * the same instances.
     */
    private val notificationsViewModel: NotificationsViewModel by sharedViewModel()
    private val listViewModel: ListViewModel by sharedViewModel()

    // Shows the notification settings inline in landscape, otherwise hands them to the flow host
    val sectionSetupHandle: () -> Unit = {
        val context = requireContext()
        if (FragmentUtils.isLandscapeLayout(context)) {
            // The true is posted before the VisibilityAnimator starts observing, so the animator
            // receives it as the latest value once the post is dispatched.
            notificationsViewModel.getLoadingState().postValue(true)
            val animator = VisibilityAnimator(this)
            notificationsViewModel.getLoadingState().observeWithFragment(this, animator)
        } else {
            // requireParentFragment throws IllegalStateException when this fragment is not nested.
            // The two unchecked casts below throw if the host is not a BaseContentView or the
            // lookup does not return a FlowViewModel.
            var parent: Fragment = requireParentFragment()
            val contextView = get<ClosableHost>()
            (contextView as BaseContentView).attach(ArgsHelper.find(parent, FlowViewModel::class.java) as FlowViewModel)
            // Called only after attach, so the host refreshes with the flow view model already in
            // place.
            contextView.refresh()
        }
    }
    // What the permission callbacks (DispatchCallback 8, ActionCallback 11) run once notifications are allowed
    val onNotificationsAllowed get() = sectionSetupHandle

    /**
     * Both launchers are registered in field initializers because the activity result API rejects
     * registration once the fragment has reached STARTED.
     */
    val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission(), DispatchCallback(this, 8) as ActivityResultCallback<Boolean>)
    val activityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActionCallback(this, 11) as ActivityResultCallback<ActivityResult>)

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment instance outlives its view, so clearing the binding stops it holding
        // destroyed views.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        accountService.trackScreen(requireActivity(), routeSlot)
    }

    /**
     * Returns "1" if the package lookup fails. On API 28 and above it uses longVersionCode, which
     * also includes the major part; on older APIs it uses the int versionCode. For example, a
     * versionCode of 42 gives "42".
     */
    fun getVersionCode(): String {
        var versionCode = "1"
        try {
            val info = requireContext().packageManager.getPackageInfo(requireContext().packageName, 0)
            versionCode =  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode.toString() else info.versionCode.toString()
        } catch (e: PackageManager.NameNotFoundException) {
        }
        return versionCode
    }

    /**
     * Falls back to "1.0" both when the lookup throws and when versionName is null.
     */
    fun getVersionName(): String {
        var versionName = "1.0"
        try {
            val info = requireContext().packageManager.getPackageInfo(requireContext().packageName, 0)
            versionName =  info.versionName ?: "1.0"
        } catch (e: PackageManager.NameNotFoundException) {}
        return versionName
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // ViewModelProvider(this) scopes this view model to the fragment, unlike the
        // activity-shared ones above.
        settingsViewModel = ViewModelProvider(this).get(SettingsViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.home_layout, container, false)
        binding = HomeLayoutBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.run {
            menuView.addTopInsetsPadding()
            appVersionText.addBottomInsetsPadding()
            section.run {
                secondLogo.visibility = View.GONE
                topLogo.visibility = View.GONE
                thirdLogo.visibility = View.GONE
                logoImage.run {
                    // The primary-colour tint is applied only on tablet layouts; elsewhere the
                    // logo keeps its drawable colours.
                    if (FragmentUtils.isTabletLayout(context)) setImageTintList(AppCompatResources.getColorStateList(logoImage.context, R.color.jcom_primary_color))
                    setOnClickListener(com.renrovo.divamobilelib.ui.DispatchClickListener(3, this,  this@SettingsFragment))
                    contentDescription = localization.translate(if (FragmentUtils.isTabletLayout(requireContext())) "jcom_stadium_accessibilityLogo" else "jcom_club_accessibilityLogo").standardText
                }
                backImage.run {
                    visibility = View.VISIBLE
                    setOnClickListener(com.renrovo.divamobilelib.ui.ClickDispatcher(this@SettingsFragment, 10))
                    contentDescription = localization.translate("jcom_club_accessibilityBack").standardText
                }
            }
            // The tag check stops a second NotificationsFragment being added when the view is
            // recreated and the child fragment manager has already restored the first one.
            if (FragmentUtils.isLandscapeLayout(requireContext()) && childFragmentManager.findFragmentByTag(NotificationsFragment::class.java.simpleName) == null) {
                childFragmentManager.beginTransaction().run {
                    add(R.id.context, NotificationsFragment(), NotificationsFragment::class.java.simpleName)
                    commit()
                }
            }
            footerText.text = localization.translate(if (FragmentUtils.isTabletLayout(requireContext())) "jcom_stadium_settingsTitle" else "jcom_settingsTitle").standardText
            // Observing with viewLifecycleOwner removes this observer when the view is destroyed,
            // so it never touches a stale binding.
            settingsViewModel.items.observe(viewLifecycleOwner, DispatchingObserver(this@SettingsFragment, 3))
            settingsViewModel.clickEvents.observeWithFragment(this@SettingsFragment) {
                // Only ids 1, 4 and 3 are handled, and any other id does nothing. The cast throws
                // if an event carries an item that is not a SettingsItemUI.
                when ((it.item as SettingsItemUI).id) {
                    1 -> {
                        // Below API 33, POST_NOTIFICATIONS is not a runtime permission, so those
                        // devices go straight to sectionSetupHandle.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            if (requireContext().checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                                val context = requireContext()
                                AlertDialog.Builder(context)
                                    .setMessage(localization.translate("jcom_android_permission_popup").standardText)
                                    .setPositiveButton(localization.translate("jcom_android_permission_allow").standardText, NotificationPermissionListener(this@SettingsFragment))
                                    .setNegativeButton(localization.translate("jcom_android_permission_not_allow").standardText, NoOpClickListener())
                                    .create()
                                    .show()
                                // Leaves only this event's lambda without opening the section; the
                                // dialog's buttons decide what happens next.
                                return@observeWithFragment
                            }
                        }
                        sectionSetupHandle()
                    }
                    4 -> {
                        try {
                            // If no activity can handle the URL, the exception is swallowed and
                            // RATE is not tracked, because track runs only after startActivity
                            // returns.
                            val str = ShareHelper.getPlayStoreUrl(requireContext())
                            val uri = Uri.parse(str)
                            startActivity(Intent(Intent.ACTION_VIEW, uri))
                            eventListener.track(AnalyticsEvent.RATE)
                        } catch (e: ActivityNotFoundException) {}
                    }
                    3 -> {
                        val context = requireContext()
                        val key: String = if (FragmentUtils.isTabletLayout(context)) "jcom_stadium_settingsShareTitle" else "jcom_settingsShareTitle"
                        val standardText = localization.translate(key).standardText
                        // The share text is the localized title, and the store URL is passed as
                        // the third MediaInfo argument with an empty string between them.
                        ShareHelper.share(MediaInfo(standardText, "", ShareHelper.getPlayStoreUrl(requireContext())), requireContext())
                    }
                }
            }
            settingsViewModel.languageEvents.observeWithFragment(this@SettingsFragment) {
                // Runs only when the emitted language differs from the stored one, so repeated
                // emissions of the same language neither rewrite preferences nor signal the list.
                // The preference is written before currentToken is read and stored.
                if (localeManager.preferences.get() != it) {
                    var ld = localeManager
                    ld.preferences.set(it)
                    ld = localeManager
                    val str = ld.currentToken()
                    ld = localeManager
                    ld.tokenStore.set(str)
                    LanguageTracker.setLanguage(it)
                    // Assigning Unit notifies every observer of the activity-shared results,
                    // whatever fragment registered it.
                    listViewModel.results.value = Unit
                }
            }
            logoView.run {
                setOnClickListener(ActionClickListener(this@SettingsFragment, 4))
                contentDescription = localization.translate("jcom_facebook").standardText
            }
            iconView.run {
                setOnClickListener(ViewClickListener(this@SettingsFragment, 4))
                contentDescription = localization.translate("jcom_instagram").standardText
            }
            bannerView.run {
                setOnClickListener(ClickHandler(this@SettingsFragment, 5))
                contentDescription = localization.translate("jcom_instagram").standardText
            }
            shareView.run {
                setOnClickListener(ClickDispatcher(this@SettingsFragment, 7))
                contentDescription = localization.translate("jcom_youtube").standardText
            }
            arrowView.run {
                // the twitter page (the lambda group of this kind, androidx.mediarouter.app.c_2, is not in the tree)
                setOnClickListener { linkOpener.open(resourceProvider.getString(R.string.social_twitter_url)) }
                contentDescription = localization.translate("jcom_twitter").standardText
            }
            // closeView and badgeView are wired just like the icons above: each gets an indexed
            // listener and a localized description.
            val tikTokView2 = closeView
            tikTokView2.setOnClickListener(IndexedClickListener(this@SettingsFragment, 5))
            tikTokView2.contentDescription = localization.translate("jcom_twitch").standardText
            val tikTokView = badgeView
            tikTokView.setOnClickListener(TapDispatcher(this@SettingsFragment, 5))
            tikTokView.contentDescription = localization.translate("jcom_tikTok").standardText
        }
        val context2 = requireContext()
        // The tablet branch uses the stadium label key and returns early, so the phone block below
        // runs only on non-tablet layouts. When the environment name contains "test" in any case,
        // the code is appended too: for example, name 2.3.1 and code 231 give "<label> 2.3.1
        // (231)".
        if (FragmentUtils.isTabletLayout(context2)) {
            if (environment.current().name.contains("test", true)) {
                binding!!.appVersionText.text = "${localization.translate("jcom_stadium_settingsAppVersion").standardText} ${getVersionName()} (${getVersionCode()})"
                return
            } else {
                binding!!.appVersionText.text = "${localization.translate("jcom_stadium_settingsAppVersion").standardText} ${getVersionName()}"
                return
            }
        }
        // Same rule as the tablet branch, using the phone label key.
        if (environment.current().name.contains("test", true)) {
            binding!!.appVersionText.text = "${localization.translate("jcom_settingsAppVersion").standardText} ${getVersionName()} (${getVersionCode()})"
        } else {
            binding!!.appVersionText.text = "${localization.translate("jcom_settingsAppVersion").standardText} ${getVersionName()}"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the FullscreenDialog theme with STYLE_NORMAL before any view is created.
        setStyle(STYLE_NORMAL, R.style.FullscreenDialog)
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
