package app.lifecycle

import support.lifecycle.LifecycleOwner

/**
 * 扩展 LifecycleOwner 的接口，为持有管理生命周期的对象提供对其 SavedStateRegistry 的访问。
 */
interface SavedStateOwner : LifecycleOwner {
    /**
     * 返回实现者的 [SavedStateRegistry]。
     * @return 实现者的 [SavedStateRegistry]
     */
    fun getSavedStateRegistry(): SavedStateRegistry
}
