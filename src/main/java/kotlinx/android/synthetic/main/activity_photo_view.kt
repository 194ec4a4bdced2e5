/*
 * Gives an activity its viewPhoto PhotoView, found again on every read.
 */
package kotlinx.android.synthetic.main.activity_photo_view

import android.app.Activity
import com.github.chrisbanes.photoview.PhotoView
import com.zallerel.health_consultant.R

val Activity.viewPhoto: PhotoView get() = findViewById(R.id.viewPhoto)
