@file:Suppress("UNCHECKED_CAST")

package kotlinx.android.synthetic

import android.view.View
import androidx.fragment.app.Fragment

/**
 * The view of id in a fragment's layout, null once its view is gone, as the generated layout
 * accessors gave it.
 */
fun <T> Fragment.findView(id: Int): T = view?.findViewById<View>(id) as T
