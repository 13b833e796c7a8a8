/*
 * Describes a camera with an id, name, description, NormalX and NormalY coordinates, a rotation in
 * degrees and an asset key, and builds one from JSON. The companion's fromJson forwards to parse,
 * which returns null instead of throwing when a required field is absent or unreadable.
 */
package app.config6

import com.renrovo.divamobilelib.extensions.getMandatoryString
import org.json.JSONObject

data class PitchViewCameraModel(
    val id: String,
    val name: String,
    val description: String,
    val normalX: Float,
    val normalY: Float,
    val rotationDeg: Float,
    val assetKey: String,
) {

    /**
     * Never true for any instance.
     */
    val isLocked: Boolean
        get() = false

    fun getAssetKeyValue(): String = assetKey

    companion object PitchViewCameraParser {
        fun fromJson(json: JSONObject): PitchViewCameraModel? = parse(json)

        /**
         * Id, NormalX, NormalY, RotationDeg and AssetKey are required, and a failure on any of
         * them gives null. Name and Description fall back to empty. The numbers are read as
         * doubles and narrowed to Float.
         */
        fun parse(json: JSONObject) : PitchViewCameraModel? {
            val id = (try { json.getMandatoryString("Id") } catch (e: Exception) { null }) ?: return null
            val name = (try { json.getMandatoryString("Name") } catch (e: Exception) { null }) ?: ""
            val description = (try { json.getMandatoryString("Description") } catch (e: Exception) { null }) ?: ""
            val normalX = (try { json.getDouble("NormalX").toFloat() } catch (e: Exception) { null }) ?: return null
            val normalY = (try { json.getDouble("NormalY").toFloat() } catch (e: Exception) { null }) ?: return null
            val rotationDeg = (try { json.getDouble("RotationDeg").toFloat() } catch (e: Exception) { null }) ?: return null
            val assetKey = (try { json.getMandatoryString("AssetKey") } catch (e: Exception) { null }) ?: return null

            return PitchViewCameraModel(id, name, description, normalX, normalY, rotationDeg, assetKey)
        }
    }

}
