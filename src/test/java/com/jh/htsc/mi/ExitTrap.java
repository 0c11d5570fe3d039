package com.jh.htsc.mi;

import java.security.Permission;

/** Runs an action that should end the process, and returns the status it passed to System.exit instead. */
public final class ExitTrap {
    private ExitTrap() {
    }

    public static Integer exitStatusOf(Runnable action) {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException(String.valueOf(status));
            }
        });
        try {
            action.run();
            return null;
        } catch (SecurityException exit) {
            return Integer.valueOf(exit.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
    }
}
