/*
 * Reports whether any class in HOOK_CLASSES can be looked up through the system class loader;
 * HookProbe reuses the same list.
 */
package app.probe

/** Looks for a hooking framework's classes in this process. */
class ClassProbe {
    fun hasHookClass(): Boolean {
        for (name in HOOK_CLASSES) {
            try {
                // initialize=false only looks the class up, so none of its static code runs.
                Class.forName(name, false, ClassLoader.getSystemClassLoader())
                return true
            } catch (e: ClassNotFoundException) {
            }
        }
        return false
    }

    companion object {
        @JvmField
        val probe = ClassProbe()
        val HOOK_CLASSES = arrayOf("de.robv.android.xposed.XposedBridge", "com.saurik.substrate.MS")
    }
}
