/*
 * Converts a possibly null ImageModel into an ImageEntity whose title, thumbnail URL and template
 * URL are never null: a null model or a null field becomes an empty string.
 */
package app.mapper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.model4.ImageModel;
import com.jalleria.core.repositories.distribution.entities.ImageEntity;

public final class ImageEntityMapper {

    @NonNull
    public ImageEntity toImageEntity(@Nullable ImageModel imageDto) {
        // Each field is checked on its own, so one missing value does not blank the others; a null
        // model gives three empty strings.
        String title = imageDto != null ? imageDto.getTitle() : null;
        if (title == null) {
            title = "";
        }
        String thumbnailUrl = imageDto != null ? imageDto.getThumbnailUrl() : null;
        if (thumbnailUrl == null) {
            thumbnailUrl = "";
        }
        String templateUrl = imageDto != null ? imageDto.getTemplateUrl() : null;
        if (templateUrl == null) {
            templateUrl = "";
        }
        return new ImageEntity(title, thumbnailUrl, templateUrl);
    }
}
