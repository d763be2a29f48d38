package app.ui.base

import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import com.welmelor.imagetopdf.R
import com.welmelor.imagetopdf.ui.main.MainActivity
import l.b.c.j_2
import l.g.c.a

/**
 * Subclasses supply the view model, layout and view setup, and onCreate calls them in a fixed
 * order.
 */
abstract class BaseActivity<VM : BaseViewModel> : j_2() {
    abstract fun getViewModel(): VM

    abstract val layoutResId: Int
    var toolbar: Toolbar? = null
    abstract fun initView(savedInstanceState: Bundle?)
    override fun finish() {
        super.finish()
    }

    open fun observeMessages() {
        // Only non-null data produces a toast. intResults carry string resource ids, which
        // getString resolves before showing them.
        getViewModel().stringResults.e(this) {
            val result = it.data
            if (result != null) {
                showToast(result)
            }
        }
        getViewModel().intResults.e(this) {
            val result = it.data
            if (result != null) {
                val message = getString(result)
                showToast(message)
            }
        }
    }

    fun showToast(message: String) {
        // The application context is used, so the toast does not keep a reference to this
        // activity.
        val context: Context = this@BaseActivity.applicationContext
        try {
            val toast = Toast.makeText(context, message, Toast.LENGTH_SHORT)
            // The purple background and white text are applied only up to Android 10 (Q). Any
            // exception while building or showing the toast is printed and no toast appears.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                toast.view!!.background.setColorFilter(
                    a.b(
                        context, R.color.purple_500
                    ), PorterDuff.Mode.SRC_IN
                )
                val text = toast.view!!.findViewById<View>(android.R.id.message) as TextView
                text.setTextColor(a.b(context, R.color.white))
            }
            toast.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onBackPressed() {
        if (q().d?.size?:0 > 0) q().V()
        else i.a()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutResId)
        toolbar = findViewById(R.id.toolbar)
        if (toolbar != null) {
            u().w(toolbar)
        }
        // MainActivity gets no back arrow; every other screen shows one when v() is non-null.
        if (v() != null && this !is MainActivity) {
            v()!!.m(true)
            v()!!.o(R.drawable.ic_baseline_arrow_back_ios_24)
        }
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // Observers are registered before initView runs subclass setup.
        observeMessages()
        initView(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar home arrow reuses the back handling. True is returned for every item, so
            // all items count as handled.
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return true
    }
}
