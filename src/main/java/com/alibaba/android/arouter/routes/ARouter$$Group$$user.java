/*
 * Fills the atlas with the user group, five activity routes and one provider route. The provider
 * entry shares its class and path with the entry registered by service interface name, so both
 * lookups reach the same class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zallerel.module_account.ui.forget_password.ForgetPasswordActivity;
import com.zallerel.module_account.ui.login.LoginActivity;
import com.zallerel.module_account.ui.register.RegisterActivity;
import com.zallerel.module_account.ui.update_mobile.UpdateMobileAct;
import com.zallerel.module_account.ui.update_password.UpdatePasswordActivity;

import user.provider.UserServiceProvider;

import java.util.Map;

public class ARouter$$Group$$user implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/user/forgetPassword", RouteMeta.build(RouteType.ACTIVITY, ForgetPasswordActivity.class, "/user/forgetpassword", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/user/login", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/user/login", "user", null, -1, Integer.MIN_VALUE));
    // Provider route: resolving it gives a service object, not a screen.
    atlas.put("/user/provider/info", RouteMeta.build(RouteType.PROVIDER, UserServiceProvider.class, "/user/provider/info", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/user/register", RouteMeta.build(RouteType.ACTIVITY, RegisterActivity.class, "/user/register", "user", null, -1, Integer.MIN_VALUE));
    // This route and the next carry 2291 as their extra value, as does the activation route in the
    // home group; the other four keep Integer.MIN_VALUE.
    atlas.put("/user/update_mobile", RouteMeta.build(RouteType.ACTIVITY, UpdateMobileAct.class, "/user/update_mobile", "user", null, -1, 2291));
    atlas.put("/user/update_password", RouteMeta.build(RouteType.ACTIVITY, UpdatePasswordActivity.class, "/user/update_password", "user", null, -1, 2291));
  }
}
