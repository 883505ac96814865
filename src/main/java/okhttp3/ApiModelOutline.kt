/*
 * Each method forwards its arguments unchanged to one platform constructor or call and returns the
 * result, so callers reach these types only through this object. No state is kept, so calls may
 * come in any order.
 */
package okhttp3

import android.graphics.RadialGradient
import android.graphics.Shader
import java.nio.file.FileSystemException
import java.nio.file.NoSuchFileException
import java.util.concurrent.CompletableFuture

/** Static wrappers that keep API-level dependent constructors and calls out of their callers. */
object ApiModelOutline {
    /**
     * Takes colors as a LongArray, which selects the RadialGradient constructor for packed color
     * longs rather than int colors.
     */
    @JvmStatic
    fun radialGradient(
        startX: Float,
        startY: Float,
        startRadius: Float,
        endX: Float,
        endY: Float,
        endRadius: Float,
        colors: LongArray,
        stops: FloatArray,
        tileMode: Shader.TileMode
    ): RadialGradient {
        return RadialGradient(startX, startY, startRadius, endX, endY, endRadius, colors, stops, tileMode)
    }

    /**
     * Returns the value the ClassValue computes on first lookup for type, then caches.
     */
    @JvmStatic
    fun classValueGet(classValue: ClassValue<*>, type: Class<*>): Any? {
        return classValue.get(type)
    }

    @JvmStatic
    fun fileSystemException(file: String?, other: String?, reason: String?): FileSystemException {
        return FileSystemException(file, other, reason)
    }

    @JvmStatic
    fun noSuchFileException(file: String?, other: String?, reason: String?): NoSuchFileException {
        return NoSuchFileException(file, other, reason)
    }

    /**
     * Returns a new, incomplete future typed Any? so one wrapper serves every result type.
     */
    @JvmStatic
    fun completableFuture(): CompletableFuture<Any?> {
        return CompletableFuture()
    }

    /**
     * Has an empty body, so calling it has no effect.
     */
    @JvmStatic
    fun noOp() {
    }
}
