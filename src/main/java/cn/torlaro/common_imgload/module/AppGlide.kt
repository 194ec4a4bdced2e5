package cn.torlaro.common_imgload.module

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

/**
 * # Description:
 * @GlideModule 注解标识应用程序的Glide模块实现。为了使GlideModule实现正常工作，必须有将此注释应用于类路径中的单个类
 */
@GlideModule
open class AppGlide : AppGlideModule()
