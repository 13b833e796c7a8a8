/*
 * Gson model pairing an ImageModel with a type string; only the image has a getter.
 */
package app.model4;

import com.google.gson.annotations.SerializedName;

public final class ImageBlock {

    @SerializedName("image")
    private ImageModel image;

    @SerializedName("type")
    private String type;


    public final ImageModel getImage() {
        return this.image;
    }
}
