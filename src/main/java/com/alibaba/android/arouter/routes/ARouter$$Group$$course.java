/*
 * Fills the atlas with the course group, two activity routes and two fragment routes, each keyed
 * by the same path it stores in its metadata.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zallerel.health_consultant.course.ui.detail.CourseDetailAct;
import com.zallerel.health_consultant.course.ui.list.ClassesDescAct;

import app.feature.consultant.course.ui.index.CourseIndexContentFragment;
import app.course.me.CourseMeFragment;

import java.util.Map;

public class ARouter$$Group$$course implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Path strings double as map keys, so two entries with the same path would leave only the
    // later one.
    atlas.put("/course/detail", RouteMeta.build(RouteType.ACTIVITY, CourseDetailAct.class, "/course/detail", "course", null, -1, Integer.MIN_VALUE));
    atlas.put("/course/index", RouteMeta.build(RouteType.ACTIVITY, ClassesDescAct.class, "/course/index", "course", null, -1, Integer.MIN_VALUE));
    // Unlike /course/index, this content path resolves to a fragment, so navigating to it yields
    // an instance to embed rather than a started screen.
    atlas.put("/course/index/content", RouteMeta.build(RouteType.FRAGMENT, CourseIndexContentFragment.class, "/course/index/content", "course", null, -1, Integer.MIN_VALUE));
    atlas.put("/course/me", RouteMeta.build(RouteType.FRAGMENT, CourseMeFragment.class, "/course/me", "course", null, -1, Integer.MIN_VALUE));
  }
}
