/*
 * Single-method interface that supplies a Context, so it can be written as a lambda.
 */
package def.datastore

import android.content.Context

/**
 * 上下文提供者
 * 允许通过依赖注入自定义获取Context。
 */
public fun interface ContextProvider {
    public fun getContext(): Context
}
