/*
 * Hosts the React Native runtime, loading the main package plus the app's Megapolis package, and
 * builds ReactFragment instances for a named component with the toolbar hidden.
 */
package im.educom.megapolis.react

import android.app.Application
import android.os.Bundle
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.shell.MainReactPackage

class ReactApp(application: Application) : ReactNativeHost(application) {

    /**
     * Developer support stays off in every build, since this always returns false.
     */
    override fun getUseDeveloperSupport(): Boolean {
        return false
    }

    override fun getPackages(): List<ReactPackage> {
        return listOf<ReactPackage>(
                MainReactPackage(),
                MegapolisReactPackage()
        )
    }

    fun createFragment(componentName: String, launchOptions: Bundle): ReactFragment {
        val fragment = ReactFragment.Builder(componentName)
                .setLaunchOptions(launchOptions)
                .build()
        fragment.showToolbar = false
        return fragment
    }
}
