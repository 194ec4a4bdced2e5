/*
 * Shows one course's detail screen: a video player above a two-tab pager holding a course
 * description and a lesson directory. onCreate registers the view-model observers, sets up the
 * views and then requests the course detail. The detail result builds the thumbnail and the tabs.
 * Picking a lesson in the directory records progress for the old lesson and requests the new video
 * URL, which the URL observer loads into the player. onPrepared starts a timer that
 * recordPlayProgress reads when the lesson changes and on finish, and the player's playing state
 * locks or unlocks app-bar scrolling.
 */
package com.zallerel.health_consultant.course.ui.detail

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.torlaro.module_arch.architecture.mvvm.BaseActivityMVVM
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.android.material.appbar.AppBarLayout
import com.zallerel.health_consultant.course.R
import com.zallerel.health_consultant.course.entity.CourseDetailEntity
import com.zallerel.health_consultant.course.entity.CourseKpoint
import com.zallerel.health_consultant.course.entity.CourseTabEntity
import com.zallerel.health_consultant.course.utils.VideoAppBarBehavior
import app.course.viewmodel.CourseDetailViewModel
import app.course.detail.CourseDescriptionFragment
import app.course.detail.CourseDirectoryFragment
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.listener.LockClickListener
import com.shuyu.gsyvideoplayer.model.VideoOptionModel
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.blankj.utilcode.util.SizeUtils
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.course_act_detail.*
import tv.danmaku.ijk.media.player.IjkMediaPlayer

/**
 * The caller passes the course id as a Long extra named courseId, which onCreate reads and
 * defaults to 0 when it is absent.
 */
@Route(path = "/course/detail")
class CourseDetailAct : BaseActivityMVVM() {
    /**
     * Obtained through setViewModel on first access, which is the first call in observeViewModel.
     */
    private val viewModel by lazy { setViewModel(CourseDetailViewModel::class.java) }

    private var courseId = 0L
    private var courseDetail: CourseDetailEntity?=null
    private var orientationUtils: OrientationUtils? = null
    /**
     * Set true by onPrepared and never cleared here; it gates orientation forwarding and the
     * player release in onDestroy.
     */
    private var isPlay = false
    /**
     * True between onPause and onResume, so configuration changes are not forwarded to the player
     * while in the background.
     */
    private var isPaused = false
    /**
     * Wall-clock milliseconds at which the current lesson became prepared; 0 means there is
     * nothing to report, and a lesson switch resets it to 0 before the new URL is fetched.
     */
    private var lastStartPlayTime: Long = 0L
    /**
     * When true, the app-bar offset listener leaves the toolbar title's visibility unchanged.
     */
    private var alwaysToolBar = false
    private var currentKpoint: CourseKpoint? = null
    /**
     * Copied from the directory's selection callback; decides whether the URL observer starts
     * playback right after setUp.
     */
    private var autoPlay = false

    private var pagerAdapter: FragmentPagerAdapter? = null
    /**
     * Backing list read by the pager adapter; it stays empty until setupTabs runs.
     */
    private val fragments = ArrayList<Fragment>()

    /**
     * All view setup follows setContentView because the synthetic view properties resolve against
     * that layout; the detail fetch comes last, once the observers and the pager exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.course_act_detail)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        courseId = intent.getLongExtra("courseId", 0L)
        observeViewModel()
        initStatusBar()
        initViewPager()
        initPlayer()
        viewModel.fetchCourseDetail(courseId)
    }

    /**
     * Receives the negated playing flag, so while video plays the app bar is locked and expanded
     * to keep the player on screen; the cast requires the layout to give the app bar a
     * VideoAppBarBehavior.
     */
    private fun setAppBarScrollEnabled(enabled: Boolean) {
        val behavior =
            (viewAppBarLayout.layoutParams as CoordinatorLayout.LayoutParams).behavior as VideoAppBarBehavior
        behavior.scrollEnabled = enabled
        if (!enabled) {
            viewAppBarLayout.setExpanded(true, true)
        }
        updateContentMargin()
    }

    private fun setToolbarTitleVisible(visible: Boolean) {
        viewLayoutTitle.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Sends the player's millisecond position as whole seconds, e.g. 125400 becomes 125; the final
     * argument is 0 when the duration is known and the duration minus the position is at most 10,
     * otherwise 1.
     */
    private fun recordPlayProgress() {
        val total = viewPlayer.gsyVideoManager.duration
        val position = viewPlayer.gsyVideoManager.currentPosition
        val interval = System.currentTimeMillis() - lastStartPlayTime
        // A zero start time means no lesson has been prepared since the last switch, so nothing is
        // reported.
        if (lastStartPlayTime <= 0) {
            return
        }
        if (interval > 10000) { // 10秒之上才保存
            if (currentKpoint == null) {
                return
            }
            // Missing names are sent as empty strings rather than skipping the report.
            val courseName = courseDetail?.name ?: ""
            val kpointName = currentKpoint?.name ?: ""
            viewModel.reportStudyProgress(
                courseId,
                currentKpoint!!.id,
                courseName,
                kpointName,
                position / 1000,
                if (total > 0 && total - position <= 10) 0 else 1
            )
        }
    }

    /**
     * Runs on every detail emission and builds both fragments anew; clearing the list, together
     * with the adapter returning POSITION_NONE, makes the pager replace the old pages.
     */
    private fun setupTabs() {
        if (courseDetail == null) {
            return
        }
        val courseDescriptionFragment = CourseDescriptionFragment.newInstance(courseDetail!!)
        val courseDirectoryFragment = CourseDirectoryFragment.newInstance(courseDetail!!)
        // A lesson needs purchase when its isfree is nonzero and the course is neither open nor
        // free; such a pick changes nothing and shows a toast only when it came with autoPlay set.
        courseDirectoryFragment.setOnKpointSelectedListener { kpoint, autoPlay ->
            val isNeedBuy = kpoint.isfree != 0 && courseDetail?.isOpen != "Y" && courseDetail?.isFree != "Y"
            if (isNeedBuy) {
                if (autoPlay) {
                    Toast.makeText(this, "请先激活课程", Toast.LENGTH_SHORT).show()
                }
            } else {
                // Runs before currentKpoint changes and setUp replaces the source, while the
                // player still reports the old lesson's position. Nothing more is recorded until
                // the new lesson's onPrepared.
                recordPlayProgress()
                lastStartPlayTime = 0L
                currentKpoint = kpoint
                this@CourseDetailAct.autoPlay = autoPlay
                viewModel.fetchVideoUrl(courseId, kpoint.id)
            }
        }
        // Tab order must match the order of the fragments below, because tab index and pager index
        // are used interchangeably.
        val tabEntityDescription = CourseTabEntity("课程简介")
        val tabEntityDirectory = CourseTabEntity("课程列表")
        val tabEntityList: ArrayList<CustomTabEntity> = arrayListOf(tabEntityDescription, tabEntityDirectory)
        viewCommonTabLayout.setTabData(tabEntityList)
        fragments.clear()
        fragments.add(courseDescriptionFragment)
        fragments.add(courseDirectoryFragment)
        pagerAdapter?.notifyDataSetChanged()
    }

    private fun observeViewModel() {
        // Each emission gives the player a fresh thumbnail ImageView, loaded by Glide with the
        // same placeholder for loading and error, before the tabs are rebuilt.
        viewModel.getCourseDetail().observe(this, Observer {
            courseDetail = it
            val imageView = ImageView(this)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            Glide.with(this).applyDefaultRequestOptions(
                RequestOptions().placeholder(R.drawable.image_placeholder_default).error(
                    R.drawable.image_placeholder_default
                )
            ).asBitmap().load(courseDetail?.bigLogo).into(imageView)
            viewPlayer.setThumbImageView(imageView)
            setupTabs()
        })
        viewModel.getVideoUrl().observe(this, Observer { url ->
            if (url.isNotEmpty()) {
                // Resumes only when more than 5 s had been watched. Seconds are converted to
                // milliseconds for the seek; otherwise the seek is set to 0, so a seek still
                // pending from a lesson that was set up but not played is not applied here.
                if (currentKpoint != null && currentKpoint!!.lastPlaySeconds > 5) {
                    viewPlayer.setSeekOnStart(currentKpoint!!.lastPlaySeconds * 1000)
                } else {
                    viewPlayer.setSeekOnStart(0)
                }
                // Without autoPlay the lesson is only set up, so onPrepared, and with it the
                // progress timer, waits until the user starts playback.
                viewPlayer.setUp(url, true, currentKpoint?.name)
                if (autoPlay) {
                    viewPlayer.startPlayLogic()
                }
            } else {
                // An empty URL leaves the previous source in the player and only shows a toast.
                Toast.makeText(this, "获取视频地址异常", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Orientation handling starts disabled and is enabled in onPrepared, so rotating before a
     * video is ready has no effect; locking the player disables it again.
     */
    private fun initPlayer() {
        orientationUtils = OrientationUtils(this, viewPlayer)
        orientationUtils?.setEnable(false)
        // These are static GSYVideoType settings, so they apply to every GSY player in the
        // process, not just this one.
        GSYVideoType.setShowType(1)
        GSYVideoType.setRenderType(1)

        GSYVideoOptionBuilder()
            .setIsTouchWiget(true)
            .setRotateViewAuto(true)
            .setLockLand(true)
            .setAutoFullWithSize(true)
            .setShowFullAnimation(false)
            .setNeedLockFull(true)
            .setCacheWithPlay(false)
            .setVideoTitle("课程详情")
            .setVideoAllCallBack(object : GSYSampleCallBack() {
                override fun onPrepared(url: String?, vararg objects: Any?) {
                    super.onPrepared(url, *objects)
                    orientationUtils?.setEnable(true)
                    isPlay = true
                    // Starts the interval that recordPlayProgress needs to exceed 10 seconds.
                    lastStartPlayTime = System.currentTimeMillis()
                }

                override fun onQuitFullscreen(url: String?, vararg objects: Any?) {
                    super.onQuitFullscreen(url, *objects)
                    orientationUtils?.backToProtVideo()
                }
            })
            .setLockClickListener(LockClickListener { view, lock ->
                orientationUtils?.setEnable(!lock)
            })
            .build(viewPlayer)

        // The list replaces the shared manager's option list, so these IJK player options apply to
        // later playback through GSYVideoManager.
        val soundtouch = VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1)
        val accurateSeek =
            VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1)
        val framedrop = VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 5)
        val list = ArrayList<VideoOptionModel>()
        list.add(soundtouch)
        list.add(framedrop)
        list.add(accurateSeek)
        GSYVideoManager.instance().optionModelList = list

        // Asks OrientationUtils to change orientation before opening the window fullscreen player.
        viewPlayer.fullscreenButton.setOnClickListener {
            orientationUtils?.resolveByClick()
            viewPlayer.startWindowFullscreen(this, true, true)
        }
        viewPlayer.backButton.setOnClickListener {
            // In landscape the back button does nothing here; leaving fullscreen goes through
            // onBackPressed instead.
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                finish()
            }
        }
        viewPlayer.setPlayingListener {
            setAppBarScrollEnabled(!it)
        }
    }

    /**
     * Every path that finishes the activity, including super.onBackPressed, reports progress
     * first.
     */
    override fun finish() {
        recordPlayProgress()
        super.finish()
    }

    private fun initViewPager() {
        // The tab and page listeners mirror each other; each one writes only on a mismatch, so a
        // change does not bounce back and forth.
        viewCommonTabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                if (viewPager.currentItem != position) {
                    viewPager.currentItem = position
                }
            }

            override fun onTabReselect(position: Int) {
            }
        })
        pagerAdapter =
            object : FragmentPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                override fun getCount(): Int {
                    return fragments.size
                }

                override fun getItem(position: Int): Fragment {
                    return fragments[position]
                }

                override fun getItemPosition(`object`: Any): Int {
                    // Forces the pager to recreate its pages after setupTabs replaces the
                    // fragments.
                    return PagerAdapter.POSITION_NONE
                }
            }
        viewPager.adapter = pagerAdapter
        // With only two pages, a limit of 3 keeps both fragments alive.
        viewPager.offscreenPageLimit = 3
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                if (viewCommonTabLayout.currentTab != position) {
                    viewCommonTabLayout.currentTab = position
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    /**
     * The title starts hidden; the offset listener hides it at full expansion (offset 0) and shows
     * it once the bar has collapsed by 300 px or more, and at an offset such as -150 it keeps the
     * previous state.
     */
    private fun initStatusBar() {
        viewLayoutTitle.visibility = View.INVISIBLE
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .fitsSystemWindows(false)
            .titleBar(viewLayoutTitle)
            .init()
        setToolbar(viewLayoutTitle)
        // The player is given the status bar height because fitsSystemWindows is false, so the
        // content is drawn under the status bar.
        viewPlayer.setStatusBarHeight(ImmersionBar.getStatusBarHeight(this))
        viewAppBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                if (verticalOffset >= 0) {
                    ImmersionBar.with(this@CourseDetailAct)
                        .statusBarDarkFont(true)
                        .fitsSystemWindows(false)
                        .init()
                    if (!alwaysToolBar) {
                        setToolbarTitleVisible(false)
                    }
                    viewAppBarLayout.setBackgroundColor(
                        ContextCompat.getColor(
                            this@CourseDetailAct,
                            R.color.windowBackground
                        )
                    )
                }
                if (verticalOffset <= -300) {
                    if (!alwaysToolBar) {
                        setToolbarTitleVisible(true)
                    }
                    viewAppBarLayout.setBackgroundColor(
                        ContextCompat.getColor(
                            this@CourseDetailAct,
                            android.R.color.white
                        )
                    )
                }
            }

        })
    }

    override fun onBackPressed() {
        // Portrait is restored first; if a window fullscreen player was closed, the activity stays
        // open.
        orientationUtils?.backToProtVideo()
        if (GSYVideoManager.backFromWindowFull(this)) {
            return
        }
        super.onBackPressed()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Orientation changes are forwarded only once a video has been prepared and while the
        // activity is in the foreground.
        if (isPlay && !isPaused) {
            viewPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true)
        }
    }

    override fun onDestroy() {
        if (isPlay) {
            // The player is released only if a video was ever prepared.
            viewPlayer.currentPlayer.release()
        }
        orientationUtils?.releaseListener()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        isPaused = true
        // Pause and resume are forwarded to the player that is currently active, which may be the
        // fullscreen one.
        viewPlayer.currentPlayer.onVideoPause()
    }

    override fun onResume() {
        super.onResume()
        isPaused = false
        viewPlayer.currentPlayer.onVideoResume(false)
    }

    private fun updateContentMargin() {
        val params = viewPager.layoutParams as ViewGroup.MarginLayoutParams
        val behavior = (viewAppBarLayout.layoutParams as CoordinatorLayout.LayoutParams).behavior as VideoAppBarBehavior
        // measuredHeight is 0 until the toolbar has been measured. When scrolling is off, the
        // bottom margin grows by this height plus the navigation bar height.
        val toolbarHeight = viewLayoutTitle.measuredHeight
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Example: a 168 px toolbar and a 126 px navigation bar give a 294 px bottom margin
            // while scrolling is off, and 0 while it is on; both orientations compute the same
            // value.
            params.bottomMargin =
                if (behavior.scrollEnabled) SizeUtils.dp2px(0F) else SizeUtils.dp2px(0F) + (toolbarHeight + ImmersionBar.getNavigationBarHeight(this))
        } else {
            params.bottomMargin =
                if (behavior.scrollEnabled) SizeUtils.dp2px(0F) else SizeUtils.dp2px(0F) + (toolbarHeight + ImmersionBar.getNavigationBarHeight(this))
        }
    }

}
