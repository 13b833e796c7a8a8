/*
 * Concatenates per-tag video lists into one list, keeping each inner list's order.
 */
package app.videodetails.ui

import com.jalleria.core.repositories.distribution.entities.VideoEntity

object ListFlattener : (List<List<VideoEntity>>) -> List<VideoEntity> {

    override fun invoke(it: List<List<VideoEntity>>): List<VideoEntity> {
        return it.flatten()
    }
}
