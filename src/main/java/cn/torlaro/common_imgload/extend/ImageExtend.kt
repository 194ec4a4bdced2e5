/*
 * Wraps Glide requests as view extensions so callers load an image in one call. Every function
 * uses placeholder and error ids defaulting to 0 and caches on disk with DiskCacheStrategy.ALL.
 * The ImageView functions load straight into the view with a 500 ms cross-fade. loadAsBackground
 * instead puts the result into a CustomTarget that sets it as the view background.
 * Glide.with(this) ties each request to the lifecycle of the view's host.
 */
package cn.torlaro.common_imgload.extend

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.view.ViewCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.load.engine.DiskCacheStrategy
import java.io.File

/**
 * Accepts any model Glide can load and applies the resulting drawable as the view's background
 * rather than as image content, with no cross-fade.
 */
fun View.loadAsBackground(any: Any, @DrawableRes placeHolder: Int = 0, @DrawableRes error: Int = 0) {
    Glide.with(this).load(any)
        .apply(
            RequestOptions.placeholderOf(placeHolder).error(error)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
        )
        .into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                // Only the loaded drawable reaches the background, because this target leaves the
                // load-started and load-failed callbacks at their defaults. ViewCompat picks the
                // background setter that suits the device's API level.
                ViewCompat.setBackground(this@loadAsBackground, resource)
            }

            // When the request is cleared, the last background stays in place because nothing is
            // reset here.
            override fun onLoadCleared(placeholder: Drawable?) {}
        })
}

/**
 * Kotlin picks this overload when the argument's static type is Int, so the value is loaded as a
 * resource id rather than through the Any overload.
 */
fun ImageView.loadAsImg(
    resId: Int,
    @DrawableRes placeHolder: Int = 0,
    @DrawableRes error: Int = 0
) {
    Glide.with(this)
        .load(resId)
        .apply(
            RequestOptions.placeholderOf(placeHolder).error(error)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
        )
        .transition(DrawableTransitionOptions().crossFade(500))
        .into(this)
}

/**
 * Named differently from the other loaders. A File passed to loadAsImg instead goes to the Any
 * overload.
 */
fun ImageView.loadImg(
    file: File,
    @DrawableRes placeHolder: Int = 0,
    @DrawableRes error: Int = 0
) {
    Glide.with(this)
        .load(file)
        .apply(
            RequestOptions.placeholderOf(placeHolder).error(error)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
        )
        .transition(DrawableTransitionOptions().crossFade(500))
        .into(this)
}


/**
 * Chosen over the Any overload whenever the argument is statically a String.
 */
fun ImageView.loadAsImg(
    url: String,
    @DrawableRes placeHolder: Int = 0,
    @DrawableRes error: Int = 0
) {
    Glide.with(this)
        .load(url)
        .apply(
            RequestOptions.placeholderOf(placeHolder).error(error)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
        )
        .transition(DrawableTransitionOptions().crossFade(500))
        .into(this)
}

fun ImageView.loadAsImg(
    bitmap: Bitmap,
    @DrawableRes placeHolder: Int = 0,
    @DrawableRes error: Int = 0
) {
    Glide.with(this)
        .load(bitmap)
        .apply(
            RequestOptions.placeholderOf(placeHolder).error(error)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
        )
        .transition(DrawableTransitionOptions().crossFade(500))
        .into(this)
}

fun ImageView.loadAsImg(
    uri: Uri,
    @DrawableRes placeHolder: Int = 0,
    @DrawableRes error: Int = 0
) {
    Glide.with(this)
        .load(uri)
        .apply(
            RequestOptions.placeholderOf(placeHolder).error(error)
                .diskCacheStrategy(DiskCacheStrategy.ALL)

        )
        .transition(DrawableTransitionOptions().crossFade(500))
        .into(this)
}

/**
 * Used for any model whose static type is not Int, String, Bitmap or Uri. Glide then chooses a
 * loader from the runtime type.
 */
fun ImageView.loadAsImg(
    model: Any,
    @DrawableRes placeHolder: Int = 0,
    @DrawableRes error: Int = 0
) {
    Glide.with(this)
        .load(model)
        .apply(
            RequestOptions.placeholderOf(placeHolder).error(error)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
        )
        .transition(DrawableTransitionOptions().crossFade(500))
        .into(this)
}
