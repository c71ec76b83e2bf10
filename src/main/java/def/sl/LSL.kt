package def.sl

/** A column type for [BSL.a], with its modifiers appended by [a]. */
class LSL(val sql: String) {
    fun a(modifier: LSL): LSL = LSL("$sql ${modifier.sql}")

    fun withModifier(modifier: LSL): LSL = a(modifier)

    companion object {
        @JvmField val a = LSL("INTEGER")
        @JvmField val b = LSL("TEXT")
        @JvmField val c = LSL("PRIMARY KEY")
        @JvmField val d = LSL("NOT NULL")
        @JvmField val e = LSL("AUTOINCREMENT")
        @JvmField val f = LSL("UNIQUE")

        // The names the ad database's helper uses for the same types.
        @JvmField val keyType = a
        @JvmField val keyModifier = c
        @JvmField val keyExtraModifier = e
        @JvmField val valueType = b
        @JvmField val valueModifier = f
    }
}
