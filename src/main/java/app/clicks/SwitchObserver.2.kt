// Branches of SwitchObserver (the lambda group in SwitchObserver.kt) and their imports, out of the build while
// the classes they cast to do not compile; each goes back into SwitchObserver.kt when its class does.
package app.clicks
import app.matches2.BoSourceLogger
import app.matches2.DataSourceGetter
import app.matches2.ErrorToastHandler
import app.matches2.FragmentAttacher
import app.matches2.VideoDetailsFragment
import com.renrovo.divaboadapter.e_2
import com.renrovo.divaboadapter.g_2
            else -> {
                val fragment = target as VideoDetailsFragment
                val video = o as VideoNewsUi
                // The video screen may rotate with the sensor in any direction while this branch
                // runs.
                fragment.requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
                // cs1 carries the content id and cs2 the locale. The same pair is also set on the
                // adapter after C runs.
                val extraParams = g_2(
                    customDataComponents = hashMapOf(
                        "cs1" to video.entity.contentId(),
                        "cs2" to (fragment.analytics3.value as LocaleManager).getLocale()
                    ),
                    deepLinkType = DeepLinkType.relative,
                    contentIdentityTracker = MetadataIdentity,
                    router = fragment
                )
                val adapter = e_2(
                    fragment.requireContext(),
                    BindingAdapters.lifecycleScopeOf(fragment)
                )
                adapter.C(
                    url = video.settingsUrl,
                    lang = (fragment.analytics3.value as LocaleManager).getLocale(),
                    videoIdentifier = video.id,
                    source = (fragment.dataSource.value as SessionInfo).getNetwork(),
                    bag = DataSourceGetter(fragment),
                    errorTitle = fragment.getString(R.string.fn_general_error_not_available_content),
                    divaExtraParamsMobile = extraParams,
                    errorHandler = ErrorToastHandler(fragment),
                    tracker = BoSourceLogger,
                    fragmentProvider = FragmentAttacher(fragment)
                )
                adapter.l().a("cs1", video.entity.contentId())
                adapter.l().a("cs2", (fragment.analytics3.value as LocaleManager).getLocale())
            }
