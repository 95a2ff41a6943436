package appmode

/**
 * The mode the app runs in: signed in ([Authenticated]) or browsing without an account ([Guest]).
 */
sealed class AppModeOption {

    data object Authenticated : AppModeOption()

    data object Guest : AppModeOption()
}
