/*
 * Shows a list of photo files, optionally preceded by an "add" cell that takes adapter position 0,
 * so every photo sits at its index in paths plus one. Binding a photo cell waits until the view is
 * about to be drawn. It then hands the path, this adapter and the cell's views to a PhotoLoadTask
 * running on a shared pool of three threads kept in Logger.executor. A non-zero
 * config.attachmentCount is used as padding, so one shared stroke drawable shows as a border
 * around each photo.
 */
package app.photo

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import def.kc.Logger
import app.reason.FeedbackConfig

import java.util.concurrent.Executors

import kotlin.math.max

import selravex.applockfinger.fingerprintapplock.R

class PhotoAdapter(val paths: List<String>, val config: FeedbackConfig, val listener: OnPhotoActionListener) : RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder>() {

    /**
     * Created lazily and cached, so every photo cell shares this one drawable instance as its
     * background.
     */
    var strokeDrawable: GradientDrawable? = null
    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * When true, position 0 is the add cell and the item count is paths.size + 1.
     */
    var showAddItem = true

    /**
     * The colour is looked up on every call but only used when the drawable is first built. The
     * corner radius is attachmentCount / 2 in integer division plus 4, so an attachmentCount of 5
     * gives 6f.
     */
    fun getStrokeDrawable(context: Context): GradientDrawable? {
        val strokeColor = ContextCompat.getColor(context, R.color.fb_view_photo_stroke)
        if (null == strokeDrawable) {
            strokeDrawable = GradientDrawable()
            strokeDrawable!!.setColor(strokeColor)
            strokeDrawable!!.cornerRadius = (config.attachmentCount / 2).toFloat() + 4f
        }

        return strokeDrawable
    }


    /**
     * Returns null for a null bitmap, and otherwise a drawable with anti-aliasing and a fixed
     * 4-pixel corner radius.
     */
    fun toRoundedDrawable(context: Context, bitmap: Bitmap?): Drawable? {
        if (null == bitmap) return null
        return RoundedBitmapDrawableFactory.create(context.resources, bitmap).apply {
            paint.isAntiAlias = true
            invalidateSelf()
            cornerRadius = 4f
        }
    }

    override fun getItemCount(): Int {
        // For example, three paths with the add cell shown give four items.
        return if (showAddItem) paths.size + 1 else paths.size
    }

    /**
     * Decodes the file scaled down and center-cropped to the requested aspect ratio.
     */
    fun decodeSampledBitmap(path: String, reqWidth: Int, reqHeight: Int): Bitmap? {
        // A non-positive requested size skips sampling and cropping and decodes the file at full
        // size.
        if (reqWidth <= 0 || reqHeight <= 0) {
            return BitmapFactory.decodeFile(path)
        }

        val options = BitmapFactory.Options()
        // This bounds-only pass fills outWidth and outHeight and yields no bitmap.
        options.inJustDecodeBounds = true
        var bitmap = BitmapFactory.decodeFile(path, options)

        var inSampleSize = 1
        if (options.outWidth > reqWidth || options.outHeight > reqHeight) {
            // For a 4000x3000 file and a 500x500 request, max(8.0, 6.0) is 8, which is then halved
            // to 4, so the decoded bitmap stays larger than requested.
            inSampleSize = max((options.outWidth * 1.0 / reqWidth), (options.outHeight * 1.0 / reqHeight)).toInt()
            // Halving truncates, so a ratio of 3 becomes 1 (no sampling), while a ratio below 2 is
            // left unchanged.
            if (inSampleSize >= 2) {
                inSampleSize /= 2
            }
        }

        options.inJustDecodeBounds = false
        options.inSampleSize = inSampleSize
        // A failed full decode returns null instead of cropping.
        bitmap = BitmapFactory.decodeFile(path, options) ?: return null
        val bitmapWidth = bitmap.width
        val bitmapHeight = bitmap.height

        if (bitmapWidth.toFloat() / bitmapHeight != reqWidth.toFloat() / reqHeight) {
            var x = 0
            var y = 0
            var width = bitmapWidth
            var height = bitmapHeight
            // If the bitmap is wider than the target ratio, the full height is kept and the width
            // is trimmed evenly from both sides. A 1000x750 bitmap with a square request gives
            // width 750 and x = 125. A taller bitmap keeps its width and trims the height instead.
            if (bitmapWidth.toFloat() / bitmapHeight > reqWidth.toFloat() / reqHeight) {
                width = (height * (reqWidth.toFloat() / reqHeight)).toInt()
                x = (bitmapWidth - width) / 2
            } else {
                height = (width / (reqWidth.toFloat() / reqHeight)).toInt()
                y = (bitmapHeight - height) / 2
            }
            bitmap = Bitmap.createBitmap(bitmap, x, y, width, height)
        }

        return bitmap
    }

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        if (position == 0 && this.showAddItem) {
            bindAddItem(holder)
        } else {
            // With the add cell shown, adapter position 3 maps to paths index 2.
            val actualPosition = if (showAddItem) position - 1 else position
            bindPhotoItem(holder, actualPosition)
        }
    }


    /**
     * Binds the "Add Photo" button to the first ViewHolder.
     */
    fun bindAddItem(holder: PhotoViewHolder) {
        // Padding and background are reset because the holder may be a recycled photo cell.
        holder.containerLayout.setPadding(0, 0, 0, 0)
        val context = holder.containerLayout.context

        val transparent = ContextCompat.getColor(context, android.R.color.transparent)
        holder.containerLayout.setBackgroundColor(transparent)

        // The plain photo icon appears only while no photos exist. After that, the add-photo icon
        // is shown.
        if (paths.isEmpty()) {
            holder.photoView.setImageResource(config.photoIconRes)
        } else {
            holder.photoView.setImageResource(config.addPhotoIconRes)
        }

        holder.deleteView.visibility = View.GONE
        holder.photoView.setOnClickListener(AddClickListener(this, 0))
    }


    /**
     * Binds a photo item to a ViewHolder.
     */
    fun bindPhotoItem(holder: PhotoViewHolder, photoIndex: Int) {
        // The image and click listener are cleared so a recycled holder does not show the previous
        // photo or keep the add listener.
        holder.photoView.setImageDrawable(null)
        holder.photoView.setOnClickListener(null)

        // Padding equal to attachmentCount on all sides lets the stroke background show as a
        // border of that thickness.
        holder.containerLayout.setPadding(
            config.attachmentCount,
            config.attachmentCount,
            config.attachmentCount,
            config.attachmentCount
        )

        if (config.attachmentCount > 0) {
            val context = holder.containerLayout.context
            val background = getStrokeDrawable(context)
            if (background != null) {
                holder.containerLayout.background = background
            }
        } else {
            holder.containerLayout.background = null
        }

        // Loading waits until layout is done and the view is about to draw.
        holder.photoView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // This size check skips loading if paths no longer holds this index by draw time.
                if (paths.size > photoIndex) {
                    val path = paths[photoIndex]
                    Logger.instance()
                    val task = PhotoLoadTask(this@PhotoAdapter, path, holder.photoView, holder.containerLayout)
                    // Shared pool of three threads, created on first use.
                    if (Logger.executor == null) {
                        Logger.executor = Executors.newFixedThreadPool(3)
                    }
                    Logger.executor!!.execute(task)
                }
                // The listener removes itself so it fires once per bind. Returning true lets the
                // draw go ahead.
                holder.photoView.viewTreeObserver.removeOnPreDrawListener(this)
                return true
            }
        })

        holder.deleteView.visibility = View.VISIBLE
        // The delete listener gets the index into paths, not the adapter position.
        holder.deleteView.setOnClickListener(DeleteClickListener(this, photoIndex))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.fb_item_rcv_photo, parent, false)
        val holder = PhotoViewHolder(view)
        // The delete icon is the same for every row, so it is set once when the holder is created.
        holder.deleteView.setImageResource(config.deleteIconRes)
        return holder
    }

    inner class PhotoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var photoView: ImageView = view.findViewById(R.id.iv_photo)
        var deleteView: ImageView = view.findViewById(R.id.iv_delete)
        var containerLayout: FrameLayout = view.findViewById(R.id.fl_container)
    }

    interface OnPhotoActionListener {
        fun onAddClick()
        fun onPhotoRemoved(position: Int)
    }
}
