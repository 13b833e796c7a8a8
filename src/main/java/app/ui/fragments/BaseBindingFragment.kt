package app.ui.fragments

import com.jalleria.R
import account2.SessionInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.billing.ContentMonitor
import app.navigation3.AccountService
import app.radio.RadioLanguageViewModel
import app.trackselect.MatchSheetFragment
import com.jalleria.inapppurchase.InAppPurchaseFailureFragment
import org.koin.android.ext.android.inject
import androidx.viewbinding.ViewBinding

/**
 * [BaseBindingFragment] - fragment which inflates and sets its root view from its view binding.
 * In onDestroyView(), [binding] is set to null.
 */
abstract class BaseBindingFragment<ViewBindingType : ViewBinding> : Fragment() {

    val analytics by inject<AccountService>()

    /**
     * Scoped to the activity, so every fragment in the same activity shares one
     * RadioLanguageViewModel and its isPlaybackActive state. The lazy access calls
     * requireActivity(), which throws if the fragment is not attached.
     */
    val liveAudioViewModel by lazy { ViewModelProvider(requireActivity())[RadioLanguageViewModel::class.java] }
    val userManager: SessionInfo by inject()
    val subscriptionManager: ContentMonitor by inject()

    fun isTabletLayout(): Boolean {
        return resources.getBoolean(R.bool.isTabletLayout)
    }

    fun isLandscapeLayout(): Boolean {
        return resources.getBoolean(R.bool.isLandscapeLayout)
    }

    /**
     * Whether this is an [InAppPurchaseFailureFragment], inherited class may override the logic
     */
    open fun isInAppPurchaseFailure() = this is InAppPurchaseFailureFragment

    fun isCompactLayout(): Boolean {
        return resources.getBoolean(R.bool.isCompactLayout)
    }

    private var _binding: ViewBindingType? = null

    /**
     * The binding, or null outside onCreateView..onDestroyView. Subclasses name their own content
     * binding `binding` (private), so the base keeps this name only.
     */
    val viewBinding: ViewBindingType? get() = _binding

    /** Back pressed while this screen is shown: true when the screen consumed it. */
    open fun onBackPressed(): Boolean = false

    /** The activity's back reaches [onBackPressed] while the screen is started; what it leaves goes on to the next. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (onBackPressed()) return
                isEnabled = false
                requireActivity().onBackPressedDispatcher.onBackPressed()
                isEnabled = true
            }
        })
    }

    /**
     * @return view binding for this [Fragment], uses [inflater] for inflating views,
     * [container] - container to inflate UI corresponding to binding.
     */
    abstract fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBindingType

    /**
     * Final, so subclasses provide their view only through createViewBinding. The binding is
     * stored before its root is returned.
     */
    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = createViewBinding(inflater, container)
        this._binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        // Dropping the reference keeps the destroyed view hierarchy from being retained while the
        // fragment itself lives on.
        _binding = null
        super.onDestroyView()
    }


    @CallSuper
    final override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val rootView = requireView()
        val btnToPlayer = rootView.findViewById<View?>(R.id.btn_toPlayer)
        // Hidden until isPlaybackActive delivers a value. Layouts without btn_toPlayer skip all of
        // this, because the lookup returns null.
        btnToPlayer?.visibility = View.GONE
        liveAudioViewModel.isPlaybackActive.observe(viewLifecycleOwner) { playing ->
            btnToPlayer?.let {
                val visibility =
                    if (!playing) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                it.visibility = visibility
            }
        }
        // Each click starts a new observation of isSubscriber(), bound to the view lifecycle. The
        // handler decides whether to call requestRetry.
        btnToPlayer?.setOnClickListener {
            subscriptionManager.isSubscriber()
                .observeNonNull(viewLifecycleOwner, BindingSubscriptionHandler(this), BindingErrorHandler)
        }
        // Live audio opened (the button's requestRetry): the radio's match sheet
        liveAudioViewModel.retrySignal.observe(viewLifecycleOwner) { MatchSheetFragment().show(parentFragmentManager, null) }
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
