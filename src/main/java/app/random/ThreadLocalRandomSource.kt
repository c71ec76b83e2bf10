/*
 * Gives each thread its own java.util.Random, created on that thread's first call, so threads
 * never share one generator's state.
 */
package app.random

import java.util.Random

internal class ThreadLocalRandomSource : PlatformRandom() {
	private val storage = RandomHolder()

	override fun getRandom(): Random = storage.get()

	private class RandomHolder : ThreadLocal<Random>() {
		override fun initialValue(): Random = Random()
	}
}
