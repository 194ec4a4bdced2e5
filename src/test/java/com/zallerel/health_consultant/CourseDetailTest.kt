/*
 * Drives the course detail screen through the app's own navigation: a class page, then its course
 * list, then the detail with its chapter directory and video player. It checks the directory's
 * collapse and expand, free and locked lessons, the saving of play progress and of the last
 * studied lesson, the directory adapter's selection on its own, and the speed label. Video runs on
 * ShadowMediaPlayer, and waitFor covers network replies.
 */
package com.zallerel.health_consultant

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.course.data.CourseModel
import app.course.detail.CourseDirectoryAdapter
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.flyco.tablayout.SegmentTabLayout
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView
import com.zallerel.health_consultant.course.entity.CourseDetailEntity
import com.zallerel.health_consultant.course.entity.CourseKpoint
import com.zallerel.health_consultant.course.ui.CourseFragment
import com.zallerel.health_consultant.course.ui.detail.CourseDetailAct
import com.zallerel.health_consultant.course.ui.list.ClassesDescAct
import com.zallerel.health_consultant.course.utils.VideoAppBarBehavior
import com.zallerel.health_consultant.course.view.VideoPlayer
import com.zallerel.health_consultant.home.ui.activation.ActivationAct
import home.ui.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

class CourseDetailTest : AppTest() {

    @Before
    fun videos() = listOf("v1", "v2").forEach {
        // Registers both lesson URLs as 60 000 ms media with no preparation delay, so the shadow
        // player has a length for them.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("${server.baseUrl}files/$it.mp4"), ShadowMediaPlayer.MediaInfo(60_000, 0))
    }

    /** Opens the class's page, then the course at row from its list, as the user would. */
    private fun openCourse(classesId: Long, row: Int): CourseDetailAct {
        ARouter.getInstance().build("/course/index").withLong("classesId", classesId).navigation()
        val page = launchNext<ClassesDescAct>()
        // Tab 1 of the class page holds the course list.
        page.findViewById<SegmentTabLayout>(R.id.viewTabLayout).currentTab = 1
        val list = page.supportFragmentManager.fragments.filterIsInstance<CourseFragment>().single().requireView() as RecyclerView
        // Waits both for the data to reach row and for a bound holder at row, since the click
        // needs that row's view.
        waitFor { (list.adapter as BaseQuickAdapter<*, *>).data.size > row && list.findViewHolderForAdapterPosition(row) != null }
        list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        return launchNext()
    }

    private fun CourseDetailAct.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun CourseDetailAct.directory() = findViewById<RecyclerView>(R.id.viewDirectoryList)

    private fun CourseDetailAct.tapLesson(position: Int) {
        directory().findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // idle() runs what the click posted before the caller checks the result.
        idle()
    }

    @Test
    fun detailShowsTheCourseAndItsChaptersAndSelectsTheFirstLesson() {
        login()
        val detail = openCourse(1, 0)
        waitFor { detail.text(R.id.title) == "第1节 健康管理概论" }
        assertEquals(listOf("健康管理概论", "未激活", "365天"), listOf(R.id.viewTvCourseName, R.id.viewTvCourseState, R.id.viewTvTimeRange).map { detail.text(it) })
        val rows = detail.directory()
        // Expanded, course 1 has 7 rows. Tapping the chapter row at 0 collapses its 2 lessons,
        // leaving 7 − 2 = 5 rows, and a second tap restores 7.
        assertEquals(7, rows.adapter!!.itemCount)
        assertEquals("共2节", rows.getChildAt(0).findViewById<TextView>(R.id.viewLevel1Count).text)
        detail.tapLesson(0)
        assertEquals(5, rows.adapter!!.itemCount)
        detail.tapLesson(0)
        assertEquals(7, rows.adapter!!.itemCount)
    }

    @Test
    fun aFreeLessonPlaysAndALockedOneLeadsToActivation() {
        login()
        val detail = openCourse(1, 0)
        waitFor { detail.text(R.id.title) == "第1节 健康管理概论" }
        // Row 2 is the chapter's second lesson, after the chapter at 0 and the first lesson at 1.
        // It plays, and the app bar stops scrolling while it does.
        detail.tapLesson(2)
        waitFor { detail.findViewById<VideoPlayer>(R.id.viewPlayer).currentState == GSYVideoView.CURRENT_STATE_PLAYING }
        assertEquals("第2节 健康管理概论", detail.text(R.id.title))
        val behavior = (detail.findViewById<View>(R.id.viewAppBarLayout).layoutParams as CoordinatorLayout.LayoutParams).behavior as VideoAppBarBehavior
        assertFalse(behavior.scrollEnabled)
        // Row 4 is locked, so it only shows a toast. The state label leads to ActivationAct, whose
        // intent is read without launching it.
        detail.tapLesson(4)
        assertEquals("请先激活课程", toastText())
        detail.findViewById<View>(R.id.viewTvCourseState).performClick()
        assertEquals(ActivationAct::class.java.name, nextStarted().component!!.className)
    }

    /**
     * Plays the lesson at position for the given seconds of video, over more than 10 s of real time when long. It taps once
     * the lesson already selected has its video, and goes on once the tapped lesson's own video plays.
     */
    private fun CourseDetailAct.play(position: Int, seconds: Long) {
        waitFor { text(R.id.title).isNotEmpty() }
        val lesson = ((directory().adapter as CourseDirectoryAdapter).data[position] as CourseKpoint).name
        tapLesson(position)
        waitFor { text(R.id.title) == lesson && findViewById<VideoPlayer>(R.id.viewPlayer).currentState == GSYVideoView.CURRENT_STATE_PLAYING }
        // idleFor advances the main looper clock by the given seconds and runs what falls due. For
        // more than 10 s, 10_100 ms of real time is added, just past 10 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        if (seconds > 10) Thread.sleep(10_100)
    }

    @Test
    fun movingOnAfterMoreThan10sOfPlaySavesThePlayedLessonAsTheLastStudied() {
        login("13800000002")
        val detail = openCourse(3, 0)
        detail.play(2, 11)
        // back before the tapped lesson's video is ready
        detail.directory().findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        detail.findViewById<View>(R.id.back).performClick()
        assertTrue(detail.isFinishing)
        // Reopening selects the lesson played last. The saved seconds are 11 for that lesson and 0
        // for the lesson tapped afterwards.
        val again = openCourse(3, 0)
        waitFor { again.text(R.id.title) == "第2节 营养专题 1" }
        val saved = (again.directory().adapter as CourseDirectoryAdapter).data.filterIsInstance<CourseKpoint>().associate { it.name to it.lastPlaySeconds }
        assertEquals(listOf(11L, 0L), listOf("第2节 营养专题 1", "第3节 营养专题 1").map { saved[it] })
        val player = again.findViewById<VideoPlayer>(R.id.viewPlayer).gsyVideoManager
        // Row 4 starts near its beginning, under 5 000 ms, while row 2 resumes at or after its
        // saved 11 000 ms.
        again.play(4, 0)
        assertTrue(player.currentPosition < 5_000)
        again.play(2, 0)
        assertTrue(player.currentPosition >= 11_000)
        // A fresh start shows the same lesson in home's last-study entry, with the course name
        // first and the lesson name second.
        val home = startApp().supportFragmentManager.fragments.first { it is HomeFragment }.requireView()
        waitFor { home.findViewById<TextView>(R.id.viewLastStudy).text == "最近学习：营养专题 1\n第2节 营养专题 1" }
    }

    @Test
    fun progressIsSavedOnlyAfter10sAndTheEndIsFlaggedAsFinished() {
        login("13800000002")
        // 5 s of play saves nothing: on reopening, the first lesson is still selected.
        openCourse(3, 0).apply { play(2, 5) }.finish()
        var detail = openCourse(3, 0)
        waitFor { detail.text(R.id.title) == "第1节 营养专题 1" }
        // 61 s on a 60 000 ms video: the lesson with id 10112 is asserted at 60 s, the video's
        // length, with finishFlag 0.
        detail.play(2, 61)
        detail.finish()
        detail = openCourse(3, 0)
        waitFor { detail.text(R.id.title) == "第2节 营养专题 1" }
        val lesson = (detail.directory().adapter as CourseDirectoryAdapter).data.map { it as CourseKpoint }.single { it.id == 10112L }
        assertEquals(60L to 0, lesson.lastPlaySeconds to lesson.finishFlag)
    }

    @Test
    fun directorySelectsTheSavedLessonOrElseTheFirstAndReportsTaps() {
        val picked = mutableListOf<Pair<Long, Boolean>>()
        // Builds a directory adapter from course 1's data on its own RecyclerView in a plain
        // activity, then expands every chapter and applies the saved lesson id. The listener
        // records (id, tapped) pairs.
        fun directory(saved: Long): CourseDirectoryAdapter {
            var course: CourseDetailEntity? = null
            CourseModel().loadCourseDetail(1, 0, { course = it.returnData }, { _, _ -> })
            waitFor { course != null }
            val adapter = CourseDirectoryAdapter()
            adapter.setOnKpointSelectedListener { kpoint, tapped -> picked += kpoint.id to tapped }
            Robolectric.buildActivity(Activity::class.java).setup().get()
                .setContentView(RecyclerView(app).also { it.layoutManager = LinearLayoutManager(app); it.adapter = adapter })
            adapter.setNewData(course!!.courseKpointList)
            adapter.expandAll()
            adapter.setSelectKpointId(saved)
            idle()
            return adapter
        }
        directory(0)
        // A saved id of 0 selects the first lesson, 111, and a saved id of 122 selects 122;
        // neither counts as tapped. selectItem(2) reports lesson 112 as tapped, and selectItem(7)
        // adds nothing.
        directory(122).apply { selectItem(2); selectItem(7) }
        assertEquals(listOf(111L to false, 122L to false, 112L to true), picked)
    }

    @Test
    fun theSpeedLabelCycles() {
        login()
        val detail = openCourse(1, 0)
        val speed = detail.findViewById<TextView>(R.id.viewTvSpeed)
        // Four taps give 1.5X, 2.0X, 0.5X and then 1.0X again.
        assertEquals(listOf("1.5X", "2.0X", "0.5X", "1.0X"), (1..4).map { speed.performClick(); speed.text.toString() })
    }
}
