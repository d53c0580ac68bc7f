package com.fenritec.host;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * ARouter lists the classes of a package by scanning the APK's dex files, which the JVM has none
 * of; the host lists them from the classpath instead, as Android would from the dex.
 */
@Implements(className = "com.alibaba.android.arouter.utils.ClassUtils")
public class ShadowClassUtils {
    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) throws IOException {
        Set<String> names = new HashSet<>();
        String path = packageName.replace('.', '/');
        // A package can span several classpath roots (jars and directories), and names from all of
        // them are merged.
        for (URL url : Collections.list(ShadowClassUtils.class.getClassLoader().getResources(path))) {
            if ("jar".equals(url.getProtocol())) {
                for (JarEntry e : Collections.list(((JarURLConnection) url.openConnection()).getJarFile().entries())) {
                    String n = e.getName();
                    // Direct members only: no '/' after the package prefix, so subpackages are
                    // left out. Nested classes (Outer$Inner) stay in.
                    if (n.startsWith(path + "/") && n.endsWith(".class") && n.indexOf('/', path.length() + 1) < 0) {
                        // 6 is the length of ".class". For example, a/b/C.class becomes a.b.C.
                        names.add(n.substring(0, n.length() - 6).replace('/', '.'));
                    }
                }
            } else {
                // listFiles gives null when the path is not a readable directory, and that root
                // adds no names.
                File[] files = new File(url.getPath()).listFiles((d, n) -> n.endsWith(".class"));
                for (File f : files == null ? new File[0] : files) {
                    names.add(packageName + "." + f.getName().substring(0, f.getName().length() - 6));
                }
            }
        }
        return names;
    }
}
