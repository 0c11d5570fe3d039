package app.probe

/** Hook check: a hooking framework's frame on the current call stack. */
class HookProbe {
    fun hasHook(): Boolean {
        return Thread.currentThread().stackTrace.any { frame ->
            ClassProbe.HOOK_CLASSES.any { frame.className.startsWith(it.substringBeforeLast('.')) }
        }
    }

    companion object {
        @JvmField
        val probe = HookProbe()
    }
}
