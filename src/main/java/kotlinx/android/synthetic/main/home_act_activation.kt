/*
 * Activity getters for the activation screen's toolbar, code input, commit button and no-code
 * text, each found with findViewById on every read.
 */
package kotlinx.android.synthetic.main.home_act_activation

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.zallerel.health_consultant.R

val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.viewEditCode: EditText get() = findViewById(R.id.viewEditCode)
val Activity.viewBtnCommit: TextView get() = findViewById(R.id.viewBtnCommit)
val Activity.viewTvNoActivationCode: TextView get() = findViewById(R.id.viewTvNoActivationCode)
