/*
 * Acts on the option picked in the image source dialog by starting the matching activity from the
 * fragment. The picked entry, options[i], is compared with the three labels in order, so the first
 * label equal to it wins, and an entry that matches none does nothing. Each source uses its own
 * request code, so results can be told apart when they come back to the fragment.
 */
package app.ui.fragments

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.provider.MediaStore
import androidx.core.content.FileProvider
import app.logging3.CrashlyticsLog
import com.jalleria.R
import java.io.File
import java.io.IOException

/**
 * Starts the camera, the gallery or the file picker for the option picked in the image source dialog.
 */
class ImageSourceClickListener(
    val options: Array<CharSequence>,
    val cameraLabel: String,
    val galleryLabel: String,
    val fileSystemLabel: String,
    val fragment: BaseFragment2,
    val dialogBuilder: AlertDialog.Builder
) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        fragment.run {
            // i indexes options; an index outside the array throws.
            when (options[i]) {
                cameraLabel -> {
                    val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    var photoFile: File? = null
                    try {
                        // If creating the file throws an IOException, photoFile stays null and no
                        // camera is started, with nothing logged.
                        photoFile = createImageFile()
                    } catch (e: IOException) {
                        // suppress
                    }

                    if (photoFile != null) {
                        // The FileProvider turns the file into a content URI under the app's
                        // authority, so the camera app can write the photo there without being
                        // handed the file path.
                        val photoUri = FileProvider.getUriForFile(
                            dialogBuilder.context,
                            dialogBuilder.context.getString(R.string.fileprovider_authority),
                            photoFile
                        )
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                        try {
                            startActivityForResult(
                                cameraIntent,
                                21
                            )
                        } catch (e: ActivityNotFoundException) {
                            CrashlyticsLog.logError(
                                "BaseWebFragment",
                                e.message ?: "",
                                e,
                                true
                            )
                        }
                    }
                }
                galleryLabel -> {
                    val galleryIntent =
                        Intent(Intent.ACTION_PICK).apply {
                            type = "image/*"
                        }
                    startActivityForResult(
                        galleryIntent,
                        22
                    )
                }
                fileSystemLabel -> {
                    val fileSystemIntent = Intent(Intent.ACTION_GET_CONTENT).apply {
                        addCategory(Intent.CATEGORY_OPENABLE)
                        type = "image/*"
                    }
                    try {
                        // The chooser lets the user pick among the apps that can return an
                        // openable image; when no activity can be started, the error is logged
                        // instead.
                        startActivityForResult(
                            Intent.createChooser(fileSystemIntent, ""),
                            20
                        )
                    } catch (e: ActivityNotFoundException) {
                        CrashlyticsLog.logError("BaseWebFragment", e.message ?: "", e, true)
                    }
                }
            }
        }
    }
}
