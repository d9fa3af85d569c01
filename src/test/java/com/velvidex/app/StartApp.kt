/*
 * A single Robolectric test that boots the app and launches MainActivity. It lets the app run for
 * extra real time, then prints the top activity, the shown dialogs and the visible texts. Finally
 * it saves a PNG of the screen and stops the backend.
 */
package com.velvidex.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (`mvn -B -Pstart test`, see README): boots the app as Android would under
 * Robolectric, with the backend stand-in on 127.0.0.1, and shows what is on screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    @Test
    fun start() {
        println("backend stand-in: " + AppRun.boot())
        AppRun.launch(MainActivity::class.java)
        // Adds 3000 ms on top of the 1500 ms that launch already pumped, so replies and chained
        // activity starts can land before inspection.
        AppRun.pump(3000)
        val top = AppRun.top()
        println("activity on screen: " + top?.javaClass?.name)
        AppRun.dialogs().forEach { println("dialog: " + it.javaClass.name) }
        AppRun.screenTexts().forEach { println("text: $it") }
        top?.let { screenshot(it.window.decorView, File("target/start-screenshot.png")) }
        AppRun.stopBackend()
    }

    private fun screenshot(decor: View, file: File) {
        // Sizes are raised to at least 1, because a bitmap with zero width or height cannot be
        // created before layout.
        val bitmap = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // A new ARGB bitmap is transparent, so it is filled with white first.
        canvas.drawColor(Color.WHITE)
        decor.draw(canvas)
        AppRun.dialogs().forEach { dialog ->
            val view = dialog.window?.decorView ?: return@forEach
            canvas.save()
            // Centers each dialog: a 600px dialog on the 720px-wide bitmap shifts by 60px, and
            // save and restore stop the shifts from adding up.
            canvas.translate((bitmap.width - view.width) / 2f, (bitmap.height - view.height) / 2f)
            view.draw(canvas)
            canvas.restore()
        }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: " + file.absolutePath)
    }
}
