/*
 * Adds the main group's two activity routes to the atlas, each keyed by the path it also stores as
 * metadata.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zallerel.health_consultant.ui.jump.SchemeFilterAct;
import com.zallerel.health_consultant.ui.web.WebActivity;

import java.util.Map;

public class ARouter$$Group$$main implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Both entries use priority -1, no parameter-type map and the Integer.MIN_VALUE extra,
    // matching most routes in the other groups.
    atlas.put("/main/scheme", RouteMeta.build(RouteType.ACTIVITY, SchemeFilterAct.class, "/main/scheme", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/web", RouteMeta.build(RouteType.ACTIVITY, WebActivity.class, "/main/web", "main", null, -1, Integer.MIN_VALUE));
  }
}
