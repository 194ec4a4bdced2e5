/*
 * Shows a class's introduction. ClassesDetailViewModel loads the detail for the classesId
 * argument, and each non-null result fills the texts and logo and replaces the embedded
 * WebFragment with the class content. It also tells a ClassesDescAct host whether to show its
 * activation bar.
 */
package com.zallerel.health_consultant.course.ui.intro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import app.course.viewmodel.ClassesDetailViewModel
import app.web.ui.WebFragment
import cn.torlaro.common_imgload.extend.loadAsImg
import cn.torlaro.module_arch.architecture.mvvm.BaseFragmentMVVM
import com.zallerel.health_consultant.course.R
import com.zallerel.health_consultant.course.entity.ClassesDetailEntity
import com.zallerel.health_consultant.course.ui.list.ClassesDescAct

/**
 * 班级简介：名称、标题、图、有效期和班级介绍；已激活或免费的班级不显示激活栏
 */
class IntroFragment : BaseFragmentMVVM() {

    private val viewModel by lazy { setViewModel(ClassesDetailViewModel::class.java) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.course_frag_intro, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Null details are skipped, leaving the previous values on screen.
        viewModel.getClassesDetail().observe(viewLifecycleOwner, Observer { it?.let { showClasses(view, it) } })
        viewModel.loadClassesDetail(requireArguments().getLong("classesId"))
    }

    /**
     * Activation is shown only while isOpen and isFree both differ from "Y"; e.g. isOpen "N" with
     * isFree "Y" hides it. Hosts other than ClassesDescAct are not told.
     */
    private fun showClasses(view: View, classes: ClassesDetailEntity) {
        view.findViewById<TextView>(R.id.viewTvName).text = classes.classesName
        view.findViewById<TextView>(R.id.viewTvTitle).text = classes.classesTitle
        // Joins the two date texts as given, e.g. 有效期：X 至 Y.
        view.findViewById<TextView>(R.id.viewTvValidity).text = "有效期：${classes.startTimeChar} 至 ${classes.endTimeChar}"
        view.findViewById<ImageView>(R.id.viewImgLogo).loadAsImg(classes.bigLogo, R.drawable.image_placeholder_default)
        val content = WebFragment().apply { arguments = bundleOf("data" to classes.classesContext) }
        // replace, not add, so repeated results keep a single WebFragment in viewContent.
        childFragmentManager.beginTransaction().replace(R.id.viewContent, content).commit()
        (activity as? ClassesDescAct)?.setActivationVisible(classes.isOpen != "Y" && classes.isFree != "Y")
    }

    companion object {
        fun newInstance(classesId: Long) = IntroFragment().apply { arguments = bundleOf("classesId" to classesId) }
    }
}
