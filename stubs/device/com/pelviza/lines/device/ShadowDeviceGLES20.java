// Stand-in for the phone's GPU (test scope): adds to Robolectric's GLES20 shadow the forms that
// libGDX's AndroidGL20 calls. Shaders compile, programs link, and strings are empty; nothing is drawn.
package com.pelviza.lines.device;

import android.opengl.GLES20;
import java.nio.IntBuffer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

@Implements(GLES20.class)
public class ShadowDeviceGLES20 extends ShadowGLES20
{
	@Implementation
	protected static void glGetShaderiv(int shader, int pname, IntBuffer params)
	{
		// Other pnames read 0, not the driver's values.
		params.put(params.position(), pname == GLES20.GL_COMPILE_STATUS ? GLES20.GL_TRUE : 0);
	}

	@Implementation
	protected static void glGetProgramiv(int program, int pname, IntBuffer params)
	{
		params.put(params.position(), pname == GLES20.GL_LINK_STATUS ? GLES20.GL_TRUE : 0);
	}

	@Implementation
	protected static String glGetString(int name)
	{
		return "";
	}
}
