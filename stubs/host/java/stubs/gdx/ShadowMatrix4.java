/*
 * The single-vector overloads pass offset 0, one vector and stride 3 to the batch ones, and all
 * three batch methods share transform: mulVec applies the translation, prj also divides by w, and
 * rot does neither.
 */
package stubs.gdx;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.badlogic.gdx.math.Matrix4;

/**
 * Stand-in for libGDX's native Matrix4 methods (the natives are never loaded): the same math in Java, on column major
 * 4x4 matrices.
 */
@Implements(Matrix4.class)
public class ShadowMatrix4 {

	@Implementation
	public static void mul(float[] mata, float[] matb) {
		float[] result = new float[16];
		for (int col = 0; col < 4; col++)
			for (int row = 0; row < 4; row++) {
				float sum = 0;
				for (int k = 0; k < 4; k++)
					sum += mata[k * 4 + row] * matb[col * 4 + k];
				result[col * 4 + row] = sum;
			}
		System.arraycopy(result, 0, mata, 0, 16);
	}

	@Implementation
	public static void mulVec(float[] mat, float[] vec) {
		mulVec(mat, vec, 0, 1, 3);
	}

	@Implementation
	public static void mulVec(float[] mat, float[] vecs, int offset, int numVecs, int stride) {
		transform(mat, vecs, offset, numVecs, stride, true, false);
	}

	@Implementation
	public static void prj(float[] mat, float[] vec) {
		prj(mat, vec, 0, 1, 3);
	}

	@Implementation
	public static void prj(float[] mat, float[] vecs, int offset, int numVecs, int stride) {
		transform(mat, vecs, offset, numVecs, stride, true, true);
	}

	@Implementation
	public static void rot(float[] mat, float[] vec) {
		rot(mat, vec, 0, 1, 3);
	}

	@Implementation
	public static void rot(float[] mat, float[] vecs, int offset, int numVecs, int stride) {
		transform(mat, vecs, offset, numVecs, stride, false, false);
	}

	@Implementation
	public static boolean inv(float[] values) {
		Matrix4 matrix = new Matrix4(values);
		if (matrix.det() == 0)
			return false;
		matrix.inv();
		System.arraycopy(matrix.val, 0, values, 0, 16);
		return true;
	}

	@Implementation
	public static float det(float[] values) {
		return new Matrix4(values).det();
	}

	private static void transform(float[] m, float[] vecs, int offset, int numVecs, int stride, boolean translate,
			boolean divide) {
		for (int i = 0, v = offset; i < numVecs; i++, v += stride) {
			float x = vecs[v], y = vecs[v + 1], z = vecs[v + 2];
			float t = translate ? 1 : 0;
			float w = divide ? 1f / (x * m[3] + y * m[7] + z * m[11] + m[15]) : 1;
			vecs[v] = (x * m[0] + y * m[4] + z * m[8] + t * m[12]) * w;
			vecs[v + 1] = (x * m[1] + y * m[5] + z * m[9] + t * m[13]) * w;
			vecs[v + 2] = (x * m[2] + y * m[6] + z * m[10] + t * m[14]) * w;
		}
	}
}
