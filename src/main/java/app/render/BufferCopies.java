/*
 * Holds one shared array copier, always the VM-based one, and reports native copying as off.
 */
package app.render;

class BufferCopies {

    private static boolean nativeCopy = false;
    private static ArrayCopier copier = new VmArrayCopier();

    static {
        Log2.info("Using vm based buffer copies!");
    }

    static ArrayCopier getCopier() {
        return copier;
    }

    static boolean isNativeCopy() {
        return nativeCopy;
    }
}
