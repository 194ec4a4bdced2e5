/*
 * Shows one image whose URL comes in as an intent extra, and fades in and out on Android 5.0 and
 * later. start launches the screen directly, and buildIntent returns the same intent for the
 * caller to start. onCreate reads the extra and loads it with loadAsImg. If the URL is empty, it
 * shows a toast and closes instead. Tapping outside the photo also closes the screen.
 */
package cn.torlaro.common_imgload

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.transition.Fade
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import cn.torlaro.common_imgload.extend.loadAsImg
import kotlinx.android.synthetic.main.activity_photo_view.*

class PhotoViewActivity : AppCompatActivity() {
    companion object {
        const val IMAGE_URL = "imageUrl"
        const val TRANSITION_NAME = "imageView"
        fun start(context: Context, url: String) {
            val intent = Intent(context, PhotoViewActivity::class.java)
            intent.putExtra(IMAGE_URL, url)
            context.startActivity(intent)
        }

        /**
         * Builds the same intent as start without launching it, so the caller decides how and when
         * to start it.
         */
        fun buildIntent(context: Context, url: String): Intent {
            val intent = Intent(context, PhotoViewActivity::class.java)
            intent.putExtra(IMAGE_URL, url)
            return intent
        }
    }

    // Stays empty until onCreate reads the extra, and stays empty if the extra is absent.
    var url: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //设置进入时的动画
        //安卓版本进行判断，5.x以上才能使用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The same Fade is used for entering and leaving this window.
            window.enterTransition = Fade()
            //设置退出时的动画
            window.exitTransition = Fade()
        }

        setContentView(R.layout.activity_photo_view)
        // A missing extra becomes an empty string, so the single emptiness check below covers both
        // the missing and the blank case.
        url = intent.getStringExtra(IMAGE_URL) ?: ""
        if (url.isNullOrEmpty()) {
            Toast.makeText(this, "图片地址异常", Toast.LENGTH_SHORT).show()
            // This closes through the transition so the exit fade can play, and the return keeps
            // the empty URL from being loaded.
            supportFinishAfterTransition()
            return
        }
        viewPhoto.loadAsImg(url)
        // Any tap outside the displayed photo closes the screen with the same exit transition.
        viewPhoto.setOnOutsidePhotoTapListener { view ->
            supportFinishAfterTransition()
        }
    }
}
