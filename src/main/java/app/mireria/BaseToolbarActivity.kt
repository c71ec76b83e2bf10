/*
 * Base activity that fixes the order of screen setup in onCreate. It sets the layout from
 * getLayoutId and stores the saved Bundle. It then calls setupStatusBar, initViewModel, initViews,
 * initData, setupListeners, observeViewModel and restoreState, and each is a no-op unless a
 * subclass overrides it. The toolbar is found lazily by R.id.toolbar, so it is looked up only
 * after setContentView has run. The companion's applyNavigationIcon tints a back drawable and sets
 * the toolbar's navigation click listener.
 */
package app.mireria

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.Toolbar.OnMenuItemClickListener
import def.base.ActivityBase
import androidx.core.content.ContextCompat
import selravex.applockfinger.fingerprintapplock.R

abstract class BaseToolbarActivity : ActivityBase(),
    OnMenuItemClickListener {

    /**
     * Resolved on first access, which must come after setContentView; it is null if the layout has
     * no R.id.toolbar view.
     */
    private val toolbarDelegate: Toolbar? by lazy {
        findViewById<Toolbar>(R.id.toolbar)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(getLayoutId())
        // Stored before the hooks run, so the parameterless initViews can forward it to
        // initViews(Bundle?).
        savedState = savedInstanceState
        setupStatusBar()

        initViewModel()
        initViews()
        initData()
        setupListeners()
        observeViewModel()
        restoreState(savedInstanceState)
    }

    abstract fun getLayoutId(): Int

    open fun initViewModel() = Unit
    open fun initViews() = initViews(savedState)
    open fun initViews(savedInstanceState: Bundle?) = Unit
    open fun setupStatusBar() = Unit
    open fun observeViewModel() = Unit

    private var savedState: Bundle? = null

    fun applyNavigationIcon() = applyNavigationIcon(this)
    open fun initData() = Unit
    open fun setupListeners() = Unit
    open fun restoreState(savedInstanceState: Bundle?) = Unit

    /**
     * Returns true for every item, so every menu click counts as handled.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        return true
    }

    open fun onToolbarRightTextClick(view: View) {}

    fun getToolbar(): Toolbar? = toolbarDelegate

    companion object {
        @JvmStatic
        @JvmOverloads
        fun applyNavigationIcon(
            activity: BaseToolbarActivity,
            resIcon: Int = R.drawable.ic_toolbar_back
        ) {
            // SRC_IN recolours the icon's visible pixels with the toolbar text colour and keeps
            // the icon's alpha shape.
            val drawable = ContextCompat.getDrawable(activity, resIcon)?.apply {
                setColorFilter(
                    ContextCompat.getColor(
                        activity, R.color.default_toolbar_text_color
                    ),
                    PorterDuff.Mode.SRC_IN
                )
            }
            drawable?.isAutoMirrored = true
            activity.getToolbar()?.navigationIcon = drawable
            activity.getToolbar()?.setNavigationOnClickListener(MultiClickListener(activity, 0))
        }
    }
}
