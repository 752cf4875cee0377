package host;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the device's OpenGL ES 1.0, which the host here (Robolectric) does not have: a GL10
 * that answers the calls the app makes, texture ids from glGenTextures, and counts the quads drawn
 * with glDrawArrays. It renders nothing.
 */
public class GLStub implements InvocationHandler {
	public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class }, this);
	public int draws;
	private int textures;

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		if (method.getName().equals("glGenTextures")) {
			int[] ids = (int[]) args[1];
			for (int i = 0; i < (Integer) args[0]; i++)
				ids[(Integer) args[2] + i] = ++textures;
		} else if (method.getName().equals("glDrawArrays"))
			draws++;
		return method.getReturnType() == int.class ? Integer.valueOf(0) : null;
	}
}
