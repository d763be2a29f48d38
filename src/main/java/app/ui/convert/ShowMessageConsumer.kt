/*
 * RxJava consumer of String values for VideoActivity; it ends the loading state and shows the text
 * in a short toast styled as in the base activity.
 */
package app.ui.convert

import android.graphics.PorterDuff
import android.os.Build
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.welmelor.imagetopdf.R
import com.welmelor.imagetopdf.ui.main.VideoActivity
import androidx.core.content.ContextCompat
import io.reactivex.functions.Consumer

/**
 * Hides the activity's progress bar, then toasts the message.
 */
class ShowMessageConsumer(val activity: VideoActivity) : Consumer<String> {
    override fun accept(message: String) {
        // The progress bar is hidden before the toast is tried, so it disappears even if the toast
        // fails.
        activity.progressBar.visibility=View.GONE
        try {
            val toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT)
            // Only on Q and lower is there a toast view to restyle; if that fails the toast is not
            // shown.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                toast.view!!.background.setColorFilter(
                    ContextCompat.getColor(
                        activity, R.color.purple_500
                    ), PorterDuff.Mode.SRC_IN
                )
                val text = toast.view!!.findViewById<TextView>(android.R.id.message)
                text.setTextColor(ContextCompat.getColor(activity, R.color.white))
            }
            toast.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
