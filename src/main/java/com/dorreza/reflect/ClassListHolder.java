/*
 * Holds a replaceable array of Class objects that starts out empty.
 */
package com.dorreza.reflect;

public class ClassListHolder {
    public Class[] clzz = new Class[0];
}
