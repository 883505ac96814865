package fenredor.camart.cartoon.utils;

/**
 * What the GL context can do. Set when output.ImageProcessingPipeline gets its surface, so filters
 * built before that take the plain path.
 */
public class GPUtil {
	/** An OpenGL ES 3 context that can render to half-float (RGBA16F) colour buffers. */
	public static boolean HAS_FLOAT_FRAMEBUFFER_SUPPORT = false;
}
