// The host's part of the README's start command: Robolectric plays the phone. It starts the app the way a
// phone does (the manifest's Application, then the launcher activity, following the splash to the next
// screen) with the rates stand-in running on 127.0.0.1, then prints the activity on screen with its
// visible texts and writes a screenshot PNG. Run: mvn -B test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pelsanex.framework.ui.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.fixer.RatesServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppHost {

    @Test
    fun start() {
        val server = RatesServer().start()
        System.setProperty("fixer.base.url", server.baseUrl)
        try {
            var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            println("started: ${activity.javaClass.name}")
            var next = waitFor { shadowOf(activity).nextStartedActivity }
            while (next != null) {
                activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next)
                    .setup().get()
                println("started: ${activity.javaClass.name}")
                next = shadowOf(activity).nextStartedActivity
            }
            waitFor { null }
            val root = activity.window.decorView
            println("on screen: ${activity.javaClass.name}")
            texts(root).forEach { println("  $it") }
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val file = File("target/screenshot.png").apply { parentFile.mkdirs() }
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screenshot: ${file.absolutePath}")
        } finally {
            server.stop()
        }
    }

    /** Lets the main looper and the app's background work run for a few seconds, or until [done] gives something. */
    private fun <T> waitFor(done: () -> T?): T? {
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idle()
            done()?.let { return it }
            Thread.sleep(100)
        }
        return null
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }
}
