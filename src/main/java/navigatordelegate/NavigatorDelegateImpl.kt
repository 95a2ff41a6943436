package navigatordelegate

import com.zenderex.app.navigation.AppNavigator2

/**
 * A [NavigatorDelegate] around the shared [navigator]: each call goes to it.
 */
class NavigatorDelegateImpl(
    private val navigator: AppNavigator2,
) : NavigatorDelegate, AppNavigator2 by navigator
