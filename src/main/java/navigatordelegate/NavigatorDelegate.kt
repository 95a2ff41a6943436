package navigatordelegate

import com.zenderex.app.navigation.AppNavigator2

/**
 * The app's navigation as one injection sees it: [NavigatorDelegateImpl] hands every call on to the
 * shared navigator.
 */
interface NavigatorDelegate : AppNavigator2
