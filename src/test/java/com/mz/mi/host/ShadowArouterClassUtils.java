/*
 * Replaces the lookup ARouter uses to list the class names in a package. Each class path directory
 * for that package is listed, and the name of every .class file directly in it is returned as a
 * fully qualified class name.
 */
package com.mz.mi.host;

import android.content.Context;

import java.io.File;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part: on a device ARouter finds its generated route tables by scanning the APK's dex
 * files. Under Robolectric there is no dex, so the generated classes are listed from the class path.
 */
@Implements(className = "com.alibaba.android.arouter.utils.ClassUtils")
public class ShadowArouterClassUtils {

    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) throws Exception {
        Set<String> names = new HashSet<>();
        String path = packageName.replace('.', '/');
        Enumeration<URL> dirs = ShadowArouterClassUtils.class.getClassLoader().getResources(path);
        while (dirs.hasMoreElements()) {
            URL url = dirs.nextElement();
            // Entries that are not plain directories, such as those inside jars, are skipped.
            if (!"file".equals(url.getProtocol())) {
                continue;
            }
            File[] files = new File(url.toURI()).listFiles();
            // listFiles gives null when the path is not a readable directory, and an empty array
            // is then used instead.
            for (File f : files == null ? new File[0] : files) {
                String name = f.getName();
                if (name.endsWith(".class")) {
                    // The six characters of ".class" are cut off, so "Foo.class" becomes
                    // packageName + ".Foo". Subdirectories are not searched.
                    names.add(packageName + "." + name.substring(0, name.length() - 6));
                }
            }
        }
        return names;
    }
}
