/*
 * Gives a fragment its directory RecyclerView, looked up through findView in its current view on
 * each read.
 */
package kotlinx.android.synthetic.main.course_frag_directory

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.zallerel.health_consultant.R
import kotlinx.android.synthetic.findView

val Fragment.viewDirectoryList: RecyclerView get() = findView(R.id.viewDirectoryList)
