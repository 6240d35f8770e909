/*
 * Reads a file of Java source paths, one per line, and turns each path into a class name. Each
 * class is loaded without being initialised, through a loader built from this program's classpath.
 * For each public, non-abstract class that extends the matching Android type, it prints
 * "activity", "service", "receiver" or "application" followed by the class name.
 */
import java.io.File;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;

/** Lists project classes (from the given source files) that are concrete Activities, Services or Receivers. */
public class Components {
    public static void main(String[] a) throws Exception {
        String[] cp = new String(System.getProperty("java.class.path").getBytes()).trim().split(":");
        List<URL> urls = new ArrayList<>();
        for (String p : cp) urls.add(new File(p).toURI().toURL());
        // With a null parent, classes resolve only from these classpath entries and the bootstrap
        // loader.
        URLClassLoader l = new URLClassLoader(urls.toArray(new URL[0]), null);
        Class<?> act = l.loadClass("android.app.Activity"), svc = l.loadClass("android.app.Service"),
                rcv = l.loadClass("android.content.BroadcastReceiver"), app = l.loadClass("android.app.Application");
        for (String f : Files.readAllLines(Paths.get(a[0]))) {
            // For example "src/main/java/com/a/B.java" becomes "com.a.B".
            String n = f.replaceFirst("^src/main/java/", "").replaceAll("\\.java$", "").replace('/', '.');
            try {
                // Passing false means static initialisers are not run.
                Class<?> c = Class.forName(n, false, l);
                if (Modifier.isAbstract(c.getModifiers()) || !Modifier.isPublic(c.getModifiers())) continue;
                String k = act.isAssignableFrom(c) ? "activity" : svc.isAssignableFrom(c) ? "service" : rcv.isAssignableFrom(c) ? "receiver" : app.isAssignableFrom(c) ? "application" : null;
                if (k != null) System.out.println(k + " " + n);
            } catch (Throwable t) { }
        }
    }
}
