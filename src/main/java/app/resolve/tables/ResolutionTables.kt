/*
 * Bundles memoized lookups from proto ids to resolved members, one for each kind of declaration.
 * Enum entries are keyed by ProtoContext. valueParameters gives a single Info.Value for each
 * callable rather than a list. The class is open and adds no behavior of its own.
 */
package app.resolve.tables

import def.proto.CallableId
import def.proto.ClassId
import def.proto.ConstructorId
import def.proto.FieldId
import def.proto.NodeId
import def.proto.PackageId
import def.proto.ProtoContext
import def.proto.RecordId
import def.proto.ResolvedMember
import def.proto.TypeAliasId
import def.storage.StorageContext
import def.storage.StorageManager

/**
 * ordinals is a plain constructor parameter rather than a property, so only initialization code
 * can read it.
 */
open class ResolutionTables(
    val context: StorageContext,
    ordinals: StorageManager.Memoized<NodeId, Int>,
    val classMembers: StorageManager.Memoized<ClassId, List<ResolvedMember>>,
    val constructorMembers: StorageManager.Memoized<ConstructorId, List<ResolvedMember>>,
    val enumEntries: StorageManager.Memoized<ProtoContext, List<ResolvedMember>>,
    val functionMembers: StorageManager.Memoized<CallableId, List<ResolvedMember>>,
    val propertyMembers: StorageManager.Memoized<CallableId, List<ResolvedMember>>,
    val propertyAccessors: StorageManager.Memoized<CallableId, List<ResolvedMember>>,
    val fieldMembers: StorageManager.Memoized<FieldId, List<ResolvedMember>>,
    val valueParameters: StorageManager.Memoized<CallableId, ResolvedMember.Info.Value>,
    val typeAliases: StorageManager.Memoized<TypeAliasId, List<ResolvedMember>>,
    val packageMembers: StorageManager.Memoized<PackageId, List<ResolvedMember>>,
    val recordMembers: StorageManager.Memoized<RecordId, List<ResolvedMember>>
) {
}
