// Stand-in for the unserved chat plug-in SDK: a plug-in screen. It makes the binding named by its type
// argument (B.inflate(LayoutInflater), as generated bindings have it), shows it under the navigation bar
// that initNavigation adds, and then calls onCreate().
package io.channel.plugin.android.base.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.zoyi.channel.plugin.android.activity.base.navigation.GlobalNavigation
import com.zoyi.channel.plugin.android.util.ResUtils
import java.lang.reflect.ParameterizedType

abstract class BaseActivity<B : Any> : AppCompatActivity() {

    protected lateinit var binding: B

    private lateinit var contentLayout: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        super.onCreate(savedInstanceState)
        ResUtils.init(this)

        val bindingClass = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<*>
        @Suppress("UNCHECKED_CAST")
        binding = bindingClass.getMethod("inflate", LayoutInflater::class.java).invoke(null, layoutInflater) as B

        contentLayout = LinearLayout(this)
        contentLayout.orientation = LinearLayout.VERTICAL
        contentLayout.addView(
            bindingClass.getMethod("getRoot").invoke(binding) as View,
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f)
        )
        setContentView(contentLayout)

        onCreate()
    }

    // false when the plug-in has not booted yet; the screen then stays as far as it got.
    abstract fun onCreate(): Boolean

    fun initNavigation(): GlobalNavigation {
        val navigation = GlobalNavigation(this)
        contentLayout.addView(navigation, 0)
        return navigation
    }
}
