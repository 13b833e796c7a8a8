/*
 * Shows one onboarding page built from two fragment arguments: a serialized page model and the
 * page's position. onViewCreated loads the page image with Glide and sets the title and subtitle.
 * Depending on the model's subtype, it then shows either the main button or the permission button,
 * wired to the parent fragment or to the permission launcher. On notification pages, onResume asks
 * once for the notification permission, and the answer passes through onRequestPermissionsResult,
 * which records it and tells a parent PermissionListener. getShareInfo maps the page type to a
 * named route on the stadium flavor only.
 */
package com.jalleria.onboarding_new

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import ui.binding2.BindingFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.jalleria.R
import databinding.OnboardingPageBinding
import app.livedata.isLargeScreen
import app.onboarding.ClubLoginPageUiModel as OnBoardingClubLoginPageUiModel
import app.onboarding.ClubNotificationPageUiModel as OnBoardingClubNotificationPageUiModel
import app.onboarding.StadiumLocalizationPageUiModel as OnBoardingStadiumLocalizationPageUiModel
import app.onboarding.StadiumLoginPageUiModel as OnBoardingStadiumLoginPageUiModel
import app.onboarding.StadiumNotificationPageUiModel as OnBoardingStadiumNotificationPageUiModel
import app.onboarding.OnboardingPageUiModel
import app.navigation3.AccountService
import app.navigation3.NamedRoute
import app.navigation3.Route

class OnboardingPageFragment : BindingFragment<ViewBinding>() {

    /**
     * Set both when the request is launched and when its result arrives, so onResume launches it
     * at most once for this fragment instance, even if the user denied it.
     */
    var permissionRequested = false
    /**
     * Read on first use; requireArguments throws if the fragment was created without arguments,
     * and the cast fails if the stored value is not an OnboardingPageUiModel.
     */
    private val pageModel: OnboardingPageUiModel by lazy { requireArguments().getSerializable("param_board_item") as OnboardingPageUiModel }
    /**
     * Zero-based position; getInt yields 0 if the key is absent, and the route names add one, so
     * position 0 becomes "step1".
     */
    private val pagePosition: Int by lazy { requireArguments().getInt("param_board_position") }

    @JvmName("pageModel") // the lazy property's private getter holds the JVM name getPageModel
    fun getPageModel() = pageModel

    companion object {
        /**
         * Index of the single entry in the result arrays passed to onRequestPermissionsResult.
         */
        const val ZERO_INDEX = 0
    }

    /**
     * Implemented by the parent fragment to hear that a permission request finished, whether
     * granted or denied.
     */
    interface PermissionListener {
        fun onPermissionResult()
    }

    /**
     * Registered as a field initializer, because registerForActivityResult must be called before
     * the fragment is created; it repackages the boolean into the array form so both paths share
     * one handler.
     */
    val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        onRequestPermissionsResult(0, arrayOf(Manifest.permission.POST_NOTIFICATIONS),
            intArrayOf(if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED))
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only the first result is read; the launcher callback always supplies exactly one.
        if (grantResults[ZERO_INDEX] == PackageManager.PERMISSION_GRANTED) {
            (binding!! as OnboardingPageBinding).permissionButton.visibility = View.GONE
        }
        // Recorded on denial too, and the parent is notified in either case.
        permissionRequested = true
        (parentFragment as? PermissionListener)?.onPermissionResult()
    }

    override fun onResume() {
        super.onResume()
        // Only the two notification page types prompt on resume.
        if (getPageModel() is OnBoardingClubNotificationPageUiModel ||
            getPageModel() is OnBoardingStadiumNotificationPageUiModel
        ) {
            // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU); on older
            // versions no prompt is shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (requireContext().checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) !=
                    PackageManager.PERMISSION_GRANTED &&
                    !permissionRequested
                ) {
                    permissionLauncher.launch(
                        Manifest.permission.POST_NOTIFICATIONS
                    )
                    permissionRequested = true
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // binding is set by the time the view exists, and inflateBinding always returns an
        // OnboardingPageBinding, so the cast holds.
        with(binding!! as OnboardingPageBinding) {
            // Non-stadium flavor only: tracks the screen as "onboarding/stepN" with N = position +
            // 1 (position 1 gives "step2") and recolors the subtitle.
            if (!resources.getBoolean(R.bool.is_stadium_app_flavor)) {
                (sharerLazy.value as AccountService).trackScreen(
                    requireActivity(),
                    Route.OnboardingStep("onboarding/step${pagePosition + 1}")
                )
                subtitle.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.onboarding_subtitle)
                )
            }
            val requestManager = Glide.with(backgroundImage)
            // A large screen requests the desktop landscape rendition of the image and anything
            // else the portrait mobile one, both via formatUrl.
            val resizeParameter = if (context?.isLargeScreen() == true) {
                "t_editorial_landscape_3_4_desktop_2x"
            } else {
                "t_portrait_mobile"
            }
            requestManager
                .load(
                    getPageModel().image.formatUrl(resizeParameter)
                )
                .transform(RoundedCorners(100))
                .into(backgroundImage)
            title.text = getPageModel().title
            subtitle.text = getPageModel().subtitle
            // One branch per page type; other page types get only the image and text.
            when (val model = getPageModel()) {
                is OnBoardingStadiumLocalizationPageUiModel -> {
                    permissionButton.visibility = View.VISIBLE
                    permissionButton.text = model.buttonText
                    permissionButton.setOnClickListener {
                        // The permission button on the localization page asks for fine location
                        // through the same launcher.
                        permissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
                    }
                }

                is OnBoardingStadiumLoginPageUiModel -> {
                    button.visibility = View.VISIBLE
                    button.text = model.buttonText
                    // The safe cast means the click does nothing if the parent does not implement
                    // IStadiumLoginNavigator.
                    button.setOnClickListener {
                        (parentFragment as? IStadiumLoginNavigator)?.navigateToSkipLogin()
                    }
                }

                is OnBoardingStadiumNotificationPageUiModel -> {
                    button.visibility = View.VISIBLE
                    button.text = model.buttonText
                    button.setOnClickListener {
                        (parentFragment as? IStadiumLoginNavigator)?.navigateToHome()
                    }
                }

                is OnBoardingClubNotificationPageUiModel -> {
                    button.visibility = View.VISIBLE
                    button.text = model.buttonText
                    button.setOnClickListener {
                        (parentFragment as? OnBoardingContainerActivity?)?.goToNextStep()
                    }
                }

                is OnBoardingClubLoginPageUiModel -> {
                    button.visibility = View.VISIBLE
                    button.text = model.buttonText
                    button.setOnClickListener {
                        (parentFragment as? OnBoardingContainerActivity)?.loginClicked()
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * Returns null on the club flavor; on the stadium flavor, known page types get fixed routes
     * and any other gets a step route, e.g. position 2 gives "stadium/onboarding/step3".
     */
    override fun getShareInfo(): NamedRoute? {
        if (!resources.getBoolean(R.bool.is_stadium_app_flavor)) {
            return null
        }
        return when (getPageModel()) {
            is OnBoardingStadiumLocalizationPageUiModel -> NamedRoute.Geolocalization(
                "stadium/onboarding/geolocalization"
            )

            is OnBoardingStadiumNotificationPageUiModel -> NamedRoute.Notifications(
                "stadium/onboarding/notifications"
            )

            is OnBoardingStadiumLoginPageUiModel -> NamedRoute.Login("stadium/onboarding/login")
            else -> NamedRoute.Step(
                "stadium/onboarding/step${pagePosition + 1}"
            )
        }
    }

    // Binds the page layout, failing with the name of the first missing view
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val view = inflater.inflate(R.layout.fragment_onboarding_page, container, false)
        // id always holds the view being looked up, so after a failed lookup it names that view;
        // if only title is missing, the message reports R.id.title.
        var id = R.id.background_image
        val backgroundImage = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
        if (backgroundImage != null) {
            id = R.id.button
            val button = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
            if (button != null) {
                id = R.id.subtitle
                val subtitle = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                if (subtitle != null) {
                    id = R.id.permission_button
                    val permissionButton = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                    if (permissionButton != null) {
                        id = R.id.title
                        val title = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                        if (title != null) {
                            // The layout root must be a LinearLayout, or this cast throws.
                            return OnboardingPageBinding(
                                view as LinearLayout,
                                backgroundImage,
                                button,
                                subtitle,
                                permissionButton,
                                title
                            )
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups returned null.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
