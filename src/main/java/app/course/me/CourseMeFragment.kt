/*
 * Lists courses in a vertical RecyclerView fed by CourseViewModel, with an empty-state view,
 * load-more paging and a tap that opens the course detail route. When the view is created it
 * registers observers, then builds the adapter and its load-more listener, then requests the first
 * page, so a response finds an adapter to land in. Pages arrive through one LiveData whose flags
 * decide whether rows are replaced or appended and whether paging has ended; from the error event
 * only load-more failures are handled.
 */
package app.course.me

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.torlaro.module_arch.architecture.mvvm.BaseFragmentMVVM
import com.alibaba.android.arouter.facade.annotation.Route
import com.zallerel.health_consultant.course.R
import com.zallerel.health_consultant.course.entity.CourseEntity
import com.zallerel.module_public.widget.ListStateView
import app.course.viewmodel.CourseViewModel
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.course_frag_me_list.*
import kotlinx.android.synthetic.main.course_item_me_list.view.*
import java.math.RoundingMode

@Route(path = "/course/me")
class CourseMeFragment : BaseFragmentMVVM() {

    /**
     * Created on first access through the base class's setViewModel, which first happens in
     * observeViewModel.
     */
    private val viewModel by lazy {
        setViewModel(CourseViewModel::class.java)
    }

    /**
     * Stays null until initRecyclerView runs; every use goes through ?. so calls made earlier do
     * nothing.
     */
    private var adapter: BaseQuickAdapter<CourseEntity, BaseViewHolder>? = null

    private fun loadInitialData(){
        requestCourses()
    }

    private fun initRecyclerView(){
        viewListCourse.layoutManager = LinearLayoutManager(context!!, RecyclerView.VERTICAL, false)

        adapter =  CourseMeAdapter(R.layout.course_item_me_list, mutableListOf())
        val emptyView = ListStateView(context!!).apply {
            showEmptyState("暂无课程")
        }
        // 空布局
        adapter?.setEmptyView(emptyView)
        viewListCourse.adapter = adapter
        // 条目点击跳转课程详情
        adapter?.run{
            setOnItemClickListener(CourseMeItemClickListener)
        }
    }

    private fun observeViewModel() {
        // Only load-more failures are acted on here, by marking the adapter's load-more as failed;
        // other errors are ignored in this fragment.
        viewModel.getErrorEvent().observe(viewLifecycleOwner, Observer {
            if(it.isLoadMore){
                // 加载更多失败
                adapter?.loadMoreFail()
            }
        })

        viewModel.getCourseLiveData().observe(viewLifecycleOwner, Observer {
            if(it.isLoadMore){
                // 追加下一页数据并结束本次加载更多
                adapter?.addData(it.data)
                adapter?.loadMoreComplete()
            }else{
                // 替换为首页数据
                adapter?.setNewData(it.data)
            }
            // Checked after either branch, so a first page that is also the last one ends paging
            // too.
            if(it.isLoadEnd){
                // 没有更多数据
                adapter?.loadMoreEnd()
            }
        })

    }

    /**
     * Must run after initRecyclerView, because with a null adapter the apply block is skipped and
     * no paging is wired. The next page is requested with the same arguments as the first one.
     */
    private fun setLoadMoreListener(){
        adapter?.apply {
            setOnLoadMoreListener({
                viewModel.loadMoreCourses("Y", 0L)
            }, viewListCourse)
        }
    }

    private fun initViews(){
        initRecyclerView()
        setLoadMoreListener()
    }

    private fun requestCourses(){
        viewModel.refreshCourses("Y", 0L)
    }

    private class CourseMeAdapter(layoutRes: Int, data: MutableList<CourseEntity>?) : BaseQuickAdapter<CourseEntity, BaseViewHolder>(layoutRes, data){
        override fun convert(helper: BaseViewHolder, item: CourseEntity) {
            helper.itemView.apply {
                if(item.studyKpoint > 0){
                    viewCourseProgress.visibility = View.VISIBLE
                    // Percentage of lessons studied, rounded half-up to a whole number: 1 of 3
                    // gives 33.33 and so 33, while 2 of 3 gives 66.67 and so 67. The label reuses
                    // the value stored in the bar.
                    viewCourseProgress.progress = ((item.studyKpoint.toFloat()/item.lessionNum)*100).toBigDecimal().setScale(0, RoundingMode.HALF_UP).intValueExact()
                    viewTvCourseProgress.text = "${viewCourseProgress.progress}%"
                }else{
                    // Item views are reused across rows, so the bar and the label are reset here
                    // rather than keeping the previous item's progress.
                    viewCourseProgress.progress = 0
                    viewTvCourseProgress.text = "0%"
                }
                Glide.with(viewImgCourse).applyDefaultRequestOptions(RequestOptions().placeholder(R.drawable.image_placeholder_default).error(R.drawable.image_placeholder_default)).asBitmap().load(item.smallLogo).into(viewImgCourse)
                viewTvCourseName.text = item.name
                viewTvSubTitle.text = item.title

            }
        }
    }

    /**
     * A stateless object: it reads the tapped course from the adapter passed in and opens the
     * detail route with that course's id.
     */
    private object CourseMeItemClickListener : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            val courseInfo = adapter.getItem(position) as CourseEntity
            ARouter.getInstance().build("/course/detail")
                .withLong("courseId", courseInfo.id)
                .navigation()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.course_frag_me_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ImmersionBar.with(this).run {
            statusBarDarkFont(true)
            init()
        }
        observeViewModel()
        initViews()
        loadInitialData()
    }



    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object

}
