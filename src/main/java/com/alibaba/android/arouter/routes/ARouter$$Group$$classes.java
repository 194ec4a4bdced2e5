/*
 * Adds the single fragment route of the classes group to the atlas, keyed by its path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import app.feature.consultant.course.ui.me.ClassesMeFragment;

import java.util.Map;

public class ARouter$$Group$$classes implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // FRAGMENT type tells the router to build the fragment instead of starting an activity.
    atlas.put("/classes/me", RouteMeta.build(RouteType.FRAGMENT, ClassesMeFragment.class, "/classes/me", "classes", null, -1, Integer.MIN_VALUE));
  }
}
