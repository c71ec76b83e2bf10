/*
 * An interface over the stored vault albums. Implementations supply the inserts, the lookup by
 * name, the delete and the ordered reads, and the default methods build only on those.
 * insertByName looks the name up first and inserts only on a miss, so it relies on getByName to
 * find an album that already exists. The get, load and save wrappers just forward to the abstract
 * queries, so changing an order means changing the implementation's query, not the wrapper.
 */
package app.media2

import app.model.AlbumCheckResult

/** The private_folders table: the vault's albums (PrivateFolderDaoImpl). */
interface PrivateFolderDao {
    fun insert(albumCheckResults: MutableList<AlbumCheckResult>)

    fun insertFolder(albumResult: AlbumCheckResult): Long

    val all: List<AlbumCheckResult>

    fun getAllBySumSortValueDesc(): List<AlbumCheckResult>

    fun getAllBySumSortValueAsc(): List<AlbumCheckResult>

    fun getByName(name: String?): AlbumCheckResult?

    fun getAllRandomOrder(): List<AlbumCheckResult>

    fun getAllBySortValueDesc(): List<AlbumCheckResult>

    fun getAllBySortValueAsc(): List<AlbumCheckResult>

    fun deleteByIds(ids: MutableList<Long>)

    /** The id of the album with this name; a new album is made when there is none. */
    fun insertByName(name: String): Long {
        val folder = getByName(name)
        val id = folder?.id
        if (id != null) return id
        // Only the name and the current time in milliseconds are filled in. The other fields start
        // empty or zero, and the returned id is whatever insertFolder reports.
        return insertFolder(AlbumCheckResult(null, "", name, 0, System.currentTimeMillis(), 0, ""))
    }

    /** The id of the album with this name, or -1 when there is none. */
    fun getFolderId(name: String?): Long = getByName(name)?.id ?: -1L

    fun getFolderByName(name: String?): AlbumCheckResult? = getByName(name)

    /**
     * insert takes a MutableList, so the folders are copied into a new ArrayList and the caller's
     * list itself is never passed on.
     */
    fun saveAll(folders: List<AlbumCheckResult>) = insert(ArrayList(folders))

    fun loadAll(): List<AlbumCheckResult> = all

    fun getFoldersRandomOrder(): List<AlbumCheckResult> = getAllRandomOrder()

    /** Name order: sort_value holds the album name then. */
    fun getFoldersByNameAscending(): List<AlbumCheckResult> = getAllBySortValueAsc()

    fun getFoldersByNameDescending(): List<AlbumCheckResult> = getAllBySortValueDesc()

    /** Date and size orders: sort_value holds a number then. */
    fun getFoldersByDateAscending(): List<AlbumCheckResult> = getAllBySumSortValueAsc()

    fun getFoldersByDateDescending(): List<AlbumCheckResult> = getAllBySumSortValueDesc()
}
