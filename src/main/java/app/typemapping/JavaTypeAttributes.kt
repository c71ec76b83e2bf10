/*
 * Immutable value describing how a Java type is used during mapping: the usage kind, a flexibility
 * code, whether it serves an annotation parameter, the type parameters already visited, and a
 * default type. The init block and withFlexibility pass the Int codes and their names to N0MIC.e.
 * equals, hashCode and toString are written out over all five fields.
 */
package app.typemapping

import cylalin.activity.HelperUtils
import cylalin.appcompat.widget.O1WAA
import com.inmobi.media.N0MIC
import app.collections.DefaultType
import def.descriptors.ContainerNode
import app.util2.FormatUtils
import def.hashing.HashUtils

/**
 * Collects the attributes that describe how a specific Java type is used when it is mapped.
 */
public data class JavaTypeAttributes(val howThisTypeIsUsed: Int, val flexibility: Int = 1, val isForAnnotationParameter: Boolean = false, val visitedTypeParameters: Set<ContainerNode>? = null, val defaultType: DefaultType? = null) {

  init {
    N0MIC.e(howThisTypeIsUsed, "howThisTypeIsUsed")
    N0MIC.e(flexibility, "flexibility")
  }

  /**
   * Returns a copy that differs only in flexibility and leaves the receiver unchanged.
   */
  fun withFlexibility(flexibility: Int): JavaTypeAttributes {
    N0MIC.e(flexibility, "flexibility")
    return copy(flexibility = flexibility);
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if ((other is JavaTypeAttributes) == false) {
      return false
    }
    if (howThisTypeIsUsed != other.howThisTypeIsUsed) {
      return false
    }
    if (flexibility != other.flexibility) {
      return false
    }
    if (isForAnnotationParameter != other.isForAnnotationParameter) {
      return false
    }
    // Set equality ignores order, so the same visited parameters in any order still compare equal.
    if (visitedTypeParameters != other.visitedTypeParameters) {
      return false
    }
    if (defaultType != other.defaultType) {
      return false
    }
    return true
  }

  /**
   * Combines the same fields that equals uses with the multiplier 31, so equal objects hash
   * equally. A null field contributes 0.
   */
  override fun hashCode(): Int {
    var result = HashUtils.hashOf(howThisTypeIsUsed);
    result = result * 31 + HashUtils.hashOf(flexibility);
    result = result * 31 + (if (isForAnnotationParameter) 1 else 0);
    result = result * 31 + (visitedTypeParameters?.hashCode() ?: 0);
    result = result * 31 + (defaultType?.hashCode() ?: 0);
    return result;
  }

  override fun toString(): String {
    // Usage and flexibility are rendered through FormatUtils.typeUsageName and O1WAA.g rather than
    // as raw Ints.
    return HelperUtils.newStringBuilder("JavaTypeAttributes(howThisTypeIsUsed=").append(FormatUtils.typeUsageName(this.howThisTypeIsUsed)).append(", flexibility=").append(O1WAA.g(this.flexibility)).append(", isForAnnotationParameter=").append(this.isForAnnotationParameter).append(", visitedTypeParameters=").append(this.visitedTypeParameters).append(", defaultType=").append(this.defaultType).append(')').toString();
  }
}
