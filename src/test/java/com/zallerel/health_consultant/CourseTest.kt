/*
 * Drives the course screens end to end under Robolectric, against the test server reached through
 * server. courseTab logs a user in, starts the app and opens the 课程 tab. segment switches that
 * tab's inner pages, and rows turns what a list shows into "name progress" strings, so a whole
 * screen can be checked with one assertEquals. study submits lesson history through CourseModel
 * before a screen opens, so progress shows on it. The last test skips the screens: it observes
 * CourseViewModel's LiveData directly and stops the server to make requests fail.
 */
package com.zallerel.health_consultant

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.course.data.CourseModel
import app.course.viewmodel.CourseViewModel
import app.feature.consultant.course.ui.index.CourseIndexContentFragment
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.SegmentTabLayout
import com.zallerel.health_consultant.course.ui.CourseFragment
import com.zallerel.health_consultant.course.ui.list.ClassesDescAct
import com.zallerel.module_public.entity.LoadErrorEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class CourseTest : AppTest() {

    /** The 课程 tab of a freshly started app, for the user given. */
    private fun courseTab(mobile: String = "13800000001"): CourseIndexContentFragment {
        login(mobile)
        val main = startApp()
        val tabs = main.findViewById<CommonTabLayout>(R.id.viewTabLayout)
        // The tab is found by its title rather than by position, so the test still picks 课程 if the
        // tab order changes; first throws if no tab has that title.
        tabs.click((0 until tabs.tabCount).first { tabs.getTitleView(it).text == "课程" })
        // single() fails the test if the fragment manager holds no CourseIndexContentFragment or
        // more than one.
        return main.supportFragmentManager.fragments.filterIsInstance<CourseIndexContentFragment>().single()
    }

    private fun CommonTabLayout.click(i: Int) = getTitleView(i).tap()

    /** Taps a tab by its title: the nearest view up from it that takes clicks. */
    private fun View.tap() = generateSequence(this) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()

    /** Picks the tab's i-th page and gives the list on it. */
    private fun Fragment.segment(i: Int, tag: String): RecyclerView {
        // idle after the tap lets the fragment transaction run, so that findFragmentByTag can find
        // the page under its route tag, such as "/classes/me".
        requireView().findViewById<SegmentTabLayout>(R.id.viewClassesTab).getTitleView(i).tap()
        idle()
        return childFragmentManager.findFragmentByTag(tag)!!.requireView() as RecyclerView
    }

    /** Each shown row's name and progress, or the empty view's text. */
    private fun rows(list: RecyclerView): List<String> = (0 until list.childCount).map { list.getChildAt(it) }.map { row ->
        row.findViewById<TextView>(R.id.viewTvCourseName)?.let { "${it.text} ${row.findViewById<TextView>(R.id.viewTvCourseProgress).text}" }
            ?: ((row as ViewGroup).getChildAt(0) as TextView).text.toString()
    }

    private fun study(userId: Long, vararg kpoints: Pair<Long, Long>) {
        var done = 0
        // Only the success callback counts up done, and the failure callback does nothing. A
        // failed submission therefore keeps the following wait from ever being satisfied, so the
        // test never goes on with partial history.
        kpoints.forEach { (course, kpoint) -> CourseModel().submitStudyHistory(userId, course, kpoint, "", "", 30, 1, { done++ }, { _, _ -> }) }
        // The target is the vararg count, so the six pairs in the second test need six successes.
        waitFor { done == kpoints.size }
    }

    @Test
    fun courseTabListsAllClassesAndAClassPageShowsItsIntroAndPagesItsCourses() {
        val list = courseTab("13800000002").requireView().findViewById<RecyclerView>(R.id.viewListClasses)
        // The list fills in after a request, so the rows are read only once three are shown.
        waitFor { list.childCount == 3 }
        assertEquals(listOf("健康管理师基础班 0%", "公益体验班 0%", "营养师进阶班 0%"), rows(list))
        // The third row is 营养师进阶班, and tapping it opens ClassesDescAct with classesId 3.
        list.getChildAt(2).performClick()
        val page = launchNext<ClassesDescAct>()
        assertEquals(3L, page.classesId)
        waitFor { page.findViewById<TextView>(R.id.viewTvName).text == "营养师进阶班" }
        assertEquals(View.GONE, page.findViewById<View>(R.id.linearLayout).visibility)
        // The segment at index 1 holds the class's course list.
        page.findViewById<SegmentTabLayout>(R.id.viewTabLayout).getTitleView(1).tap()
        val courses = page.supportFragmentManager.fragments.filterIsInstance<CourseFragment>().single().requireView() as RecyclerView
        // The first page holds 20 courses. Scrolling to position 19 (the 20th) loads the next page
        // and brings the total to 23, so that page adds 3.
        waitFor { courses.adapter!!.itemCount == 20 }
        courses.scrollToPosition(19)
        waitFor { courses.adapter!!.itemCount == 23 }
        // Scrolling to the last position and idling lays out the 23rd row, so rows(courses).last()
        // reads it.
        courses.scrollToPosition(22)
        idle()
        assertEquals("营养专题 23 0%", rows(courses).last())
    }

    @Test
    fun myClassesAndMyCoursesListWhatTheUserActivatedWithProgress() {
        // User 2 has history for six lessons: three in course 101, two in 102 and one in 103.
        study(2, 101L to 10111, 101L to 10112, 101L to 10121, 102L to 10211, 102L to 10212, 103L to 10311)
        val tab = courseTab("13800000002")
        // 6 / 92 is about 6.5, and the class row shows it as 7%.
        val classes = tab.segment(1, "/classes/me")
        // 6 of the class's 92 lessons
        waitFor { rows(classes) == listOf("营养师进阶班 7%") }
        // Index 2 is the user's own course page, tagged /course/me.
        var courses = tab.segment(2, "/course/me")
        waitFor { courses.adapter!!.itemCount == 20 }
        // Only the first three rows are checked. They carry the progress that comes from the
        // history submitted above.
        assertEquals(listOf("营养专题 1 75%", "营养专题 2 50%", "营养专题 3 25%"), rows(courses).take(3))
        // the page's view is made again while the page stays, and then pages on once
        val page = tab.childFragmentManager.findFragmentByTag("/course/me")!!
        // Detach and attach with commitNow destroy and rebuild the fragment's view while the
        // fragment object stays. Its list must then load again from the first page.
        tab.childFragmentManager.beginTransaction().detach(page).commitNow()
        tab.childFragmentManager.beginTransaction().attach(page).commitNow()
        // The old RecyclerView is stale after the re-attach, so the list is fetched again.
        courses = page.requireView() as RecyclerView
        waitFor { courses.adapter!!.itemCount == 20 }
        courses.scrollToPosition(19)
        // The wait only needs the second page to arrive. Idling afterwards and asserting exactly
        // 23 catches any further page load after the view was remade.
        waitFor { courses.adapter!!.itemCount >= 23 }
        idle()
        assertEquals(23, courses.adapter!!.itemCount)
    }

    @Test
    fun aUserWithoutCoursesSeesTheEmptyList() {
        // The default mobile belongs to a user with no activated courses.
        val tab = courseTab()
        val courses = tab.segment(2, "/course/me")
        // A ViewModelProvider on the page fragment gives the CourseViewModel kept in that
        // fragment's store. The test waits for that model's LiveData value instead of waiting on
        // the view.
        val answer = ViewModelProvider(tab.childFragmentManager.findFragmentByTag("/course/me")!!).get(CourseViewModel::class.java).getCourseLiveData()
        waitFor { answer.value != null }
        // An empty answer shows one row holding the empty view's text.
        assertEquals(listOf("暂无课程"), rows(courses))
    }

    @Test
    fun aClassIdOfZeroClosesTheClassPage() {
        // The activity is built with no intent extra, so its class id is 0. It finishes at once
        // and shows a toast.
        val page = Robolectric.buildActivity(ClassesDescAct::class.java).setup().get()
        assertTrue(page.isFinishing)
        assertEquals("班次id异常，不能查看详情", toastText())
    }

    @Test
    fun courseViewModelPagesToTheEndAndReportsErrorsOfEachKind() {
        val model = CourseViewModel()
        val pages = mutableListOf<String>()
        // Each emission records size, isLoadMore and isLoadEnd, so the list reads as a history of
        // pages.
        model.getCourseLiveData().observeForever { pages += "${it.data.size} ${it.isLoadMore} ${it.isLoadEnd}" }
        val errors = mutableListOf<LoadErrorEvent>()
        model.getErrorEvent().observeForever { errors += it }
        model.refreshCourses("N", 3)
        waitFor { pages.size == 1 }
        val port = server.port
        // Stopping the server makes the next two requests fail. The server is restarted on the
        // same port in finally, so addresses built from that port still reach it and no later test
        // is left without a server.
        server.stop()
        try {
            model.refreshCourses("N", 3)
            waitFor { errors.size == 1 }
            model.loadMoreCourses("N", 3)
            waitFor { errors.size == 2 }
        } finally {
            server.start(port)
        }
        // Both failures carry code "-1", and only isLoadMore tells the refresh apart from the
        // load-more.
        assertEquals(listOf(false to "-1", true to "-1"), errors.map { it.isLoadMore to it.code })
        // the failed page is asked for again
        model.loadMoreCourses("N", 3)
        waitFor { pages.size == 2 }
        // Failed requests add nothing to pages. The retried load-more brings the remaining 3
        // courses, marked as load-more and as the end of the list.
        assertEquals(listOf("20 false false", "3 true true"), pages)
    }
}
