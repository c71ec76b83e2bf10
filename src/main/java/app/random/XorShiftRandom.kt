/*
 * Generates random ints from five shifting state words plus an added counter, seeded from two
 * ints.
 */
package app.random

import java.io.Serializable

internal class XorShiftRandom(
	seedA: Int,
	seedB: Int
) : RandomSource(), Serializable {
	private var x: Int
	private var y: Int
	private var z: Int
	private var w: Int
	private var v: Int
	private var addend: Int

	init {
		require(seedA or seedB or 0 or 0 or seedA.inv() != 0) { "Initial state must have at least one non-zero element." }

		x = seedA
		y = seedB
		z = 0
		w = 0
		v = x.inv()
		addend = (x shl 10) xor (y ushr 4)

		// discard the first outputs to mix the seed
		for (i in 0..63) {
			// Discards 64 outputs so the two seeds spread through all the state words.
			nextInt2()
		}
	}

	/**
	 * Keeps the top bitCount bits. For 3, ushr 29 gives 0..7. For 0, the shift of 32 acts as 0 on
	 * the JVM, and the mask -0 shr 31 = 0 zeroes the result.
	 */
	override fun nextBits(bitCount: Int): Int = nextInt2().ushr(32 - bitCount) and (-bitCount shr 31)

	override fun nextInt2(): Int {
		var t = x
		t = t xor t.ushr(2)
		x = y
		y = z
		z = w
		w = v
		v = v xor (v shl 4) xor (t xor (t shl 1))
		addend = addend + 362437
		return v + addend
	}
}
