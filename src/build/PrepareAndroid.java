import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step run by Maven (exec-maven-plugin, plain "java PrepareAndroid.java key=value ...", JDK 11+ source launcher).
 *
 * 1. Unzips every AAR listed in aars= (a path-separated list written by dependency:build-classpath, in Maven's
 *    resolution order = resource priority order) into work=/NNN-name/.
 * 2. Unzips each AAR's classes.jar and libs/*.jar into classes= (target/classes), so javac and surefire see them.
 *    When two AARs hold the same class file, the one listed first wins.
 * 3. Makes the AARs' res/ digestible for aapt v1 (Debian's aapt):
 *    - <id name="x"/> (aapt2 syntax) becomes <item type="id" name="x"/>;
 *    - an <attr> that is defined (format= or enum/flag values) in a higher-priority res folder is reduced to a
 *      reference <attr name="x"/> in lower-priority folders (aapt v1 refuses a second definition with values:
 *      "Attribute ... already defined with incompatible format", e.g. support-compat 28 vs androidx core);
 *    - references to framework attributes that framework-res.apk lacks (e.g. android:lStar, API 31) are removed
 *      and, after aapt, the R fields that they would have produced are added as aliases (see patchR).
 * 4. Runs aapt once: R.java for the app package, for every AAR package and for extraPackages=, plus the
 *    resources .ap_ (resources.arsc + compiled XML + binary manifest) that Robolectric loads in binary mode.
 */
public class PrepareAndroid {

    static final Pattern PACKAGE = Pattern.compile("\\spackage=\"([^\"]+)\"");
    static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");
    // an <attr ...> start tag: group 1 = attributes, group 2 = "/" if self-closing
    static final Pattern ATTR_START = Pattern.compile("<attr\\b([^>]*?)(/?)>");
    static final Pattern NAME_ATTR = Pattern.compile("\\bname=\"([^\"]+)\"");
    static final Pattern DECLARE_STYLEABLE = Pattern.compile("(?s)<declare-styleable\\b.*?</declare-styleable>");
    static final Pattern FORMAT_ATTR = Pattern.compile("\\bformat=\"[^\"]*\"");

    public static void main(String[] args) throws Exception {
        Map<String, String> o = new HashMap<>();
        for (String a : args) {
            int i = a.indexOf('=');
            if (i < 0) throw new IllegalArgumentException("expected key=value: " + a);
            o.put(a.substring(0, i), a.substring(i + 1));
        }
        Path aarList = Paths.get(req(o, "aars"));
        Path work = Paths.get(req(o, "work"));
        Path classes = Paths.get(req(o, "classes"));
        Path manifest = Paths.get(req(o, "manifest"));
        List<Path> appRes = paths(o.getOrDefault("res", ""));
        List<Path> appAssets = paths(o.getOrDefault("assets", ""));
        Path framework = Paths.get(req(o, "framework"));
        String aapt = o.getOrDefault("aapt", "aapt");
        String pkg = req(o, "package");
        String extra = o.getOrDefault("extraPackages", "");
        Path rOut = Paths.get(req(o, "rOut"));
        Path apk = Paths.get(req(o, "apk"));
        Set<String> skipRes = new HashSet<>(Arrays.asList(o.getOrDefault("skipRes", "").split("[,\\s]+")));
        List<String> resFirst = new ArrayList<>(Arrays.asList(o.getOrDefault("resFirst", "").split("[,\\s]+")));
        resFirst.removeIf(String::isEmpty);

        // ---- 1. unzip AARs (skipped when the list and the app's res did not change since the last run) ----
        String listText = new String(Files.readAllBytes(aarList), StandardCharsets.UTF_8).trim();
        List<Path> aars = new ArrayList<>();
        String stampText = listText + "\nskipRes=" + o.getOrDefault("skipRes", "") + "\nresFirst=" + o.getOrDefault("resFirst", "");
        for (String s : listText.split(Pattern.quote(java.io.File.pathSeparator))) {
            if (s.trim().endsWith(".aar")) aars.add(Paths.get(s.trim()));
        }
        Path stamp = work.resolve(".stamp");
        Path classesStamp = classes.resolve(".aar-classes.stamp");
        long appResTime = 0;
        for (Path r : appRes) appResTime = Math.max(appResTime, newestMtime(r));
        boolean upToDate = Files.exists(stamp) && Files.exists(classesStamp)
                && stampText.equals(read(stamp)) && stampText.equals(read(classesStamp))
                && Files.getLastModifiedTime(stamp).toMillis() > appResTime;
        List<Path> aarDirs = new ArrayList<>();
        for (int i = 0; i < aars.size(); i++) {
            Path aar = aars.get(i);
            aarDirs.add(work.resolve(String.format("%03d-%s", i, aar.getFileName().toString().replaceAll("\\.aar$", ""))));
        }
        Path classesList = classes.resolve(".aar-classes.list");
        if (!upToDate) {
            deleteTree(work);
            Files.createDirectories(work);
            Files.createDirectories(classes);
            // drop the class files that an earlier run unpacked (an AAR version may have changed)
            if (Files.exists(classesList)) {
                for (String f : Files.readAllLines(classesList, StandardCharsets.UTF_8)) {
                    if (!f.isEmpty()) Files.deleteIfExists(classes.resolve(f));
                }
            }
            Set<String> written = new LinkedHashSet<>();
            List<String> dupes = new ArrayList<>();
            for (int i = 0; i < aars.size(); i++) {
                Path dir = aarDirs.get(i);
                unzip(aars.get(i), dir, null, null, null);
                List<Path> jars = new ArrayList<>();
                if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
                Path libs = dir.resolve("libs");
                if (Files.isDirectory(libs)) {
                    try (Stream<Path> s = Files.list(libs)) {
                        s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add);
                    }
                }
                for (Path jar : jars) unzip(jar, classes, written, dupes, aars.get(i).getFileName().toString());
                fixResources(dir.resolve("res"));
            }
            if (!dupes.isEmpty()) {
                System.out.println("[PrepareAndroid] " + dupes.size() + " class files found in more than one AAR, first kept, e.g. "
                        + dupes.subList(0, Math.min(5, dupes.size())));
            }
            Files.write(classesList, written, StandardCharsets.UTF_8);
            Files.write(stamp, stampText.getBytes(StandardCharsets.UTF_8));
            Files.write(classesStamp, stampText.getBytes(StandardCharsets.UTF_8));
            System.out.println("[PrepareAndroid] unpacked " + aars.size() + " AARs, " + written.size() + " files (classes.jar, libs/*.jar) into " + classes);
        } else {
            System.out.println("[PrepareAndroid] " + aars.size() + " AARs already unpacked");
        }

        // ---- 2. res folders in priority order: app first, then AARs in Maven's resolution order ----
        List<Path> resDirs = new ArrayList<>();
        for (Path r : appRes) if (Files.isDirectory(r)) resDirs.add(r);
        Set<String> packages = new LinkedHashSet<>();
        List<Path> assetDirs = new ArrayList<>();
        for (Path a : appAssets) if (Files.isDirectory(a)) assetDirs.add(a);
        // resFirst=prefix,... moves the res of matching AARs (file name prefix) ahead of the others (higher priority)
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < aars.size(); i++) order.add(i);
        order.sort(Comparator.comparingInt(i -> {
            String n = aars.get(i).getFileName().toString();
            for (int k = 0; k < resFirst.size(); k++) if (n.startsWith(resFirst.get(k))) return k;
            return resFirst.size();
        }));
        for (int i : order) {
            Path dir = aarDirs.get(i);
            String name = aars.get(i).getFileName().toString();
            Path res = dir.resolve("res");
            boolean skip = skipRes.stream().anyMatch(s -> !s.isEmpty() && name.startsWith(s));
            if (Files.isDirectory(res) && !isEmptyTree(res) && !skip) resDirs.add(res);
            if (skip) System.out.println("[PrepareAndroid] res of " + name + " left out (skipRes)");
            if (Files.isDirectory(dir.resolve("assets")) && !isEmptyTree(dir.resolve("assets"))) assetDirs.add(dir.resolve("assets"));
            Path m = dir.resolve("AndroidManifest.xml");
            if (Files.exists(m)) {
                Matcher pm = PACKAGE.matcher(read(m));
                if (pm.find()) packages.add(pm.group(1));
            }
        }
        // attrs defined in more than one folder: keep the highest-priority definition only
        dedupeAttrs(resDirs, appRes);
        for (String e : extra.split(":")) if (!e.trim().isEmpty()) packages.add(e.trim());
        packages.remove(pkg);

        // ---- 3. aapt (skipped when its command line is unchanged and no input is newer than the .ap_) ----
        Path rTmp = work.resolve("r-tmp");
        List<String> cmd = new ArrayList<>(Arrays.asList(aapt, "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", framework.toString()));
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        for (Path a : assetDirs) { cmd.add("-A"); cmd.add(a.toString()); }
        cmd.addAll(Arrays.asList("-J", rTmp.toString(), "--custom-package", pkg));
        if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
        cmd.addAll(Arrays.asList("-F", apk.toString()));
        Path aaptStamp = work.resolve(".aapt-stamp");
        String cmdText = String.join("\n", cmd);
        long newest = Math.max(newestMtime(manifest), newestMtime(stamp));
        for (Path r : appRes) newest = Math.max(newest, newestMtime(r));
        for (Path a : appAssets) newest = Math.max(newest, newestMtime(a));
        if (Files.exists(apk) && Files.isDirectory(rOut) && Files.exists(aaptStamp) && cmdText.equals(read(aaptStamp))
                && Files.getLastModifiedTime(apk).toMillis() > newest) {
            System.out.println("[PrepareAndroid] resources up to date: " + apk);
            return;
        }
        deleteTree(rTmp);
        Files.createDirectories(rTmp);
        Files.createDirectories(apk.toAbsolutePath().getParent());
        System.out.println("[PrepareAndroid] aapt with " + resDirs.size() + " res folders, R for " + (packages.size() + 1) + " packages");
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        int rc = p.waitFor();
        if (rc != 0) {
            System.err.println("[PrepareAndroid] failed: " + String.join(" ", cmd));
            System.exit(rc);
        }
        patchR(rTmp);
        int changedR = sync(rTmp, rOut);  // unchanged R.java files keep their time stamp: no needless recompiling
        Files.write(aaptStamp, cmdText.getBytes(StandardCharsets.UTF_8));
        System.out.println("[PrepareAndroid] " + changedR + " R.java files changed");
        System.out.println("[PrepareAndroid] wrote " + apk + " and R.java under " + rOut);
    }

    // ------------------------------------------------------------------------------------------------------------

    /** Framework attributes referenced by AARs that Debian's framework-res.apk (API 29) does not define. */
    static final Map<String, String> MISSING_FRAMEWORK_ATTRS = Map.of("android:lStar", "lStar");

    static void fixResources(Path res) throws IOException {
        if (!Files.isDirectory(res)) return;
        for (Path f : valuesFiles(res)) {
            String s = read(f);
            String t = ID_TAG.matcher(s).replaceAll("<item type=\"id\" name=\"$1\"/>");
            for (String a : MISSING_FRAMEWORK_ATTRS.keySet()) {
                t = t.replaceAll("<attr\\s+name=\"" + Pattern.quote(a) + "\"\\s*/>", "");
                t = t.replaceAll("<item\\s+name=\"" + Pattern.quote(a) + "\">[^<]*</item>", "");
            }
            if (!t.equals(s)) Files.write(f, t.getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * aapt v1 refuses an attr defined twice with values. Walk folders from highest to lowest priority; in AAR folders
     * (never in the app's own res) turn a definition of an already-defined attr into a bare reference.
     */
    static void dedupeAttrs(List<Path> resDirs, List<Path> appRes) throws IOException {
        Set<String> defined = new HashSet<>();
        int changed = 0;
        for (Path res : resDirs) {
            boolean own = appRes.contains(res);
            Set<String> here = new HashSet<>();
            for (Path f : valuesFiles(res)) {
                String s = read(f);
                StringBuilder out = new StringBuilder();
                List<int[]> styleables = new ArrayList<>();
                Matcher ds = DECLARE_STYLEABLE.matcher(s);
                while (ds.find()) styleables.add(new int[] {ds.start(), ds.end()});
                Matcher m = ATTR_START.matcher(s);
                int pos = 0;
                while (m.find(pos)) {
                    String attrs = m.group(1);
                    boolean selfClosing = !m.group(2).isEmpty();
                    Matcher nm = NAME_ATTR.matcher(attrs);
                    String name = nm.find() ? nm.group(1) : null;
                    int end = m.end();
                    boolean hasValues = false;
                    if (!selfClosing) {
                        int close = s.indexOf("</attr>", m.end());
                        end = close + "</attr>".length();
                        hasValues = s.substring(m.end(), close).matches("(?s).*<(enum|flag)\\b.*");
                    }
                    boolean isDefinition = name != null && !name.contains(":") && (hasValues || FORMAT_ATTR.matcher(attrs).find());
                    out.append(s, pos, m.start());
                    if (isDefinition && !own && defined.contains(name)) {
                        final int at = m.start();
                        boolean nested = styleables.stream().anyMatch(r -> r[0] < at && at < r[1]);
                        // inside <declare-styleable>: keep a reference; at top level: drop it (a bare top-level
                        // <attr name="x"/> would itself be a definition without format and clash again)
                        if (nested) out.append("<attr name=\"").append(name).append("\"/>");
                        changed++;
                    } else {
                        out.append(s, m.start(), end);
                        if (isDefinition) here.add(name);
                    }
                    pos = end;
                }
                out.append(s.substring(pos));
                if (!out.toString().equals(s)) Files.write(f, out.toString().getBytes(StandardCharsets.UTF_8));
            }
            defined.addAll(here);
        }
        if (changed > 0) System.out.println("[PrepareAndroid] " + changed + " duplicate attr definitions reduced to references");
    }

    /** Adds R.styleable aliases for framework attrs that had to be dropped (e.g. X_android_lStar -> X_lStar). */
    static void patchR(Path rOut) throws IOException {
        List<Path> rFiles;
        try (Stream<Path> s = Files.walk(rOut)) {
            rFiles = s.filter(p -> p.getFileName().toString().equals("R.java")).collect(Collectors.toList());
        }
        for (Path r : rFiles) {
            String s = read(r);
            String t = s;
            for (Map.Entry<String, String> e : MISSING_FRAMEWORK_ATTRS.entrySet()) {
                String fw = e.getKey().replace(':', '_');
                Matcher m = Pattern.compile("public static (final )?int (\\w+)_" + Pattern.quote(e.getValue()) + "\\s*=\\s*(\\d+);").matcher(s);
                StringBuilder add = new StringBuilder();
                while (m.find()) {
                    String field = m.group(2) + "_" + fw;
                    if (!s.contains(" " + field + "=") && !s.contains(" " + field + " =")) {
                        add.append("        public static ").append(m.group(1) == null ? "" : m.group(1))
                           .append("int ").append(field).append("=").append(m.group(3)).append(";\n");
                    }
                }
                if (add.length() > 0) {
                    int i = t.indexOf("public static final class styleable {");
                    if (i >= 0) {
                        int j = t.indexOf('\n', i) + 1;
                        t = t.substring(0, j) + add + t.substring(j);
                    }
                }
            }
            if (!t.equals(s)) Files.write(r, t.getBytes(StandardCharsets.UTF_8));
        }
    }

    // ------------------------------------------------------------------------------------------------------------

    static void unzip(Path zip, Path dest, Set<String> written, List<String> dupes, String from) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            ZipEntry e;
            while ((e = in.getNextEntry()) != null) {
                String n = e.getName();
                if (n.startsWith("/") || n.contains("..")) continue;
                if (written != null && (n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class"))) continue;
                Path out = dest.resolve(n);
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                if (written != null && !written.add(n)) {
                    if (n.endsWith(".class")) dupes.add(n + " (" + from + ")");
                    continue;
                }
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                if (e.getLastModifiedTime() != null) Files.setLastModifiedTime(out, e.getLastModifiedTime());
            }
        }
    }

    static long newestMtime(Path p) throws IOException {
        if (!Files.exists(p)) return 0;
        try (Stream<Path> s = Files.walk(p)) {
            long m = 0;
            for (Path f : (Iterable<Path>) s::iterator) m = Math.max(m, Files.getLastModifiedTime(f).toMillis());
            return m;
        }
    }

    /** Makes dest hold the same files as src, rewriting only those that differ. Returns how many were written. */
    static int sync(Path src, Path dest) throws IOException {
        Files.createDirectories(dest);
        Set<Path> wanted = new HashSet<>();
        int n = 0;
        try (Stream<Path> s = Files.walk(src)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Path rel = src.relativize(f);
                wanted.add(rel);
                Path d = dest.resolve(rel);
                if (!Files.exists(d) || !Arrays.equals(Files.readAllBytes(f), Files.readAllBytes(d))) {
                    Files.createDirectories(d.getParent());
                    Files.copy(f, d, StandardCopyOption.REPLACE_EXISTING);
                    n++;
                }
            }
        }
        try (Stream<Path> s = Files.walk(dest)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                if (!wanted.contains(dest.relativize(f))) { Files.delete(f); n++; }
            }
        }
        return n;
    }

    static List<Path> valuesFiles(Path res) throws IOException {
        if (!Files.isDirectory(res)) return List.of();
        List<Path> out = new ArrayList<>();
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(res, "values*")) {
            for (Path d : ds) {
                try (Stream<Path> s = Files.list(d)) {
                    s.filter(p -> p.toString().endsWith(".xml")).sorted().forEach(out::add);
                }
            }
        }
        out.sort(Comparator.naturalOrder());
        return out;
    }

    static boolean isEmptyTree(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            return s.noneMatch(Files::isRegularFile);
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }

    static List<Path> paths(String s) {
        List<Path> out = new ArrayList<>();
        for (String x : s.split(",")) if (!x.trim().isEmpty()) out.add(Paths.get(x.trim()));
        return out;
    }

    static String req(Map<String, String> o, String k) {
        String v = o.get(k);
        if (v == null || v.isEmpty()) throw new IllegalArgumentException("missing " + k + "=");
        return v;
    }

    static String read(Path p) throws IOException {
        return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
    }
}
