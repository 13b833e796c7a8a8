package app.analytics4;

/**
 * Pairs the player_mode key with its allowed values.
 */
public final class PlayerModes {


    /**
     * Unlike the other outer classes, this one also has a single private instance.
     */
    public static final PlayerModes instance = new PlayerModes();

    private PlayerModes() {
    }


    /**
    * Keys for the player mode
    */
    public static final class PlayerModeKeys {


    	/**
    	* Identifies the player mode
    	*/
    	public static final String playerMode = "player_mode";


    	/**
    	 * The key whose values are in PlayerModeValues.
    	 */
    	public static final PlayerModeKeys instance = new PlayerModeKeys();

    	private PlayerModeKeys() {
    	}
    }


    /**
    * Values indicating whether the player interface is available in embedded or in fullscreen mode
    */
    public static final class PlayerModeValues {


    	/**
    	* The player is in embedded mode
    	*/
    	public static final String embed = "embed";


    	/**
    	* The player is in multiview embedded mode
    	*/
    	public static final String multiviewEmbed = "multiview_embed";


    	/**
    	* The player is in fullscreen mode
    	*/
    	public static final String fullscreen = "fullscreen";


    	/**
    	* The player is in chromeless mode
    	*/
    	public static final String chromeless = "chromeless";


    	/**
    	 * Only these four values exist for player_mode.
    	 */
    	public static final PlayerModeValues instance = new PlayerModeValues();

    	private PlayerModeValues() {
    	}
    }

}
