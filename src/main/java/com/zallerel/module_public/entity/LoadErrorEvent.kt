/*
 * Failed load, first page or more, with server code and message.
 */
package com.zallerel.module_public.entity

class LoadErrorEvent(val isLoadMore: Boolean, val code: String?, val message: String?)
