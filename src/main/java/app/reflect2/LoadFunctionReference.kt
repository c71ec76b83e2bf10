/*
 * Callable reference that reports an owner class, a name and a JVM signature to reflection. When
 * invoked, it passes the second argument to the first argument's i method and returns that result
 * unchanged.
 */
package app.reflect2

import def.fk.VFK
import def.nj.HNJ
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal object LoadFunctionReference : FunctionReference(2), Function2<VFK, HNJ, Any?> {
    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(VFK::class.java)
    override val name: String = "loadFunction"
    override fun getSignature(): String = "loadFunction(Lorg/jetbrains/kotlin/metadata/ProtoBuf\$Function;)Lorg/jetbrains/kotlin/descriptors/SimpleFunctionDescriptor;"
    override fun invoke(p1: VFK, p2: HNJ): Any? = p1.i(p2)
}
