/*
 * Maps the classes and course group names to the group classes whose loadInto fills the atlas with
 * their routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$course implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("classes", ARouter$$Group$$classes.class);
    routes.put("course", ARouter$$Group$$course.class);
  }
}
