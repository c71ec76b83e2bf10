/*
 * Builds the RandomSource operations on a java.util.Random that subclasses supply, fetched again
 * on every call.
 */
package app.random

import java.util.Random

@PublishedApi
internal abstract class PlatformRandom : RandomSource() {
	abstract fun getRandom(): Random

	/**
	 * Keeps the top bitCount bits of one nextInt; the mask zeroes the result when bitCount is 0.
	 */
	override fun nextBits(bitCount: Int): Int = (getRandom().nextInt()).ushr(32 - bitCount) and (-bitCount shr 31)

	override fun nextInt2(): Int = getRandom().nextInt()

	override fun nextIntBelow(until: Int): Int = getRandom().nextInt(until)

	override fun nextLong2(): Long = getRandom().nextLong()
}
