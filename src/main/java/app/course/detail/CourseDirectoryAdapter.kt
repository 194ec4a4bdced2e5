/*
 * Renders a two-level course directory of CourseKpoint rows, with level-1 headers showing a child
 * count and level-2 lessons, and tracks one highlighted lesson. The first highlight is chosen
 * inside convert: the first bound level-2 row whose id matches selectKpointId, or the row at
 * layout position 1 when no id is set, becomes selectKpoint and is reported to the listener with
 * false. After that, selectItem moves the highlight on taps, rebinds the old and new positions and
 * reports with true. Rows other than the selected one are colored by finishFlag.
 */
package app.course.detail

import android.content.res.ColorStateList
import android.os.Build
import android.view.View
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.zallerel.health_consultant.course.R
import com.zallerel.health_consultant.course.entity.CourseKpoint
import kotlinx.android.synthetic.main.course_item_video_diractory_level1.view.*
import kotlinx.android.synthetic.main.course_item_video_diractory_level2.view.*

class CourseDirectoryAdapter:BaseMultiItemQuickAdapter<MultiItemEntity,BaseViewHolder>(mutableListOf<MultiItemEntity>()){

    // A value of 0 or less means no saved kpoint, so convert falls back to the level-2 row for
    // which helper.layoutPosition is 1.
    private var selectKpointId = 0L

    // Null until convert or selectItem picks a lesson; while it is null, every level-2 bind keeps
    // looking for the initial selection.
    private var selectKpoint: CourseKpoint? = null
    // Adapter position of selectKpoint, used by selectItem to rebind the row that loses its
    // highlight.
    private var selectPosition = 0
    // Receives the chosen kpoint and whether it came from a tap (true) or from binding (false).
    private var onKpointSelectedListener : ((CourseKpoint,Boolean)-> Unit)? = null

    init {
        addItemType(CourseKpoint.TYPE_LEVEL_1,R.layout.course_item_video_diractory_level1)
        addItemType(CourseKpoint.TYPE_LEVEL_2,R.layout.course_item_video_diractory_level2)
        // Runs on the empty initial list; the fragment calls expandAll again once data is set.
        expandAll()
    }

    fun setSelectKpointId(kpointId:Long){
        selectKpointId = kpointId
        // Rebinds every row so convert can match the new id while selectKpoint is still null.
        notifyDataSetChanged()
    }

    fun setOnKpointSelectedListener(listener:(kpoint:CourseKpoint,justForward:Boolean)->Unit){
        this.onKpointSelectedListener = listener
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        val itemView = helper.itemView
        // Every item is cast to CourseKpoint, so any other MultiItemEntity type would throw
        // ClassCastException here.
        val kpointEntity = (item as CourseKpoint)
        when(item.itemType){
            CourseKpoint.TYPE_LEVEL_1 ->{
                itemView.viewLeve1Title.text = kpointEntity.name
                // A null child list counts as 0, and three children give "共3节".
                itemView.viewLevel1Count.text = "共${kpointEntity.courseKpointList?.size ?:0 }节"
            }
            else ->{
                itemView.viewLevel2Title.text = kpointEntity.name
                // isfree 0 shows the state marker, and any other value hides it.
                itemView.viewLevel2State.visibility = when(kpointEntity.isfree){
                    0 -> View.VISIBLE
                    else -> View.GONE
                }
                // When the list starts with an expanded level-1 header, position 1 is that
                // header's first lesson. Because selectKpoint is set here, the automatic selection
                // and its callback happen only once.
                if(null == selectKpoint && helper.layoutPosition == 1 && selectKpointId <= 0){
                    itemView.viewLevel2Title.setTextColor(ContextCompat.getColor(itemView.context,R.color.colorAccent))
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        itemView.viewLevel2Title.compoundDrawableTintList = ColorStateList.valueOf(ContextCompat.getColor(itemView.context,R.color.colorAccent))
                    }
                    selectKpoint = kpointEntity
                    selectPosition = helper.layoutPosition
                    onKpointSelectedListener?.invoke(kpointEntity,false)
                }else if( null == selectKpoint && selectKpointId == kpointEntity.id){
                    itemView.viewLevel2Title.setTextColor(ContextCompat.getColor(itemView.context,R.color.colorAccent))
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        itemView.viewLevel2Title.compoundDrawableTintList = ColorStateList.valueOf(ContextCompat.getColor(itemView.context,R.color.colorAccent))
                    }
                    selectKpoint = kpointEntity
                    selectPosition = helper.layoutPosition
                    onKpointSelectedListener?.invoke(kpointEntity,false)
                }else{
                    // Once a selection exists, rows are matched by id rather than position, so the
                    // highlight follows the lesson when expand or collapse shifts the rows.
                    if(null != selectKpoint && selectKpoint!!.id==kpointEntity.id){
                        itemView.viewLevel2Title.setTextColor(ContextCompat.getColor(itemView.context,R.color.colorAccent))
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                            itemView.viewLevel2Title.compoundDrawableTintList = ColorStateList.valueOf(ContextCompat.getColor(itemView.context,R.color.colorAccent))
                        }
                    }else{
                        // finishFlag 0 draws the title in gray, and any other value draws it in
                        // black. The drawable tint is applied only on API 23 and above, where
                        // compoundDrawableTintList is available.
                        if(kpointEntity.finishFlag == 0){
                            itemView.viewLevel2Title.setTextColor(ContextCompat.getColor(itemView.context,R.color.color_gray_7575))
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                                itemView.viewLevel2Title.compoundDrawableTintList = ColorStateList.valueOf(ContextCompat.getColor(itemView.context,R.color.color_gray_7575))
                            }
                        }else{
                            itemView.viewLevel2Title.setTextColor(ContextCompat.getColor(itemView.context,android.R.color.black))
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                                itemView.viewLevel2Title.compoundDrawableTintList = ColorStateList.valueOf(ContextCompat.getColor(itemView.context,android.R.color.black))
                            }
                        }
                    }
                }
            }
        }
    }

    fun selectItem(position:Int){
        // Out-of-range positions are ignored, with no change of selection and no callback.
        if( 0 <= position && data.size > position){
            selectKpoint = data[position] as CourseKpoint
            // 刷新已经选择的item
            if(0 <= selectPosition && data.size > selectPosition){
                // Rebinding the old row lets convert draw it unhighlighted, since its id no longer
                // matches selectKpoint.
                notifyItemChanged(selectPosition)
            }
            selectPosition = position
            notifyItemChanged(selectPosition)
            onKpointSelectedListener?.invoke(selectKpoint!!,true)
        }
    }

}
