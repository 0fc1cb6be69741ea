/*
 * Fixed-point trig and 3x4 affine maths where 4096 stands for 1.0 and for a full turn. sin rounds
 * the double sine to the nearest step, and cos is sin a quarter turn on. multiply composes two
 * transforms, and rotation builds one from three axis rotations, a scale and a translation.
 */
package unnamed;

import com.mascotcapsule.micro3d.v3.AffineTrans;

/** Fixed-point maths: angles 4096 a turn, 4096 = 1.0. */
public final class Geometry {
    public static int sin(int angle) {
        return (int) Math.floor(Math.sin(angle * Math.PI / 2048) * 4096 + 0.5);
    }

    public static int cos(int angle) {
        return sin(angle + 1024);
    }

    /** result = a * b; result may be a or b. */
    public static AffineTrans multiply(AffineTrans a, AffineTrans b, AffineTrans result) {
        // Both inputs are copied first, so result may be a or b without its entries being
        // overwritten partway through the product.
        int[] x = {a.m00, a.m01, a.m02, a.m03, a.m10, a.m11, a.m12, a.m13, a.m20, a.m21, a.m22, a.m23};
        int[] y = {b.m00, b.m01, b.m02, b.m03, b.m10, b.m11, b.m12, b.m13, b.m20, b.m21, b.m22, b.m23};
        int[] r = new int[12];
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 4; j++) {
                // The translation column starts from a's translation shifted up, so the final >>
                // 12 leaves it unscaled; e.g. m03 = 100 starts the sum at 409600 and ends as 100
                // plus a's rotation of b's translation.
                long sum = j == 3 ? (long) x[i * 4 + 3] << 12 : 0;
                for (int k = 0; k < 3; k++) {
                    sum += (long) x[i * 4 + k] * y[k * 4 + j];
                }
                r[i * 4 + j] = (int) (sum >> 12);
            }
        }
        result.m00 = r[0]; result.m01 = r[1]; result.m02 = r[2]; result.m03 = r[3];
        result.m10 = r[4]; result.m11 = r[5]; result.m12 = r[6]; result.m13 = r[7];
        result.m20 = r[8]; result.m21 = r[9]; result.m22 = r[10]; result.m23 = r[11];
        return result;
    }

    /** A rotation about x, then y, then z, scaled by scale / 4096, moved to (tx, ty, tz). */
    public static AffineTrans rotation(int x, int y, int z, int scale, int tx, int ty, int tz) {
        AffineTrans rx = new AffineTrans(), ry = new AffineTrans(), rz = new AffineTrans();
        rx.m00 = 4096; rx.m11 = rx.m22 = cos(x); rx.m21 = sin(x); rx.m12 = -rx.m21;
        ry.m11 = 4096; ry.m00 = ry.m22 = cos(y); ry.m02 = sin(y); ry.m20 = -ry.m02;
        rz.m22 = scale; rz.m00 = rz.m11 = cos(z) * scale >> 12; rz.m10 = sin(z) * scale >> 12; rz.m01 = -rz.m10;
        AffineTrans result = multiply(rz, multiply(ry, rx, ry), rz);
        result.m03 = tx;
        result.m13 = ty;
        result.m23 = tz;
        return result;
    }
}
