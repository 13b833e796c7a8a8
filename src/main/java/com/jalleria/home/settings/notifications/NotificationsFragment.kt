/*
 * Shows a full-screen settings screen built on the home menu layout. Fragment lifecycle order sets
 * the AppTheme style in onCreate, reports the screen to the account service in onCreateView and
 * inflates the layout there. onViewCreated then binds the views by hand into HomeMenuBinding, sets
 * a localized title, observes the view model's items and gives each header button a click listener
 * and a translated content description. Dependencies come lazily from Koin. The view model comes
 * from the host activity's store, so it outlives this fragment's views.
 */
package com.jalleria.home.settings.notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelStoreOwner
import app.clicks.ActionClickListener
import listeners.BackClickListener
import app.clicks.ClickDispatcher
import app.clicks.SwitchObserver
import app.clicks.ViewClickHandler
import app.clicks.ViewClickListener
import app.dispatch3.ClickDispatcher as MenuClickDispatcher
import app.livedata.FragmentUtils
import app.livedata.addTopInsetsPadding
import app.navigation3.AccountService
import app.navigation3.Route
import app.notifications.ui.NotificationsViewModel
import app.telemetry.CalendarSettings
import app.telemetry.ResourceProvider
import app.ui.fragments.LiveAudioFragment
import com.renrovo.divamobilelib.ui.ClickDispatcher as c_2
import com.renrovo.divamobilelib.ui.ViewClickDispatcher
import com.jalleria.R
import com.jalleria.home.menu.MenuView
import app.databinding.HomeMenuBinding
import org.koin.androidx.viewmodel.ext.android.getViewModel
import translation.model.Vocabulary
import androidx.viewbinding.ViewBindings
import org.koin.android.ext.android.getKoin

class NotificationsFragment : LiveAudioFragment() {

  // region Variables

  private val viewModel5: NotificationsViewModel by lazy { (activity as ViewModelStoreOwner).getViewModel(clazz = NotificationsViewModel::class) }
  /**
   * Resolved on first use in onViewCreated. It supplies the title and every button's content
   * description.
   */
  val localization: Vocabulary by lazy { getKoin().get(Vocabulary::class, null, null) }
  /**
   * Read only in onCreateView, so it is resolved when the first view is created.
   */
  private val consentManager: AccountService by lazy { getKoin().get(AccountService::class, null, null) }
  /**
   * Created once per fragment instance and passed to trackScreen again on each view creation.
   */
  private val consentListener = Route.NotificationsRoute()
  val settings: CalendarSettings by lazy { getKoin().get(CalendarSettings::class, null, null) }
  val resourceProvider: ResourceProvider by lazy { getKoin().get(ResourceProvider::class, null, null) }
  // endregion

  // region Lifecycle

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // This runs every time the view is created, including recreation after the view was destroyed.
    // The screen can therefore be reported more than once per fragment.
    consentManager.trackScreen(requireActivity(), consentListener)
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    return inflater.inflate(R.layout.fragment_home_menu, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // findChildViewById returns null when the id is absent. Every button is nullable, and the ?.
    // calls below skip any button the layout lacks.
    val btn_close_id = ViewBindings.findChildViewById(view, R.id.btn_close) as ImageView?
    val btn_facebook_id = ViewBindings.findChildViewById(view, R.id.btn_facebook) as ImageView?
    val btn_instagram_id = ViewBindings.findChildViewById(view, R.id.btn_instagram) as ImageView?
    val btn_stadium_id = ViewBindings.findChildViewById(view, R.id.btn_stadium) as ImageView?
    val layout = view as ConstraintLayout
    val menuView = ViewBindings.findChildViewById(view, R.id.navigation_menu) as MenuView?
        if (menuView == null) {
            val resourceName = view.getResources().getResourceName(R.id.navigation_menu)
            throw NullPointerException("Missing required view with ID: ".plus(resourceName))
        }
    val btn_threads_id = ViewBindings.findChildViewById(view, R.id.btn_threads) as ImageView?
    val btn_tiktok_id = ViewBindings.findChildViewById(view, R.id.btn_tik_tok) as ImageView?
    val txt_title_id = ViewBindings.findChildViewById(view, R.id.txtTitle) as TextView?
    val btn_twitter_id = ViewBindings.findChildViewById(view, R.id.btn_twitter) as ImageView?
    val btn_twitch_id = ViewBindings.findChildViewById(view, R.id.btn_twitch) as ImageView?
    val btn_youtube_id = ViewBindings.findChildViewById(view, R.id.btn_youtube) as ImageView?
      val viewBinding_homemenuBinding = HomeMenuBinding(
          layout,
          btn_close_id,
          btn_facebook_id,
          btn_instagram_id,
          btn_stadium_id,
          layout,
          menuView,
          btn_threads_id,
          btn_tiktok_id,
          txt_title_id,
          btn_twitter_id,
          btn_twitch_id,
          btn_youtube_id
      )
    // Padding for the top inset is applied before any content is set on the view.
    view.addTopInsetsPadding()
    // Tablet layouts use a different translation key for the title. When the view is absent, the
    // title is not set.
    viewBinding_homemenuBinding.txtTitle?.setText(localization.translation(if (FragmentUtils.isTabletLayout(requireContext())) "jcom_stadium_settingsNotifications" else "jcom_settingsNotifications").text)
    // The observer is tied to viewLifecycleOwner, so it stops when the view is destroyed and is
    // registered again on recreation.
    viewModel5.getItems().observe(viewLifecycleOwner, SwitchObserver(viewBinding_homemenuBinding, 2))
    // region SetupList
    viewBinding_homemenuBinding.btnClose?.setOnClickListener(MenuClickDispatcher(this, 6))
    viewBinding_homemenuBinding.btnClose?.contentDescription = localization.translation("jcom_club_accessibilityBack").text
    viewBinding_homemenuBinding.btnStadium?.setOnClickListener(app.scroll.rx.ClickDispatcher(this, 6))
    viewBinding_homemenuBinding.btnStadium?.contentDescription = localization.translation("jcom_club_accessibilityLogo").text
    viewBinding_homemenuBinding.btnFacebook?.setOnClickListener(BackClickListener(this, 4))
    viewBinding_homemenuBinding.btnFacebook?.contentDescription = localization.translation("jcom_facebook").text
    // c_2 is an import alias for a dispatcher class and is distinct from the unaliased
    // ClickDispatcher used for the YouTube button.
    viewBinding_homemenuBinding.btnInstagram?.setOnClickListener(c_2(this, 11))
    viewBinding_homemenuBinding.btnInstagram?.contentDescription = localization.translation("jcom_instagram").text
    viewBinding_homemenuBinding.btnThreads?.setOnClickListener(ViewClickHandler(this, 5))
    viewBinding_homemenuBinding.btnThreads?.contentDescription = localization.translation("jcom_threads").text
    viewBinding_homemenuBinding.btnYoutube?.setOnClickListener(ClickDispatcher(this, 3))
    viewBinding_homemenuBinding.btnYoutube?.contentDescription = localization.translation("jcom_youtube").text
    viewBinding_homemenuBinding.btnTwitter?.setOnClickListener(ViewClickDispatcher(this, 11))
    viewBinding_homemenuBinding.btnTwitter?.contentDescription = localization.translation("jcom_twitter").text
    // Only buttons that the layout contains get a listener and a description.
    viewBinding_homemenuBinding.btnTwitch?.setOnClickListener(ActionClickListener(this, 6))
    viewBinding_homemenuBinding.btnTwitch?.contentDescription = localization.translation("jcom_twitch").text
    viewBinding_homemenuBinding.btnTikTok?.setOnClickListener(ViewClickListener(this, 5))
    viewBinding_homemenuBinding.btnTikTok?.contentDescription = localization.translation("jcom_tikTok").text
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The style is applied in onCreate, before onCreateView inflates the layout.
    setStyle(0, R.style.AppTheme)
  }


  // endregion

  companion object {
    // region Constants
    const val DEFAULT_FLAGS3 = 0
  }
}
