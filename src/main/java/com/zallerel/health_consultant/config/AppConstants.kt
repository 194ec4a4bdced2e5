/*
 * Declares two top-level compile-time constants: a name string and an integer.
 */
package com.zallerel.health_consultant.config

const val APP_MAIN_SP_NAME = "am"//共享命名
const val APP_MAIN_SP_VALUE = 239842
