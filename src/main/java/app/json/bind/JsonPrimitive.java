/*
 * Wraps one non-null JSON scalar, a Boolean, Number or String, and converts it on demand:
 * getString renders any of the three as text, getNumber wraps text in a LazyNumber, and getBoolean
 * parses text. equals and hashCode treat numbers by value rather than by class, comparing integral
 * types as longs and other numbers as doubles, so Integer 5 and Long 5 are equal and both hash to
 * 5.
 */
package app.json.bind;

import def.internal.LazyNumber;

import java.math.BigInteger;
import java.util.Objects;

public final class JsonPrimitive extends JsonElement {
    /**
     * Always one of Boolean, Number or String; each constructor rejects null with a
     * NullPointerException.
     */
    public final Object value;

    public JsonPrimitive(Boolean bool) {
		super();
        this.value = Objects.requireNonNull(bool);
    }

    public JsonPrimitive(Number number) {
		super();
        this.value = Objects.requireNonNull(number);
    }

    public JsonPrimitive(String string) {
		super();
        this.value = Objects.requireNonNull(string);
    }

    /**
     * True only for BigInteger, Long, Integer, Short and Byte values; a LazyNumber, a Double, or a
     * String holding digits counts as non-integral.
     */
    public static boolean isIntegral(JsonPrimitive jsonPrimitive) {
        Object obj = jsonPrimitive.value;
        if (!(obj instanceof Number)) {
            return false;
        }
        Number number = (Number) obj;
        return (number instanceof BigInteger) || (number instanceof Long) || (number instanceof Integer) || (number instanceof Short) || (number instanceof Byte);
    }

    public boolean getBoolean() {
        Object obj = this.value;
        if (obj instanceof Boolean) {
            return ((Boolean) obj).booleanValue();
        }
        // Non-Boolean values go through their text, so only the string true in any letter case
        // gives true; the number 1 gives false.
        return Boolean.parseBoolean(getString());
    }

    @Override
    public boolean equals(Object obj) {
        boolean z = true;
        if (this == obj) {
            return true;
        }
        if (obj == null || JsonPrimitive.class != obj.getClass()) {
            return false;
        }
        JsonPrimitive jsonPrimitive = (JsonPrimitive) obj;
        if (this.value == null) {
            if (jsonPrimitive.value != null) {
                z = false;
            }
            return z;
        } else if (!isIntegral(this) || !isIntegral(jsonPrimitive)) {
            Object obj2 = this.value;
            if (!(obj2 instanceof Number) || !(jsonPrimitive.value instanceof Number)) {
                return obj2.equals(jsonPrimitive.value);
            }
            double doubleValue = getNumber().doubleValue();
            double doubleValue2 = jsonPrimitive.getNumber().doubleValue();
            // Two NaN values count as equal, matching hashCode, which uses
            // Double.doubleToLongBits.
            if (doubleValue != doubleValue2 && (!Double.isNaN(doubleValue) || !Double.isNaN(doubleValue2))) {
                z = false;
            }
            return z;
        } else if (getNumber().longValue() != jsonPrimitive.getNumber().longValue()) {
            return false;
        } else {
            return true;
        }
    }

    public Number getNumber() {
        Object obj = this.value;
        return obj instanceof String ? new LazyNumber((String) obj) : (Number) obj;
    }

    public String getString() {
        Object obj = this.value;
        if (obj instanceof Number) {
            return getNumber().toString();
        }
        if (obj instanceof Boolean) {
            return ((Boolean) obj).toString();
        }
        return (String) obj;
    }

    @Override
    public int hashCode() {
        long doubleToLongBits;
        if (this.value == null) {
            return 31;
        }
        if (isIntegral(this)) {
            doubleToLongBits = getNumber().longValue();
        } else {
            Object obj = this.value;
            if (!(obj instanceof Number)) {
                return obj.hashCode();
            }
            doubleToLongBits = Double.doubleToLongBits(getNumber().doubleValue());
        }
        // Folds the 64-bit value into 32 bits by XORing the high half into the low half, e.g. 5
        // hashes to 5.
        return (int) (doubleToLongBits ^ (doubleToLongBits >>> 32));
    }
}
