/*
 * Registers one interceptor class in the router's interceptor map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;

import app.login.interceptor.LoginInterceptor;

import java.util.Map;

public class ARouter$$Interceptors$$module_public implements IInterceptorGroup {
  @Override
  public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
    // Integer.MAX_VALUE is the priority key; another put with that key would replace this class.
    interceptors.put(Integer.MAX_VALUE, LoginInterceptor.class);
  }
}
