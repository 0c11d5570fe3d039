// Stand-in for the game-centre SDK's hot-fix hook type (a patch loaded at run time). No patch is ever loaded
// here: nothing implements it, and the classes' own methods always run.
package com.xiaomi.gamecenter.sdk.robust;

public interface ChangeQuickRedirect {
}
