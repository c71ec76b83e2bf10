package app.viewmodel

import cylalin.lifecycle.E0LA

/**
 * Open base class for the app's view models.
 **/
open class AppViewModel : E0LA()
