/*
 * Builds the pitch view from a JSON configuration as a map of image keys to URLs plus a list of
 * camera models, then resolves which image each camera uses. fromJson returns null as soon as
 * AssetsList, Cameras, Assets, a MOBILE asset or its Images object cannot be read, and it drops
 * cameras that fail to parse. Each image lookup tries a camera-specific key, then a Default_ key,
 * then falls back to an empty string.
 */
package app.config6

import com.renrovo.divamobilelib.extensions.jsonObjects
import org.json.JSONObject

data class PitchViewModel(val images: Map<String, String>, val cameras: List<PitchViewCameraModel>) {
    val cameraList: List<PitchViewCameraModel> get() = cameras

    companion object {
        fun fromJson(json: JSONObject): PitchViewModel? {
            val assetsList = try {
                json.getJSONObject("AssetsList")
            } catch (e: Exception) {
                return null
            } ?: return null

            val camerasFromJson = try {
                json.getJSONArray("Cameras")
            } catch (e: Exception) {
                return null
            } ?: return null

            val assetsListArray = try {
                assetsList.getJSONArray("Assets")
            } catch (e: Exception) {
                return null
            } ?: return null

            // Cerca il primo asset destinato al target MOBILE
            val assetMobile = assetsListArray.jsonObjects().filterIsInstance<JSONObject>().firstOrNull { obj ->
                val targetValue = try {
                    obj.getString("Target")
                } catch (e: Exception) {
                    null
                }
                // An asset with no readable Target string counts as no match, so only the first
                // asset whose Target is exactly "MOBILE" is used.
                targetValue == "MOBILE"
            } ?: return null

            val imagesLight = try {
                assetMobile.getJSONObject("Images")
            } catch (e: Exception) {
                return null
            } ?: return null

            // Copies every key of the Images object with its string value, such as "Bg" or
            // "Default_Lightbeam".
            val images = imagesLight.keys().asSequence().associateWith { key -> imagesLight.getString(key) }

            val cameras = camerasFromJson.jsonObjects().filterIsInstance<JSONObject>().mapNotNull {
                PitchViewCameraModel.fromJson(it)
            }

            return PitchViewModel(images.toMutableMap(), cameras)
        }
    }

    fun collectAssetUrls(): MutableList<String> {
        val allImageUrls = mutableListOf<String>()
        // The background is added even when it is an empty string, but lightbeam and state images
        // are added only when non-empty, for each camera in order.
        allImageUrls.add(getBackgroundImage())

        val stateAssets = cameras.map { camera ->
            (getLightbeamImage(camera)).ifEmpty { null }?.let { allImageUrls.add(it) }

            val cameraStateAssets = CameraState.values().map { state ->
                (getStateImage(camera, state)).ifEmpty { null }?.let { allImageUrls.add(it) }
            }
            return@map cameraStateAssets
        }
        return allImageUrls
    }

    fun getBackgroundImage(): String = images["Bg"] ?: ""

    /**
     * For a camera asset key K and a state value V, this looks up "K_V", then "Default_V", then
     * returns "".
     */
    fun getStateImage(cam: PitchViewCameraModel, state: CameraState) =
        images["${cam.getAssetKeyValue()}_${state.value}"]
            ?: images["Default_${state.value}"] ?: ""

    fun getLightbeamImage(cam: PitchViewCameraModel) =
        images["${cam.getAssetKeyValue()}_Lightbeam"] ?: images["Default_Lightbeam"] ?: ""


}
