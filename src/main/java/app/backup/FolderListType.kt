package app.backup

import app.entity.AlbumCheckResult
import def.bc.ABC

class FolderListType : ABC<List<AlbumCheckResult>>() {
}
