package app.backup

import app.entity.MediaItem
import def.bc.ABC

class MediumListType : ABC<List<MediaItem>>() {
}
