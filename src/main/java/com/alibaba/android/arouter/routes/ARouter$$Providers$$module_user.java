/*
 * Registers the user service provider under its interface's full name, so lookups by service type
 * resolve to it.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import user.provider.UserServiceProvider;

import java.util.Map;

public class ARouter$$Providers$$module_user implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // Path and group match the /user/provider/info route in the user group.
    providers.put("com.zallerel.module_public.module_service.IUserService", RouteMeta.build(RouteType.PROVIDER, UserServiceProvider.class, "/user/provider/info", "user", null, -1, Integer.MIN_VALUE));
  }
}
