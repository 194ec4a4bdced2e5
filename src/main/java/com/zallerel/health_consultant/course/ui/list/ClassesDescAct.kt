/*
 * Shows a class's detail screen: it reads a positive classesId from the launching intent, builds
 * two tabs (intro and course fragments) for that id, and wires the two activation buttons.
 * onCreate sets up the content view, toolbar and status bar before checking the id. Listeners and
 * tabs are set up only after the id passes, so the fragments never receive zero.
 * setActivationVisible is public so other code can show or hide the activation bar.
 */
package com.zallerel.health_consultant.course.ui.list

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import cn.torlaro.module_arch.architecture.mvvm.BaseActivityMVVM
import cn.torlaro.module_arch.extend.toast
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.zallerel.health_consultant.course.R
import com.zallerel.health_consultant.course.ui.CourseFragment
import com.zallerel.health_consultant.course.ui.intro.IntroFragment
import com.blankj.utilcode.util.IntentUtils
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.course_act_list.*

@Route(path = "/course/index")
class ClassesDescAct : BaseActivityMVVM() {

    var classesId = 0L

    private val tabTitles = arrayOf("简介", "课程")

    private val fragments = ArrayList<Fragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.course_act_list)
        val toolBar = findViewById<Toolbar>(R.id.toolBar)
        setToolbar(toolBar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        //初始化状态栏
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .titleBar(findViewById<Toolbar>(R.id.toolBar))
                .init()
        // Missing extras or a missing key both fall back to 0, which the check below rejects; for
        // example, no extras gives classesId 0, then a toast and finish.
        classesId = intent?.extras?.getLong("classesId" ,0) ?: 0
        if (classesId <= 0L) {
            toast("班次id异常，不能查看详情")
            finish()
            // Returning here keeps listeners and tabs from being set up on an activity that is
            // already finishing.
            return
        }
        initListeners()
        initTabs()
    }

    private fun initListeners() {
        viewBtnGetActivationCode.setOnClickListener {
            AlertDialog.Builder(this).apply {
                setTitle("提示")
                setMessage("需要联系老师获取激活码吗？")
                setPositiveButton("确定", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        dialog.dismiss()
                        // getDialIntent opens the dialer with the number filled in rather than
                        // placing the call, so no call permission is needed.
                        val intent = IntentUtils.getDialIntent("0000-00000000")
                        startActivity(intent)
                    }
                })

                setNegativeButton("取消",null)
            }.create().show()

        }

        viewBtnToActivation.setOnClickListener(ActivationNavigator)
    }

    private fun initTabs() {
        // Clearing first keeps the list at exactly two entries if initTabs runs again.
        fragments.clear()
        fragments.add(IntroFragment.newInstance(classesId))
        fragments.add(CourseFragment.newInstance(classesId))
        // Titles and fragments pair up by index, so the tabTitles order must match the order
        // fragments are added above.
        viewTabLayout.setTabData(tabTitles, this, R.id.viewContent, fragments)
    }

    fun setActivationVisible(visible : Boolean) {
        if (visible) {
            linearLayout.visibility = View.VISIBLE
        } else {
            linearLayout.visibility = View.GONE
        }
    }

    // A stateless singleton listener shared by every instance; it navigates by route path, so it
    // needs no reference to the activity.
    object ActivationNavigator : View.OnClickListener {
        override fun onClick(v: View?) {
            ARouter
                    .getInstance()
                    .build("/home/activation")
                    .navigation()
        }

    }
}
