/*
 * Holds one video item for the distribution lists. The constructor hands the fields shared by news
 * items to NewsItem and keeps the video-only ones here. The copy methods rebuild the whole object
 * so that only the favourite flag changes. equals, hashCode and toString are written by hand and
 * cover all twenty constructor fields, so any added field has to be added to each of them and to
 * the copy.
 */
package com.jalleria.core.repositories.distribution.entities

import app.category.AccessLevel
import app.category.NewsItem
import app.category.SponsorEntity
import app.category.VideoProvider
import media.VideoDuration
import java.io.Serializable
import java.util.Date

/**
 * Only id, title, createdBy, image, tags, slug, contentDate, type and isFavorite reach NewsItem;
 * description, summary, URLs, status, duration, provider, access, eventId and sponsor live only on
 * this class.
 */
class VideoEntity  constructor(override val id :String, val title :String, val description :String, val summary: String, val createdBy: String?, val image: ImageEntity?, val tags :List<TagEntity>, override val slug: String, val contentDate: Date, val type: String,
                        val isFavorite: Boolean, val videoStatus :String, val videoDuration: VideoDuration?, val selfUrl: String,
                        val settingsUrl: String, val entityCode: String, val videoType: VideoProvider, val accessRights :AccessLevel, val eventId: String?,
                        val sponsor: SponsorEntity?
                       ):NewsItem( id,  title, createdBy,image, tags,slug,contentDate ,type, isFavorite),
    Serializable{

        // Category of the first tag, empty when there are no tags
        val categoryName: String = tags.getOrNull(0)?.title?:""

       /** The same video with only the favourite flag replaced, as the lists mark favourites. */
       fun copy(isFavorite: Boolean): VideoEntity = copy(this, isFavorite)

       companion object{
           // Returns the same video with only the favourite flag replaced
           @JvmStatic
           fun copy(videos: VideoEntity, isFavorite: Boolean):VideoEntity {
               // Arguments follow the constructor order exactly, with the new flag in eleventh
               // place where videos.isFavorite would go; a reordered or added constructor field
               // must be mirrored here.
               return     VideoEntity(videos.id,videos.title,videos.description,videos.summary,videos.createdBy,videos.image,videos.tags,videos.slug,videos.contentDate,videos.type,isFavorite,videos.videoStatus,videos.videoDuration,videos.selfUrl,videos.settingsUrl,
                   videos.entityCode,videos.videoType,videos.accessRights,videos.eventId,videos.sponsor)
           }
       }

       /**
        * Folds every field into the result by multiplying by 31 and adding, so it agrees with
        * equals. Null fields add 0, and isFavorite adds 1 or 0. For example, two videos that
        * differ only in the flag get hashes that differ by exactly 1.
        */
       override fun hashCode(): Int {
           var result = id.hashCode()
           result = 31 * result + title.hashCode()
           result = 31 * result + description.hashCode()
           result = 31 * result + summary.hashCode()
           result = 31 * result + (createdBy?.hashCode() ?: 0)
           result = 31 * result + (image?.hashCode() ?: 0)
           result = 31 * result + tags.hashCode()
           result = 31 * result + slug.hashCode()
           result = 31 * result + contentDate.hashCode()
           result = 31 * result + type.hashCode()
           result = 31 * result + (if (isFavorite) 1 else 0)
           result = 31 * result + videoStatus.hashCode()
           result = 31 * result + (videoDuration?.hashCode() ?: 0)
           result = 31 * result + selfUrl.hashCode()
           result = 31 * result + settingsUrl.hashCode()
           result = 31 * result + entityCode.hashCode()
           result = 31 * result + videoType.hashCode()
           result = 31 * result + accessRights.hashCode()
           result = 31 * result + (eventId?.hashCode() ?: 0)
           result = 31 * result + (sponsor?.hashCode() ?: 0)
           return result
       }
       override fun equals(other: Any?): Boolean {
           if (this === other) return true
           // Comparing runtime classes instead of using an is check means an instance of any
           // subclass is never equal to a plain VideoEntity, which keeps equals symmetric.
           if (javaClass != other?.javaClass) return false

           other as VideoEntity

           if (id != other.id) return false
           if (title != other.title) return false
           if (description != other.description) return false
           if (summary != other.summary) return false
           if (createdBy != other.createdBy) return false
           if (image != other.image) return false
           if (tags != other.tags) return false
           if (slug != other.slug) return false
           if (contentDate != other.contentDate) return false
           if (type != other.type) return false
           // The favourite flag counts toward equality, so copy(true) on an unfavourited video
           // yields an object that is not equal to the original.
           if (isFavorite != other.isFavorite) return false
           if (videoStatus != other.videoStatus) return false
           if (videoDuration != other.videoDuration) return false
           if (selfUrl != other.selfUrl) return false
           if (settingsUrl != other.settingsUrl) return false
           if (entityCode != other.entityCode) return false
           if (videoType != other.videoType) return false
           if (accessRights != other.accessRights) return false
           if (eventId != other.eventId) return false
           if (sponsor != other.sponsor) return false

           return true
       }

       /**
        * Prints every constructor field, including description and both URLs; categoryName is left
        * out because it is derived from tags.
        */
       override fun toString(): String {
           return "VideoEntity(id=$id, title=$title, description=$description, summary=$summary, createdBy=$createdBy, image=$image, tags=$tags, slug=$slug, contentDate=$contentDate, type=$type, isFavorite=$isFavorite, videoStatus=$videoStatus, videoDuration=$videoDuration, selfUrl=$selfUrl, settingsUrl=$settingsUrl, entityCode=$entityCode, videoType=$videoType, accessRights=$accessRights, eventId=$eventId, sponsor=$sponsor)"
       }


   }
