/*
 * Holds one process-wide boolean that starts false; because the field is static, every reference
 * sees the same value, not only instance.
 */
package cn.obvalia.talk.ui.moments.honor.studentunion.detail;

public final class StuUnionFlag {
    public static final StuUnionFlag instance = new StuUnionFlag();

    private static boolean flag = false;

    private StuUnionFlag() {

    }

    public final boolean getFlag() {
        return flag;
    }

    public final void setFlag(boolean value) {
        flag = value;
    }
}
