package cn.torlaro.module_arch.entity

/**
 * Declares no members, so instances differ only by identity.
 */
class ModelActionEvent{
}
