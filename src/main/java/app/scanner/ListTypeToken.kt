package app.scanner

import com.google.gson.reflect.TypeToken

/** The Gson type of the "album_covers" setting: a list of covers. */
class ListTypeToken : TypeToken<ArrayList<AlbumCover>>()
