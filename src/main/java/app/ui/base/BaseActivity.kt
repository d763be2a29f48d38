/*
 * Gives every screen a shared setup: onCreate inflates the layout from getLayoutResId, uses an
 * optional toolbar as the action bar, locks the screen to portrait, subscribes to the view model's
 * message streams and only then calls initView. Messages from the view model arrive either as
 * ready text or as string resource ids, and both end in a short styled toast. Back navigation,
 * from the hardware key or the home arrow, pops the fragment back stack before it leaves the
 * activity.
 */
package app.ui.base

import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import com.welmelor.imagetopdf.R
import com.welmelor.imagetopdf.ui.main.MainActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

abstract class BaseActivity<VM : BaseViewModel> : AppCompatActivity() {
    abstract val viewModel: VM

    abstract fun getLayoutResId(): Int
    var toolbar: Toolbar? = null
    abstract fun initView(savedInstanceState: Bundle?)
    override fun finish() {
        super.finish()
    }

    /**
     * Empty events are skipped; integer results are string resource ids that are resolved with
     * getString before the toast is shown.
     */
    open fun observeMessages() {
        viewModel.stringResults.observe(this) {
            val result = it.data
            if (result != null) {
                showToast(result)
            }
        }
        viewModel.intResults.observe(this) {
            val result = it.data
            if (result != null) {
                val message = getString(result)
                showToast(message)
            }
        }
    }

    fun showToast(message: String) {
        val context: Context = this@BaseActivity.applicationContext
        try {
            val toast = Toast.makeText(context, message, Toast.LENGTH_SHORT)
            // Only on Q and lower does the toast carry a view to restyle; any exception here is
            // printed and no toast is shown.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                toast.view!!.background.setColorFilter(
                    ContextCompat.getColor(
                        context, R.color.purple_500
                    ), PorterDuff.Mode.SRC_IN
                )
                val text = toast.view!!.findViewById<TextView>(android.R.id.message)
                text.setTextColor(ContextCompat.getColor(context, R.color.white))
            }
            toast.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onBackPressed() {
        // Each press pops one fragment from the back stack; the activity itself closes only once
        // the stack is empty.
        if (supportFragmentManager.backStackEntryCount > 0) supportFragmentManager.popBackStack()
        else super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the toolbar lookup; a layout without R.id.toolbar leaves
        // toolbar null.
        setContentView(getLayoutResId())
        toolbar = findViewById(R.id.toolbar)
        if (toolbar != null) {
            setSupportActionBar(toolbar)
        }
        // MainActivity gets no back arrow; every other screen shows one when there is an action bar.
        if (supportActionBar != null && this !is MainActivity) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_ios_24)
        }
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        observeMessages()
        initView(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        // Returning true marks every menu item as handled, so a subclass that needs other items
        // must override this.
        return true
    }
}
