/*
 * Holds the launch settings for one player session and lets them pass between Android components
 * as a Parcelable. The Parcel constructor must read the same seven fields, in the same order, that
 * writeToParcel writes, and CREATOR hands each incoming parcel to that constructor. Fields outside
 * that sequence, such as videoIds, the deep links and daiImaAdTagParameters, are not carried and
 * keep their initial values after unparceling.
 */
package com.renrovo.divacorelib.models.testapp

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

/**
 * Represents diva launch parameters
 */
@SuppressLint("ParcelCreator")
class DivaParameter : Parcelable {
    var videoIds: List<String> = listOf()
    var videoId: String? = null
    var configurationFileUrl: String? = null
    var preferredAudioTrackName: String? = null
        private set
    var defaultClosedCaptionName: String? = null
        private set
    var relativeDeepLink: String? = null
        private set
    var absoluteDeepLink: String? = null
        private set
    var daiImaAdTagParameters: HashMap<String, String>? = null
    var entitlementUser: String? = null
        private set
    var csParams: HashMap<String, String>? = null

    /**
     * Builds a new map from csParams, mapping each key to its value or to an empty string when the
     * value is null. csParams must be set before this is read, or the !! throws.
     */
    val csParamsAsHashMap: HashMap<String, String>
        get() {
            val map = hashMapOf<String, String>()
            for (k in csParams!!.keys) {
                map[k] = csParams!![k] ?: ""
            }
            return map
        }

    var hdrMode: Boolean? = null

    constructor(parcel: Parcel) {
        this.preferredAudioTrackName = parcel.readString()
        this.defaultClosedCaptionName = parcel.readString()
        this.configurationFileUrl = parcel.readString()
        this.videoId = parcel.readString()
        this.entitlementUser = parcel.readString()
        // readMap fills the map it is given, so an empty one has to exist before the call.
        this.csParams = HashMap()
        parcel.readMap(csParams!!, null)
        // hdrMode was written with writeSerializable, so it is read back that way and cast, and a
        // written null comes back as null.
        this.hdrMode = parcel.readSerializable() as Boolean?
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.preferredAudioTrackName)
        dest.writeString(this.defaultClosedCaptionName)
        dest.writeString(this.configurationFileUrl)
        dest.writeString(this.videoId)
        dest.writeString(this.entitlementUser)
        dest.writeMap(csParams)
        dest.writeSerializable(hdrMode)
    }

    companion object CREATOR : Parcelable.Creator<DivaParameter> {
        override fun createFromParcel(parcel: Parcel): DivaParameter {
            return DivaParameter(parcel)
        }

        override fun newArray(size: Int): Array<DivaParameter?> {
            return arrayOfNulls(size)
        }
    }
}
