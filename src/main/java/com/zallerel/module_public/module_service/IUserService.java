/*
 * ARouter provider for the user; TokenHttpInterceptor reads its token, and UpdateMobileAct saves
 * through it.
 */
package com.zallerel.module_public.module_service;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.zallerel.module_public.entity.User;

/**
 * The logged-in user, kept across restarts.
 */
public interface IUserService extends IProvider {
    User getUser();

    void saveUser(User user);

    void logout();
}
