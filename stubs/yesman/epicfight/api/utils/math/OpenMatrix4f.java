// Stand-in for Epic Fight's OpenMatrix4f: a 4x4 float matrix, identity when new.
package yesman.epicfight.api.utils.math;

public class OpenMatrix4f {
    public float m00 = 1, m01, m02, m03;
    public float m10, m11 = 1, m12, m13;
    public float m20, m21, m22 = 1, m23;
    public float m30, m31, m32, m33 = 1;

    /** dest = src scaled along each axis by the vector. */
    public static OpenMatrix4f scale(Vec3f vec, OpenMatrix4f src, OpenMatrix4f dest) {
        dest.m00 = src.m00 * vec.x; dest.m01 = src.m01 * vec.x; dest.m02 = src.m02 * vec.x; dest.m03 = src.m03 * vec.x;
        dest.m10 = src.m10 * vec.y; dest.m11 = src.m11 * vec.y; dest.m12 = src.m12 * vec.y; dest.m13 = src.m13 * vec.y;
        dest.m20 = src.m20 * vec.z; dest.m21 = src.m21 * vec.z; dest.m22 = src.m22 * vec.z; dest.m23 = src.m23 * vec.z;
        dest.m30 = src.m30; dest.m31 = src.m31; dest.m32 = src.m32; dest.m33 = src.m33;
        return dest;
    }
}
