package app.viewmodel

import androidx.lifecycle.ViewModel

/**
 * Open base class for the app's view models.
 **/
open class AppViewModel : ViewModel()
