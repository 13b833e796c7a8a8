// Branches of SwitchObserver (the lambda group in SwitchObserver.kt) and their imports, out of the build while
// the classes they cast to do not compile; each goes back into SwitchObserver.kt when its class does.
package app.clicks
import androidx.lifecycle.lifecycleScope
import app.matches2.BoSourceLogger
import app.matches2.DataSourceGetter
import app.matches2.ErrorToastHandler
import app.matches2.FragmentAttacher
import app.matches2.VideoDetailsFragment
import com.renrovo.divaboadapter.DivaBoAdapterMobile
import com.renrovo.divaboadapter.DivaExtraParamsMobile
            else -> {
                val fragment = target as VideoDetailsFragment
                val video = o as VideoNewsUi
                // The video screen may rotate with the sensor in any direction while this branch
                // runs.
                fragment.requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
                // cs1 carries the content id and cs2 the locale. The same pair is also set on the
                // adapter after createDivaFragment runs.
                val extraParams = DivaExtraParamsMobile(
                    networkError = fragment.getString(R.string.fn_general_error_not_available_content),
                    params = hashMapOf(
                        "cs1" to video.entity.entityCode,
                        "cs2" to fragment.analytics3.getCulture()
                    ),
                    deepLinkType = DeepLinkType.relative,
                    videoMetaDataMap = MetadataIdentity,
                    divaListener = fragment
                )
                val adapter = DivaBoAdapterMobile(
                    fragment.requireContext(),
                    fragment.lifecycleScope
                )
                adapter.createDivaFragment(
                    adapterSettingsUrl = video.settingsUrl,
                    langCountryCode = fragment.analytics3.getCulture(),
                    videoId = video.id,
                    userExternalId = fragment.dataSource.getNetwork(),
                    getCurrentUserAccountAccessToken = { DataSourceGetter(fragment)() ?: "" },
                    sharedKey = null,
                    conf = extraParams,
                    onError = ErrorToastHandler(fragment),
                    onAttached = BoSourceLogger,
                    onSuccess = FragmentAttacher(fragment)
                )
                adapter.stringResolver.putString("cs1", video.entity.entityCode)
                adapter.stringResolver.putString("cs2", fragment.analytics3.getCulture())
            }
