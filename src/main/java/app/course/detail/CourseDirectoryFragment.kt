/*
 * Hosts the course directory list for a CourseDetailEntity passed through its arguments and passes
 * lesson selections on to a registered listener. onViewCreated always sets up the RecyclerView
 * with a CourseDirectoryAdapter. Only if the entity was read in onCreate does it then load the
 * kpoint list, expand it and apply the last viewed kpoint id. Taps on level-1 rows toggle
 * expansion, taps on other rows go to selectItem, and both tapped and automatic selections pass
 * through forwardKpointSelected.
 */
package app.course.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import cn.torlaro.module_arch.architecture.mvvm.BaseFragmentMVVM
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.IExpandable
import com.zallerel.health_consultant.course.R
import com.zallerel.health_consultant.course.entity.CourseDetailEntity
import com.zallerel.health_consultant.course.entity.CourseKpoint
import kotlinx.android.synthetic.main.course_frag_directory.*

class CourseDirectoryFragment :BaseFragmentMVVM() {

    private var courseDetail : CourseDetailEntity? = null

    companion object {
        fun newInstance(courseEntity: CourseDetailEntity):CourseDirectoryFragment{
            return CourseDirectoryFragment().apply {
                arguments = bundleOf(
                    "data" to courseEntity
                )
            }
        }
    }

    // A listener set after the first bind misses the automatic selection, because the adapter
    // reports that selection only once.
    private var onKpointSelectedListener: ((CourseKpoint, Boolean) -> Unit)? = null

    /**
     * @param justForward true 为点击选择的item，false 为列表绑定时自动选中的item
     */
    private fun forwardKpointSelected(kpoint: CourseKpoint, justForward:Boolean) {
        onKpointSelectedListener?.invoke(kpoint, justForward)
    }

    fun setOnKpointSelectedListener(listener: (CourseKpoint, Boolean) -> Unit) {
        onKpointSelectedListener = listener
    }

    // Created in setupRecyclerView, which runs before the null check in onViewCreated, so the list
    // and its click handling exist even when no course was passed.
    private lateinit var directoryAdapter:CourseDirectoryAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        courseDetail = arguments?.getParcelable("data")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.course_frag_directory,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        if (null == courseDetail) return
        bindDirectoryData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupRecyclerView(){
        viewDirectoryList.layoutManager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
        directoryAdapter = CourseDirectoryAdapter()
        viewDirectoryList.adapter = directoryAdapter
        directoryAdapter.setOnKpointSelectedListener{ kpoint , justForward ->
            forwardKpointSelected(kpoint,justForward)
        }
        directoryAdapter.setOnItemClickListener(object :BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // A level-1 row collapses if expanded and expands if collapsed, both animated; the
                // isExpandable checks skip items that are not IExpandable.
                if(directoryAdapter.getItemViewType(position) == CourseKpoint.TYPE_LEVEL_1){
                    if(directoryAdapter.isExpandable(directoryAdapter.getItem(position))&&!(directoryAdapter.getItem(position) as IExpandable<*>).isExpanded)
                        directoryAdapter.expand(position,true)
                    else if(directoryAdapter.isExpandable(directoryAdapter.getItem(position))){
                        directoryAdapter.collapse(position,true)
                    }
                }else {
                    // Any row that is not level 1 goes to selectItem, which reports the kpoint
                    // with justForward true.
                    directoryAdapter.selectItem(position)
                }
            }

        })
    }

    private fun bindDirectoryData(){
        // courseDetail is non-null here because onViewCreated returns before this call when it is
        // null.
        directoryAdapter.setNewData(courseDetail!!.courseKpointList)
        // Expands every header so all lessons take layout positions before the initial selection
        // is resolved in convert.
        directoryAdapter.expandAll()
        // The id is set after the data, and a lastKpointId of 0 or less makes the adapter select
        // the row for which helper.layoutPosition is 1.
        directoryAdapter.setSelectKpointId(courseDetail!!.lastKpointId)
    }

}
