// Stand-in for the marker annotation of a service-registry generator that no registry serves here. It only
// marks the classes that the registries under com/ list by hand; nothing reads it.
package com.razerdp.annotations.modules;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface ServiceImpl {
}
