/*
 * Adds a typed view model to the toolbar base. initViewModel, which onCreate calls before
 * initViews, gets it from ViewModelProvider using getViewModelClass.
 */
package app.mireria

import androidx.lifecycle.ViewModelProvider
import app.viewmodel.AppViewModel

abstract class BaseViewModelActivity<VM : AppViewModel> : BaseToolbarActivity() {

    lateinit var mViewModel: VM

    abstract fun getViewModelClass(): Class<VM>

    override fun initViewModel() {
        mViewModel = ViewModelProvider(this)[getViewModelClass()]
    }

    /** The screen's view model, available from initViews on. */
    val viewModel: VM
        get() = mViewModel
}
