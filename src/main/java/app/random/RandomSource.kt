package app.random

import app.clean.FlowUtils
import def.yh.BYH
import java.io.Serializable

/**
 * Base class of the random generators. Subclasses supply [nextBits] and [nextInt2];
 * the other methods are built on top of them.
 *
 * The companion object forwards every call to a shared platform implementation.
 */
public abstract class RandomSource {

	/**
	 * Returns a random integer that is greater than or equal to 0 and is less than [until].
	 *
	 * @throws IllegalArgumentException if [until] is less than or equal to 0.
	 */
	public open fun nextIntBelow(until: Int): Int {
		return nextIntRange(from = 0, until = until)
	}

	/**
	 * Returns a random integer that is greater than or equal to [from] and is less than [until].
	 *
	 * @throws IllegalArgumentException if [until] is less than or equal to [from].
	 */
	public open fun nextIntRange(from: Int, until: Int): Int {
		require(until > from) { FlowUtils.rangeErrorMessage(from, until) }
		val n = until - from
		// A negative n means until - from overflowed. Int.MIN_VALUE is a width of exactly 2^31,
		// which is still a power of two.
		if (n > 0 || n == Int.MIN_VALUE) {
			// n and -n keeps only the lowest set bit, so it equals n only for powers of two.
			if ((n and -n) == n) { // n is power of 2
				val nBits = FlowUtils.log2(n)
				return from + nextBits(nBits)
			} else {
				while (true) {
					// ushr(1) gives a non-negative 31-bit value.
					val bits = nextInt2().ushr(1)
					val value = bits % n
					// The sum overflows below zero when bits lies in the last, incomplete block of
					// n values. Redrawing then keeps every remainder equally likely.
					if (bits - value + (n - 1) >= 0) {
						return from + value
					}
				}
			}
		} else {
			// the range width overflowed, so draw until a value falls inside
			while (true) {
				// The full Int range is drawn and values outside [from, until) are discarded.
				val rnd = nextInt2()
				if (rnd in from..<until) {
					return rnd
				}
			}
		}
	}

	/**
	 * Returns a random long made of two random integers.
	 */
	public open fun nextLong2(): Long {
		// Two draws, the first supplying the high 32 bits.
		return (nextInt2().toLong() shl 32) + nextInt2()
	}

	/**
	 * Returns a random long that is greater than or equal to [from] and is less than [until].
	 *
	 * @throws IllegalArgumentException if [until] is less than or equal to [from].
	 */
	public open fun nextLongRange(from: Long, until: Long): Long {
		require(until > from) { FlowUtils.rangeErrorMessage(from, until) }
		val n = until - from
		if (n > 0) {
			var bits: Long
			var v: Long
			if (n and -n == n) {
				val m = n
				// Splits the power of two into 32-bit halves to decide how many random bits are
				// needed.
				val nLow = m.toInt()
				val nHigh = (m ushr 32).toInt()
				v =
					if (nLow != 0) {
						// n is a power of 2
						val nBits = FlowUtils.log2(nLow)
						// Here n < 2^32, e.g. n = 256 takes 8 bits, read as unsigned.
						nextBits(nBits).toLong() and 0xffff_ffffL
					} else if (nHigh == 1) {
						// n = 2^32 exactly, so one full unsigned 32-bit draw covers it.
						nextInt2().toLong() and 0xffff_ffffL
					} else {
						// n is a power of 2
						val nBits = FlowUtils.log2(nHigh)
						((nextBits(nBits).toLong()) shl 32) + (nextInt2().toLong() and (0xffff_ffffL))
					}
			} else {
				while (true) {
					// A non-negative 63-bit value. The same overflow test as the Int version
					// rejects the incomplete last block.
					bits = nextLong2().ushr(1)
					v = bits % n
					if (bits - v + (n - 1) >= 0) {
						break
					}
				}
			}
			return from + v
		} else {
			// the range width overflowed, so draw until a value falls inside
			while (true) {
				val rnd = nextLong2()
				if (rnd in from..<until) return rnd
			}
		}
	}

	/**
	 * Returns a random integer whose [bitCount] low bits are random.
	 */
	public abstract fun nextBits(bitCount: Int): Int

	/**
	 * Returns a random integer.
	 */
	public abstract fun nextInt2(): Int

	/**
	 * Every call is forwarded to the implementation obtained once when the companion is
	 * initialised.
	 */
	public companion object Default : RandomSource(), Serializable {
		private val Implementation = BYH.a.b()

		override fun nextBits(bitCount: Int): Int {
			return Implementation.nextBits(bitCount)
		}

		override fun nextInt2(): Int {
			return Implementation.nextInt2()
		}

		override fun nextIntBelow(until: Int): Int {
			return Implementation.nextIntBelow(until)
		}

		override fun nextIntRange(from: Int, until: Int): Int {
			return Implementation.nextIntRange(from, until)
		}

		override fun nextLong2(): Long {
			return Implementation.nextLong2()
		}

		override fun nextLongRange(from: Long, until: Long): Long {
			return Implementation.nextLongRange(from, until)
		}
	}
}
