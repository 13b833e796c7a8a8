package app.analytics4;

/**
 * Holds parameter values rather than keys. They are compile-time constants as well, so callers
 * must be recompiled to see a changed value.
 */
public final class PlaybackValues {


    /**
    * Values stored with the ad_type key
    */
    public static final class AdPosition {


    	/**
    	* Gets sent when pre adroll was played
    	*/
    	public static final String pre = "pre";


    	/**
    	* Gets sent when post adroll was played
    	*/
    	public static final String post = "pos";


    	/**
    	* Gets when mid adroll was played
    	*/
    	public static final String mid = "mid";


    	/**
    	 * These are the values sent under AnalyticsEvents.AdEvents.adType (ad_type).
    	 */
    	public static final AdPosition instance = new AdPosition();

    	/**
    	 * Private; the instance above is the only AdPosition.
    	 */
    	private AdPosition() {
    	}
    }


    /**
    * Values for orientation keys
    */
    public static final class Orientation {


    	/**
    	* Gets sent when the fullscreen is in portrait mode
    	*/
    	public static final String portrait = "portrait";


    	/**
    	* Gets sent when the fullscreen is in landscape mode
    	*/
    	public static final String landscape = "landscape";


    	/**
    	 * Values for orientation parameters, such as the one reported with display_orientation.
    	 */
    	public static final Orientation instance = new Orientation();

    	private Orientation() {
    	}
    }


    /**
    * Values for video type keys
    */
    public static final class VideoType {


    	/**
    	* Gets sent when a 360 video starts
    	*/
    	public static final String threeSixty = "360";


    	/**
    	* Gets sent when a standard video starts
    	*/
    	public static final String standard = "standard";


    	/**
    	 * threeSixty has the same text, 360, as ContentType.threeSixty. Editing only one of them
    	 * makes the two differ.
    	 */
    	public static final VideoType instance = new VideoType();

    	private VideoType() {
    	}
    }


    /**
    * Values for generic parameter keys
    */
    public static final class GenericType {


    	/**
    	* Defines the generic type
    	*/
    	public static final String generic = "generic";


    	/**
    	 * Holds only the single generic value.
    	 */
    	public static final GenericType instance = new GenericType();

    	private GenericType() {
    	}
    }


    /**
    * Values for content type
    */
    public static final class ContentType {


    	/**
    	* Defines a single video mode
    	*/
    	public static final String single = "single";


    	/**
    	* Defines a multicam video mode
    	*/
    	public static final String multicam = "multicam";


    	/**
    	* Defines a 360 multicam video mode
    	*/
    	public static final String multicam360 = "multicam_360";


    	/**
    	* Defines a multiview video mode
    	*/
    	public static final String multiview = "multiview";


    	/**
    	* Defines a modal video mode
    	*/
    	public static final String modal = "modal";


    	/**
    	* Defines a 360 video mode
    	*/
    	public static final String threeSixty = "360";


    	/**
    	* Defines a VR video mode
    	*/
    	public static final String vr = "vr";


    	/**
    	* Defines a chromecast video mode
    	*/
    	public static final String chromecast = "chromecast";


    	/**
    	* Defines a 360 modal video mode
    	*/
    	public static final String modal360 = "modal_360";


    	/**
    	* Defines a modal vr video mode
    	*/
    	public static final String modalVr = "modal_vr";


    	/**
    	* Defines a highlights video mode
    	*/
    	public static final String highlights = "highlights";


    	/**
    	* Defines an unknown video mode
    	*/
    	public static final String unknown = "unknown";


    	/**
    	 * The unknown value is its own text and is not used as an empty placeholder.
    	 */
    	public static final ContentType instance = new ContentType();

    	private ContentType() {
    	}
    }


    /**
    * Values for drm type
    */
    public static final class DrmType {


    	/**
    	* Defines no DRM used
    	*/
    	public static final String none = "none";


    	/**
    	* Defines that widevine is used
    	*/
    	public static final String widevine = "widevine";


    	/**
    	* Defines that playready is used
    	*/
    	public static final String playready = "playready";


    	/**
    	* Defines that fairplay is used
    	*/
    	public static final String fairplay = "fairplay";


    	/**
    	* Defines that aes is used
    	*/
    	public static final String aes = "aes";


    	/**
    	 * none is a literal value naming no DRM, not a missing value.
    	 */
    	public static final DrmType instance = new DrmType();

    	private DrmType() {
    	}
    }

}
