/*
 * A feedback form view that gathers selectable reasons, free text, an optional star rating and
 * attached photos, and hands them to a FeedbackCallback on submit. setFeedbackConfig applies a
 * FeedbackConfig to the inflated layout and creates the reason and photo adapters, then
 * updateSubmitState decides whether submit is enabled and whether the add-photo tile shows. Photos
 * come from a bottom sheet offering camera or gallery; results come back to the hosting Activity
 * under REQUEST_CAMERA or REQUEST_GALLERY and are added through addPhoto as cached file paths. The
 * photo paths and reason flags survive recreation through SelectionState.
 */
package cylalin.appcompat.app

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import android.provider.MediaStore
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.talvelor.feedback.view.RateLayout

import androidx.core.app.ActivityCompat
import app.photo.PhotoAdapter
import app.photo.ReasonAdapter
import def.callback.FeedbackCallback
import app.reason.FeedbackConfig
import app.reason.SelectionState
import androidx.core.content.ContextCompat
import app.ui.screens.FeedbackActivityCallback
import def.fileutil.FileHelper
import app.feedback.HideWarningListener
import def.listener.InputWatcher
import app.feedback.FeedbackRatingListener
import def.photo.PhotoSourceListener

import java.io.File
import java.io.IOException
import java.io.InputStream

import selravex.applockfinger.fingerprintapplock.R

class FeedbackView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs, 0),
    PhotoAdapter.OnPhotoActionListener {

    lateinit var rateLayout: RateLayout
    lateinit var titleIV: ImageView
    lateinit var submitTV: TextView
    lateinit var inputET: EditText
    private lateinit var reasonRV: RecyclerView
    private lateinit var photoRV: RecyclerView
    lateinit var warningTV: TextView
    lateinit var titleTV: TextView

    /**
     * Placeholder built from a default Builder; setFeedbackConfig replaces it with the real
     * settings.
     */
    private var feedbackConfig: FeedbackConfig = FeedbackConfig(FeedbackConfig.Builder(), null)
    private var reasonAdapter: ReasonAdapter? = null
    private var photoAdapter: PhotoAdapter? = null
    /**
     * File paths of attached photos, in the order shown; the snapshot list below is refilled from
     * it on demand.
     */
    private val selectedPhotos = ArrayList<String>()
    private val photoPathsSnapshot = ArrayList<String>()

    var feedbackCallback: FeedbackCallback? = null

    /**
     * Set by launchCamera to the FileProvider URI the camera app writes to; the view keeps it only
     * in this field.
     */
    var cameraUri: Uri? = null

    /**
     * With no reason adapter, because setFeedbackConfig saw no reason items, submit does nothing;
     * with no reason selected it only shows the warning.
     */
    private fun onSubmitClicked(config: FeedbackConfig, view: View) {
        if (reasonAdapter != null) {
            if (reasonAdapter!!.getSelectedReasons().isEmpty()) {
                warningTV.visibility = VISIBLE
                return
            }
            if (feedbackCallback != null) {
                val detailText = inputET.text?.toString()
                val reasons = reasonAdapter?.getSelectedReasons()
                val photos = getPhotoListSafely()
                // -1 is sent as the rating whenever the star row is hidden, which is the case
                // unless config.hasSelection is set.
                val rating = if (rateLayout.visibility == VISIBLE) {
                    rateLayout.getStarValue()
                } else {
                    -1
                }
                (feedbackCallback as FeedbackActivityCallback).onSubmit(detailText, reasons, photos, rating)
            }
        }
    }

    /**
     * Built from the package name, so for package a.b it is a.b.provider;
     * FileProvider.getUriForFile throws if no provider with this authority and a matching path is
     * declared, which launchCamera's outer catch absorbs.
     */
    private val authority: String
        get() =
            context.packageName + ".provider"

    /**
     * Each call clears and refills the same list object and returns it, so a list returned earlier
     * changes on the next call.
     */
    private fun getPhotoListSafely(): List<String> {
        photoPathsSnapshot.clear()
        photoPathsSnapshot.addAll(selectedPhotos)
        return photoPathsSnapshot
    }

    override fun onPhotoRemoved(position: Int) {
        // An out-of-range position removes nothing, but the submit state and list are refreshed
        // anyway.
        if (position < selectedPhotos.size) {
            selectedPhotos.removeAt(position)
        }
        updateSubmitState()
        photoRV.adapter?.notifyDataSetChanged()
    }

    override fun onAddClick() {
        // The sheet, permission request and activity launches all need an Activity, so any other
        // context makes the tap do nothing.
        val activity = context as? Activity ?: return
        val callback = object : PhotoSourceListener {
            override fun onCapture() {
                val ctx = this@FeedbackView.context
                var hasCameraFeature = false
                try {
                    val info = ctx.packageManager.getPackageInfo(
                        ctx.packageName,
                        PackageManager.GET_PERMISSIONS
                    )
                    // True only when the app's manifest requests CAMERA; under Android's rules the
                    // capture intent then needs that permission granted, while an app that does
                    // not request it may launch the camera directly.
                    hasCameraFeature = info?.requestedPermissions
                        ?.any { it == Manifest.permission.CAMERA } == true
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }

                if (hasCameraFeature) {
                    val hasPermission = ContextCompat.checkSelfPermission(
                        this@FeedbackView.context, Manifest.permission.CAMERA
                    ) == PackageManager.PERMISSION_GRANTED

                    if (hasPermission) {
                        this@FeedbackView.launchCamera(activity)
                    } else {
                        // Only the request is made here; REQUEST_PERMISSION_CAMERA equals
                        // REQUEST_CAMERA, and the camera is not launched on grant by this method.
                        ActivityCompat.requestPermissions(
                            activity,
                            arrayOf(Manifest.permission.CAMERA),
                            REQUEST_PERMISSION_CAMERA
                        )
                    }
                } else {
                    this@FeedbackView.launchCamera(activity)
                }
            }

            override fun onGallery() {
                this@FeedbackView.launchGallery(activity)
            }
        }

        try {
            val dialog = BottomSheetDialog(activity, R.style.Theme_Design_BottomSheetDialog)
            val view =
                LayoutInflater.from(activity).inflate(R.layout.fb_dialog_choose_photo, null)
            dialog.setContentView(view)

            // Make the sheet container transparent
            (view.parent as View).setBackgroundResource(android.R.color.transparent)

            // Each option runs its action first and then dismisses the sheet; cancel only
            // dismisses.
            view.findViewById<View>(R.id.tv_capture).setOnClickListener {
                callback.onCapture()
                dialog.dismiss()
            }

            view.findViewById<View>(R.id.tv_gallery).setOnClickListener {
                callback.onGallery()
                dialog.dismiss()
            }

            view.findViewById<View>(R.id.tv_cancel).setOnClickListener {
                dialog.dismiss()
            }

            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Copies the picked content into the app cache as a file named by the current time in
     * milliseconds plus the extension mapped from its MIME type, for example 1234.jpg for
     * image/jpeg, and records its path. If copying throws, file is reset to null and
     * FileHelper.fileFromUri is tried instead; a path is added only when one of the two yields a
     * file.
     */
    fun addPhoto(uri: Uri) {
        val context = context
        var file: File? = null
        var inputStream: InputStream? = null
        try {
            val mimeType = context.contentResolver.getType(uri)
            val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
            val fileName = System.currentTimeMillis().toString() + "." + extension
            inputStream = context.applicationContext.contentResolver.openInputStream(uri)
            file = File(context.applicationContext.cacheDir, fileName)
            if (file.absolutePath.isNullOrBlank()) {
                FileHelper.writeStreamToFile(null, inputStream)
            } else {
                FileHelper.writeStreamToFile(File(file.absolutePath!!), inputStream)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            file = null
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }

        if (file == null) {
            // 尝试使用另一种方式获取 File
            try {
                file = FileHelper.fileFromUri(context, uri)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        if (file != null && file.path != null) {
            // Adding a path can change both the add-tile rule and the submit rule, so both refresh
            // here.
            selectedPhotos.add(file.path)
            updateSubmitState()
            photoRV.adapter?.notifyDataSetChanged()
        }
    }


    /**
     * Only when some app handles ACTION_IMAGE_CAPTURE is a temp file created in filesDir, exposed
     * through FileProvider and passed as EXTRA_OUTPUT with write permission granted. The result
     * arrives at the Activity under REQUEST_CAMERA; deleteOnExit only marks the file for removal
     * when the VM exits.
     */
    fun launchCamera(context: Activity) {
        try {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            if (intent.resolveActivity(context.packageManager) != null) {
                val tempFile = File.createTempFile("IMG", ".jpg", context.filesDir)
                cameraUri = FileProvider.getUriForFile(
                    context,
                    authority,
                    tempFile
                )
                if (cameraUri != null) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    try {
                        context.startActivityForResult(intent, REQUEST_CAMERA)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                tempFile.deleteOnExit()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun launchGallery(context: Activity) {
        try {
            val intent = Intent(Intent.ACTION_GET_CONTENT).apply { type = "image/*" }
            ActivityCompat.startActivityForResult(
                context,
                intent,
                REQUEST_GALLERY,
                null
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun updateSubmitState() {
        // maxAttachments of -1 hides the add tile, 0 always shows it, and any other value shows it
        // while fewer photos are attached; with 3, two photos keep the tile and three hide it.
        photoAdapter
            ?.showAddItem = when (feedbackConfig.maxAttachments) {
            -1 -> false
            0 -> true
            else ->
                selectedPhotos.size < feedbackConfig.maxAttachments
        }

        // Submit stays disabled until feedbackCallback is set, and setFeedbackConfig evaluates
        // this only once, so assigning the callback after the config leaves submit disabled until
        // the next refresh. Otherwise one photo suffices, or text whose trimmed length reaches
        // MIN_INPUT_CHARS: "  abcde " trims to 5 and fails, "abcdef" passes.
        val canSubmit = feedbackCallback != null && run {
            // 是否有照片
            val hasPhoto = getPhotoListSafely().isNotEmpty()

            // 描述文字
            val input = inputET.text?.toString()

            // 有照片，或描述不少于 MIN_INPUT_CHARS 个字符时允许提交
            hasPhoto || !(TextUtils.isEmpty(input) || input!!.trim().length < MIN_INPUT_CHARS)
        }

        if (canSubmit) {
            submitTV.visibility = VISIBLE
            submitTV.isEnabled = true
            submitTV.alpha = 1.0f
        } else {
            // Submit stays visible when disabled, dimmed to the config's alpha rather than hidden.
            submitTV.visibility = VISIBLE
            submitTV.isEnabled = false
            submitTV.alpha = feedbackConfig.alpha
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is SelectionState) {
            super.onRestoreInstanceState(state.superState)
            // Restored paths are appended to whatever the list already holds.
            selectedPhotos.addAll(state.selectedItems)
            photoAdapter?.notifyDataSetChanged()
            val items = feedbackConfig.items
            val states = state.checkedStates
            // Checked flags go to the items of the config set at restore time, and only when the
            // item counts match, so a different item list leaves every flag as it was.
            if (items.size == states.size) {
                items.forEachIndexed { index, type ->
                    type.selected = states[index]
                }
            }
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        // One flag per reason item, in item order, which is the order onRestoreInstanceState
        // applies them back.
        val stateList =
            feedbackConfig.items.map { it.selected }.toBooleanArray()
        val superState = super.onSaveInstanceState()
        return SelectionState(selectedPhotos, stateList, superState)
    }

    fun getFeedbackConfig(): FeedbackConfig = feedbackConfig

    /**
     * Must run before the view is usable, since it creates the reason and photo adapters and wires
     * the submit click. The star row is reset to hidden on every call and shown again only when
     * hasSelection is set.
     */
    fun setFeedbackConfig(config: FeedbackConfig) {
        feedbackConfig = config
        findViewById<ViewGroup>(R.id.view_content).setBackgroundColor(
            ContextCompat.getColor(
                context,
                config.backgroundColor
            )
        )

        //rating layout
        rateLayout.visibility = GONE

        //title
        titleIV.setImageResource(config.serviceIconRes)
        titleTV.text = context.getString(config.titleRes)
        titleTV.setTextColor(ContextCompat.getColor(context, config.titleColor))
        config.titleTypeface?.let { titleTV.typeface = it }

        //rating
        if (config.hasSelection) {
            titleIV.visibility = GONE
            // setTextCursorDrawable exists only from API 29 (Q), so older devices keep the default
            // cursor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                inputET.setTextCursorDrawable(R.drawable.cursor_store)
            }
            rateLayout.visibility = VISIBLE
            rateLayout.setClickListener(FeedbackRatingListener(this))
        }

        // 显示字数限制
        val minChars = MIN_INPUT_CHARS

        warningTV.text = context.getString(config.submitTextRes)

        // 显示提示文本
        if (!TextUtils.isEmpty(config.placeholderText)) {
            inputET.hint = config.placeholderText
        } else {
            // Without a placeholder, the string resource is formatted with the minimum length, for
            // example "6".
            inputET.hint = context.getString(
                R.string.fb_please_tell_more,
                "$minChars"
            )
        }

        // input
        findViewById<View>(R.id.view_input)
            .setBackgroundColor(ContextCompat.getColor(context, R.color.fb_view_et_bg))

        val shapedrawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(ContextCompat.getColor(context, R.color.fb_view_et_bg))
            // The eight radii are x/y pairs for top-left, top-right, bottom-right and bottom-left,
            // so only the top corners are rounded.
            cornerRadii = floatArrayOf(
                context.resources.getDimension(R.dimen.dp_16),
                context.resources.getDimension(R.dimen.dp_16),
                context.resources.getDimension(R.dimen.dp_16),
                context.resources.getDimension(R.dimen.dp_16),
                0f, 0f, 0f, 0f
            )
        }

        inputET.background = shapedrawable
        inputET.setTextColor(ContextCompat.getColor(context, R.color.fb_view_et_text))
        inputET.setHintTextColor(ContextCompat.getColor(context, R.color.fb_view_et_hint))
        config.hintTypeface?.let { inputET.typeface = it }

        submitTV.text = context.getString(config.submitButtonRes)
        // getDimension already returns pixels, hence the PX unit to avoid scaling twice.
        submitTV.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            context.resources.getDimension(config.submitTextSize)
        )
        submitTV.setBackgroundResource(config.submitBackgroundRes)
        submitTV.isAllCaps = getFeedbackConfig().isCapital
        submitTV.setOnClickListener { v ->
            onSubmitClicked(
                config,
                v
            )
        }
        config.buttonTypeface?.let { submitTV.typeface = it }

        //reason
        val layoutManager = FlexboxLayoutManager(context).apply {
            flexDirection = FlexDirection.ROW
            justifyContent = JustifyContent.FLEX_START
        }
        reasonRV.layoutManager = layoutManager
        // With no reason items the list is hidden and no adapter is created, which also makes
        // onSubmitClicked ignore submit.
        if (config.items.size >= 1) {
            reasonAdapter =
                ReasonAdapter(
                    config.items,
                    config,
                    HideWarningListener(this)
                )
        } else {
            reasonRV.visibility = GONE
        }

        reasonRV.adapter = reasonAdapter

        //photo
        photoRV.visibility =
            if (config.maxAttachments == -1) {
                GONE
            } else {
                VISIBLE
            }
        photoRV.layoutManager = LinearLayoutManager(context, LinearLayout.HORIZONTAL, false)
        // The adapter is given selectedPhotos itself, which the view mutates before each
        // notifyDataSetChanged, and this view as its listener for remove and add taps.
        photoAdapter = PhotoAdapter(selectedPhotos, config, this)
        photoRV.adapter = photoAdapter

        // Evaluates the add tile and submit state for the new config.
        updateSubmitState()
    }

    companion object {
        private const val REQUEST_CAMERA = 1001
        private const val REQUEST_GALLERY = 1002
        /**
         * Shares REQUEST_CAMERA's value, so the permission result and the camera result carry the
         * same request code.
         */
        private const val REQUEST_PERMISSION_CAMERA = REQUEST_CAMERA

        /**
         * Used both for the submit rule and in the default input hint.
         */
        private const val MIN_INPUT_CHARS = 6
    }

    /**
     * Runs after the property initializers above, inflating the layout into this view and binding
     * every lateinit view before any other method can touch them.
     */
    init {
        inflate(context, R.layout.fb_view_feedback, this)

        rateLayout = findViewById(R.id.rate_layout)
        titleIV = findViewById(R.id.iv_title)
        submitTV = findViewById(R.id.tv_submit)
        inputET = findViewById(R.id.et_input)
        reasonRV = findViewById(R.id.rv_reason)
        photoRV = findViewById(R.id.rv_photo)
        warningTV = findViewById(R.id.tv_warning)
        titleTV = findViewById(R.id.tv_title)

        // The watcher is given this view on each text change.
        inputET.addTextChangedListener(InputWatcher(this))
    }
}
