/*
 * Shows the "me" screen: the nickname or a login prompt, the avatar and a logout button, with taps
 * that open the login, profile, password and mobile screens. The user is read fresh from
 * IUserService and drawn on every resume. While the view exists, it is also redrawn by
 * RefreshUserInfoEvent on the main thread and by the view model's logoutSucceeded. EventBus
 * registration follows the view's lifetime: it is registered in onViewCreated and dropped in
 * onDestroyView.
 */
package me.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import app.user.event.RefreshUserInfoEvent
import app.user.profile.ProfileViewModel
import cn.torlaro.common_imgload.extend.loadAsImg
import cn.torlaro.module_arch.architecture.mvvm.BaseFragmentMVVM
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.zallerel.health_consultant.R
import com.zallerel.module_account.ui.info.UserInfoAct
import com.zallerel.module_public.entity.User
import com.zallerel.module_public.module_service.IUserService
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 我的：头像、昵称（未登录时为登录入口），个人信息、修改密码、更换手机号、退出登录
 */
@Route(path = "/me/index")
class MeFragment : BaseFragmentMVVM() {
    private val viewModel by lazy { setViewModel(ProfileViewModel::class.java) }
    /**
     * This is a getter, not a stored value: every read asks ARouter for the service again, so each
     * tap sees the user saved at that moment.
     */
    private val userService get() = ARouter.getInstance().navigation(IUserService::class.java)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.me_frag_index, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        viewModel.logoutSucceeded.observe(viewLifecycleOwner, Observer { showUser(null) })
        view.findViewById<View>(R.id.viewTvNickname).setOnClickListener {
            // When a user is logged in, tapping the nickname does nothing; the profile screen is
            // reached through viewTvProfile.
            if (userService.user == null) ARouter.getInstance().build("/user/login").navigation(context)
        }
        view.findViewById<View>(R.id.viewTvProfile).setOnClickListener {
            if (userService.user == null) ARouter.getInstance().build("/user/login").navigation(context)
            else startActivity(Intent(context, UserInfoAct::class.java))
        }
        view.findViewById<View>(R.id.viewTvPassword).setOnClickListener {
            ARouter.getInstance().build("/user/update_password").navigation(context)
        }
        view.findViewById<View>(R.id.viewTvMobile).setOnClickListener {
            ARouter.getInstance().build("/user/update_mobile").navigation(context)
        }
        view.findViewById<View>(R.id.viewBtnLogout).setOnClickListener {
            // With no saved user the button does nothing. After a successful logout, the observer
            // above hides it through showUser(null).
            userService.user?.let { viewModel.logout(it.id) }
        }
    }

    override fun onResume() {
        super.onResume()
        showUser(userService.user)
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshUserInfo(event: RefreshUserInfoEvent) = showUser(event.user)

    private fun showUser(user: User?) {
        val view = view ?: return
        // A null user shows the login prompt. Otherwise a null or empty nickName falls back to
        // mobile, so nickName "" with mobile "13800000001" shows the number.
        view.findViewById<TextView>(R.id.viewTvNickname).text =
            if (user == null) "点击登录" else user.nickName.takeUnless { it.isNullOrEmpty() } ?: user.mobile
        val avatar = view.findViewById<ImageView>(R.id.viewImgAvatar)
        // A null user or an empty avatar shows ic_tab_normal. The !! run only when user?.avatar is
        // non-empty, which means both user and avatar are non-null.
        if (user?.avatar.isNullOrEmpty()) avatar.setImageResource(R.drawable.ic_tab_normal) else avatar.loadAsImg(user!!.avatar!!)
        view.findViewById<View>(R.id.viewBtnLogout).visibility = if (user == null) View.GONE else View.VISIBLE
    }
}
