// Build step run by Maven (exec-maven-plugin, `java build/AndroidBuild.java ...`) in generate-sources.
// Maven puts no AAR on a class path and there is no Android SDK here, so this single-file program:
//  1. expands each AAR's classes.jar (+ libs/*.jar) into target/classes (test-only AARs: target/test-classes);
//  2. copies src/main/java into target/android/src, leaving out the pom's exclude list (app.excludes);
//  3. runs Debian's aapt (v1) over the app's res and every AAR's res (sanitised copies: aapt2-only constructs
//     rewritten), writing the app's R.java, R.txt and the resources apk that Robolectric reads;
//  4. writes each library's R class from its R.txt with the final ids of the merged R.txt.
// Arguments: basedir aars-main.txt aars-all.txt android-all.jar excludes(comma-separated, may be empty)
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * The three static paths are shared by every step below, so main must set them before any other
 * method runs.
 */
public class AndroidBuild {
    /**
     * base is the project dir; target is base/target; work is target/android, which holds the
     * unpacked AARs, the filtered sources, the sanitised res, the framework stub and aapt's
     * outputs.
     */
    static Path base, target, work;

    /**
     * The steps depend on their order: the AARs must be unpacked before their res and R.txt are
     * read, frameworkStub scans the final resDirs, and writeLibraryRs reads the R.txt that the
     * aapt run writes.
     */
    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        work = target.resolve("android");
        List<Path> mainAars = readList(Paths.get(args[1]));
        List<Path> allAars = readList(Paths.get(args[2]));
        Path androidAll = Paths.get(args[3]);
        Set<String> excludes = new HashSet<>();
        // The fifth argument is split on commas or whitespace, so "a/B.java, c/D.java" gives two
        // entries; an empty or blank argument gives none.
        if (args.length > 4) for (String e : args[4].split("[,\\s]+")) if (!e.isBlank()) excludes.add(e.trim());

        List<Path> testAars = new ArrayList<>(allAars);
        // removeAll compares Path values, so an AAR listed in both files is unpacked only into
        // target/classes.
        testAars.removeAll(mainAars);
        List<Path> unpacked = new ArrayList<>();
        // Only the main AARs' dirs are kept; the test-only AARs add classes but never take part in
        // resources or R generation.
        for (Path aar : mainAars) unpacked.add(unpackAar(aar, target.resolve("classes")));
        for (Path aar : testAars) unpackAar(aar, target.resolve("test-classes"));

        filterSources(base.resolve("src/main/java"), work.resolve("src"), excludes);

        // resource dirs: the app first (wins), then every AAR with res/, in Maven's order
        Path resWork = work.resolve("res");
        // Clearing the whole res work dir keeps sanitised copies of files that no longer exist
        // from reaching aapt.
        deleteTree(resWork);
        List<Path> resDirs = new ArrayList<>();
        List<Path> assetDirs = new ArrayList<>();
        Path appRes = base.resolve("src/main/res");
        // The app's own res gets an empty macro map, so any @macro/ reference in it becomes
        // "@null".
        if (Files.isDirectory(appRes)) resDirs.add(sanitizeRes(appRes, resWork.resolve("app"), Map.of()));
        Map<String, String> macros = new HashMap<>();
        // Macros from every unpacked AAR are gathered before any library res is sanitised, so one
        // AAR can use a macro another defines; on a duplicate name, the AAR later in the list
        // wins.
        for (Path dir : unpacked) collectMacros(dir.resolve("res"), macros);
        List<Path> libDirs = new ArrayList<>();
        for (Path dir : unpacked) {
            if (!resourcesWanted(dir)) continue;
            if (Files.isDirectory(dir.resolve("res")))
                resDirs.add(sanitizeRes(dir.resolve("res"), resWork.resolve(dir.getFileName().toString()), macros));
            if (Files.isDirectory(dir.resolve("assets"))) assetDirs.add(dir.resolve("assets"));
            // Only wanted AARs that ship an R.txt get an R class of their own from writeLibraryRs.
            if (Files.exists(dir.resolve("R.txt"))) libDirs.add(dir);
        }
        // Inserted at index 0 so the app's assets come before every AAR's in the -A order,
        // matching the res order.
        if (Files.isDirectory(base.resolve("src/main/assets"))) assetDirs.add(0, base.resolve("src/main/assets"));

        Path stub = frameworkStub(resDirs, androidAll);
        Path gen = target.resolve("generated-sources/android");
        deleteTree(gen);
        Files.createDirectories(gen);
        Path symbols = work.resolve("symbols");
        Files.createDirectories(symbols);
        // -J receives the app's R.java, --output-text-symbols writes the R.txt that writeLibraryRs
        // reads, and the stub is given with -I before framework-res so the newer framework names
        // it holds can be resolved.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay", "--no-version-vectors",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-J", gen.toString(), "--output-text-symbols", symbols.toString(),
                "-F", work.resolve("resources.ap_").toString(),
                "-I", stub.toString(), "-I", "/usr/share/android-framework-res/framework-res.apk"));
        // The -S order follows resDirs: app first, then AARs in list order.
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        for (Path a : assetDirs) { cmd.add("-A"); cmd.add(a.toString()); }
        run(cmd);
        // Needs symbols/R.txt, so it can only run after aapt succeeds.
        writeLibraryRs(libDirs, symbols.resolve("R.txt"), gen);
    }

    /**
     * The classes-only_ prefix is given by unpackAar to AARs from the com/android/support and
     * android/arch paths.
     */
    static boolean resourcesWanted(Path dir) {
        // the old support-library AARs are on the class path only for Glide 3's compile-time signatures
        String n = dir.getFileName().toString();
        return !n.startsWith("classes-only_");
    }

    /**
     * A missing or blank file gives an empty list; entries are split on File.pathSeparator, so on
     * Unix "a.aar:b.aar" gives two paths.
     */
    static List<Path> readList(Path file) throws IOException {
        if (!Files.exists(file)) return List.of();
        String s = Files.readString(file).trim();
        if (s.isEmpty()) return List.of();
        return Arrays.stream(s.split(File.pathSeparator)).map(Paths::get).collect(Collectors.toList());
    }

    /** Unzips the AAR into target/android/aar/<group_file>, expands its jars into classesDir; returns the AAR dir. */
    static Path unpackAar(Path aar, Path classesDir) throws IOException {
        // Separators are turned into '/' so the repository path checks below work on any platform.
        String path = aar.toString().replace(File.separatorChar, '/');
        // For a repository path such as .../com/example/lib/1.0/lib-1.0.aar, the third ancestor is
        // "example", so the name is "example_lib-1.0".
        String name = aar.getParent().getParent().getParent().getFileName() + "_" + aar.getFileName().toString().replaceAll("\\.aar$", "");
        if (path.contains("/com/android/support/") || path.contains("/android/arch/")) name = "classes-only_" + name;
        Path dir = work.resolve("aar").resolve(name);
        Path stamp = dir.resolve(".stamp");
        // The AAR is unpacked again only when the stamp is missing or older than the AAR; the
        // stamp is written after the unzip, so an interrupted unzip is redone on the next run.
        if (!Files.exists(stamp) || Files.getLastModifiedTime(stamp).toMillis() < Files.getLastModifiedTime(aar).toMillis()) {
            deleteTree(dir);
            unzip(aar, dir, n -> true);
            Files.writeString(stamp, aar.toString());
        }
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs")))
            try (Stream<Path> s = Files.list(dir.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add); }
        // The jars are expanded on every run, stamp or not. Entries outside META-INF are kept,
        // along with META-INF/services files and .kotlin_module files; the jars' other META-INF
        // files are skipped.
        for (Path jar : jars)
            unzip(jar, classesDir, n -> !n.startsWith("META-INF/") || n.startsWith("META-INF/services/") || n.endsWith(".kotlin_module"));
        return dir;
    }

    interface NameFilter { boolean accept(String name); }

    /**
     * Each entry is written below to; the filter sees the raw entry name.
     */
    static void unzip(Path zip, Path to, NameFilter filter) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (!filter.accept(e.getName())) continue;
                Path out = to.resolve(e.getName()).normalize();
                // An entry whose normalised path leaves to, such as "../x", is skipped.
                if (!out.startsWith(to)) continue;
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                // Parents are created per file because a zip need not list its directories as
                // entries.
                Files.createDirectories(out.getParent());
                // Reads from the ZipInputStream only up to the end of the current entry, then the
                // loop moves to the next one.
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void filterSources(Path src, Path to, Set<String> excludes) throws IOException {
        // Cleared first, so files removed from src or newly excluded do not remain in the copy.
        deleteTree(to);
        try (Stream<Path> s = Files.walk(src)) {
            for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                String rel = src.relativize(p).toString().replace(File.separatorChar, '/');
                // Excludes match the exact '/'-separated path below src/main/java, such as
                // "com/x/Foo.java"; directories and wildcards do not match.
                if (excludes.contains(rel)) continue;
                Path out = to.resolve(rel);
                Files.createDirectories(out.getParent());
                Files.copy(p, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Only .xml files directly in values* dirs are read, and only the exact form <macro
     * name="n">text</macro>, with nothing nested inside; the text is trimmed.
     */
    static void collectMacros(Path res, Map<String, String> macros) throws IOException {
        if (!Files.isDirectory(res)) return;
        Pattern m = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
        try (Stream<Path> s = Files.walk(res)) {
            for (Path p : s.filter(f -> f.toString().endsWith(".xml") && f.getParent().getFileName().toString().startsWith("values")).collect(Collectors.toList())) {
                Matcher x = m.matcher(Files.readString(p));
                while (x.find()) macros.put(x.group(1), x.group(2).trim());
            }
        }
    }

    /** Copies a res dir, rewriting the aapt2-only constructs that Debian's aapt v1 rejects. */
    static Path sanitizeRes(Path res, Path to, Map<String, String> macros) throws IOException {
        Files.createDirectories(to);
        try (Stream<Path> s = Files.walk(res)) {
            for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Path out = to.resolve(res.relativize(p).toString());
                Files.createDirectories(out.getParent());
                // The parent dir's name picks the rewrite set: values* files get the declaration
                // rewrites, and all other XML gets the id rewrite.
                String dirName = p.getParent().getFileName().toString();
                // Non-XML files, such as images, are copied byte for byte.
                if (!p.toString().endsWith(".xml")) { Files.copy(p, out, StandardCopyOption.REPLACE_EXISTING); continue; }
                String x = Files.readString(p, StandardCharsets.UTF_8);
                if (dirName.startsWith("values")) {
                    x = x.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                    // Both <id name="x"/> and an empty <id name="x"></id> become <item type="id"
                    // name="x"/>.
                    x = x.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                    // Macro definitions are dropped here; their uses are replaced below from the
                    // collected map.
                    x = x.replaceAll("(?s)<macro name=\"[^\"]+\">[^<]*</macro>", "");
                    // A percentage dimen becomes a fraction item, so <dimen name="w">50%</dimen>
                    // becomes <item type="dimen" name="w" format="fraction">50%</item>.
                    x = x.replaceAll("<dimen name=\"([^\"]+)\">([0-9.]+%)</dimen>", "<item type=\"dimen\" name=\"$1\" format=\"fraction\">$2</item>");
                    // The format is dropped from redeclared android: attrs, whether it comes after
                    // the name or before it.
                    x = x.replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
                    x = x.replaceAll("<attr\\s+format=\"[^\"]*\"\\s+(name=\"android:[^\"]+\")", "<attr $1");
                } else {
                    // Every attribute value starting with @id/ becomes @+id/, so aapt creates the
                    // id even when no file declares it.
                    x = x.replace("=\"@id/", "=\"@+id/");
                }
                // Macro uses are replaced in every XML file, values included.
                if (x.contains("@macro/")) {
                    Matcher m = Pattern.compile("@macro/([A-Za-z0-9_]+)").matcher(x);
                    StringBuilder sb = new StringBuilder();
                    while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(resolveMacro(m.group(1), macros)));
                    m.appendTail(sb);
                    x = sb.toString();
                }
                Files.writeString(out, x, StandardCharsets.UTF_8);
            }
        }
        return to;
    }

    static String resolveMacro(String name, Map<String, String> macros) {
        String v = macros.getOrDefault(name, "@null");
        for (int i = 0; i < 10 && v.startsWith("@macro/"); i++) v = macros.getOrDefault(v.substring(7), "@null");
        return v;
    }

    /**
     * The framework resources newer than API 29 (Debian's framework-res.apk) that the resources refer to, pinned
     * to their real ids from android-all's android.R, as a tiny "android" package given to aapt before framework-res.
     */
    static Path frameworkStub(List<Path> resDirs, Path androidAll) throws Exception {
        // The stub is rebuilt from scratch on each run, because the set of names it needs depends
        // on the current res.
        Path dir = work.resolve("framework-stub");
        deleteTree(dir);
        Set<String> known = new HashSet<>();
        // Each "spec resource" line of the dump names one resource already in framework-res; its
        // "type/name" goes into known.
        Process p = new ProcessBuilder("aapt", "dump", "resources", "/usr/share/android-framework-res/framework-res.apk").redirectErrorStream(true).start();
        Pattern spec = Pattern.compile("spec resource 0x[0-9a-f]+ android:([a-z]+)/(\\S+):");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String l; (l = r.readLine()) != null; ) {
                Matcher m = spec.matcher(l);
                if (m.find()) known.add(m.group(1) + "/" + m.group(2));
            }
        }
        // Waited on only after all output is read, so a full output pipe cannot stall the dump.
        p.waitFor();
        Set<String> wanted = new TreeSet<>();
        // A reference without a type is taken as an attr, so "?android:colorAccent" gives
        // "attr/colorAccent", and "@android:color/white" gives "color/white".
        Pattern ref = Pattern.compile("[@?]android:(?:(attr|color|dimen|string|style|integer|bool|fraction|drawable|id)/)?([A-Za-z0-9_.]+)");
        // Attribute names are collected from android:x= attributes, style items and attr
        // declarations.
        Pattern attr = Pattern.compile("(?:android:([A-Za-z0-9_]+)=|<item name=\"android:([A-Za-z0-9_]+)\"|<attr name=\"android:([A-Za-z0-9_]+)\")");
        for (Path res : resDirs) try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(x -> x.toString().endsWith(".xml")).collect(Collectors.toList())) {
                String x = Files.readString(f);
                Matcher m = ref.matcher(x);
                while (m.find()) wanted.add((m.group(1) == null ? "attr" : m.group(1)) + "/" + m.group(2));
                m = attr.matcher(x);
                while (m.find()) wanted.add("attr/" + (m.group(1) != null ? m.group(1) : m.group(2) != null ? m.group(2) : m.group(3)));
            }
        }
        // What is left is only what framework-res lacks.
        wanted.removeIf(known::contains);
        Map<String, Integer> ids = new TreeMap<>();
        // The null parent confines the lookup to android-all's own classes; forName's false keeps
        // R classes from being initialised.
        try (java.net.URLClassLoader cl = new java.net.URLClassLoader(new java.net.URL[]{androidAll.toUri().toURL()}, null)) {
            for (String w : wanted) {
                String type = w.substring(0, w.indexOf('/')), name = w.substring(w.indexOf('/') + 1);
                try {
                    Class<?> c = Class.forName("android.R$" + type, false, cl);
                    // R field names use '_' for '.', so style/Theme.Material reads the field
                    // Theme_Material. A type or name absent from android.R is skipped.
                    ids.put(w, c.getField(name.replace('.', '_')).getInt(null));
                } catch (ClassNotFoundException | NoSuchFieldException e) { /* not a framework resource */ }
            }
        }
        // public.xml pins each name to its android.R id; values.xml gives each one a placeholder
        // definition of its type.
        StringBuilder pub = new StringBuilder("<resources>\n"), val = new StringBuilder("<resources>\n");
        for (Map.Entry<String, Integer> e : ids.entrySet()) {
            String type = e.getKey().substring(0, e.getKey().indexOf('/')), name = e.getKey().substring(e.getKey().indexOf('/') + 1);
            // The id is written as eight zero-padded hex digits.
            pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, name, e.getValue()));
            switch (type) {
                // An attr takes its format from NEW_ATTR_FORMATS, or else the broad union given
                // here.
                case "attr": val.append("  <attr name=\"").append(name).append("\" format=\"").append(NEW_ATTR_FORMATS.getOrDefault(name, "reference|color|dimension|float|integer|string|boolean")).append("\"/>\n"); break;
                case "color": val.append("  <color name=\"").append(name).append("\">#ff000000</color>\n"); break;
                case "dimen": val.append("  <dimen name=\"").append(name).append("\">0dp</dimen>\n"); break;
                case "string": val.append("  <string name=\"").append(name).append("\">x</string>\n"); break;
                case "integer": val.append("  <integer name=\"").append(name).append("\">0</integer>\n"); break;
                case "bool": val.append("  <bool name=\"").append(name).append("\">false</bool>\n"); break;
                case "style": val.append("  <style name=\"").append(name).append("\"/>\n"); break;
                case "id": val.append("  <item type=\"id\" name=\"").append(name).append("\"/>\n"); break;
                case "drawable": val.append("  <drawable name=\"").append(name).append("\">#00000000</drawable>\n"); break;
                // Of the types ref can produce, only fraction reaches here, so its placeholder is
                // "0%".
                default: val.append("  <item type=\"").append(type).append("\" name=\"").append(name).append("\">0%</item>\n");
            }
        }
        Files.createDirectories(dir.resolve("res/values"));
        Files.writeString(dir.resolve("res/values/public.xml"), pub.append("</resources>\n"));
        Files.writeString(dir.resolve("res/values/values.xml"), val.append("</resources>\n"));
        // The manifest's "android" package puts the stub's resources under the android: prefix,
        // where the app's references look.
        Files.writeString(dir.resolve("AndroidManifest.xml"), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        Path apk = dir.resolve("framework-stub.apk");
        run(List.of("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-F", apk.toString()));
        return apk;
    }

    /**
     * lStar is given float, not the broad union used for the other attrs.
     */
    static final Map<String, String> NEW_ATTR_FORMATS = Map.of("lStar", "float");

    /** Each library's R class, with the values of the merged R.txt (which aapt wrote for every resource). */
    static void writeLibraryRs(List<Path> libDirs, Path finalRtxt, Path gen) throws IOException {
        // finals maps "type name" to "javaType value": a line "int color accent 0x7f050000" gives
        // key "color accent" and value "int 0x7f050000". The split limit of 4 keeps an array's "{
        // a, b }" whole in f[3].
        Map<String, String> finals = new HashMap<>();
        for (String l : Files.readAllLines(finalRtxt)) {
            String[] f = l.split(" ", 4);
            if (f.length == 4) finals.put(f[1] + " " + f[2], f[0] + " " + f[3]);
        }
        String appPackage = manifestPackage(base.resolve("src/main/AndroidManifest.xml"));
        // Seeding done with the app's package means a library that shares it gets no second R
        // class; of libraries sharing a package, only the first gets one.
        Set<String> done = new HashSet<>(Set.of(appPackage));
        int missing = 0;
        for (Path dir : libDirs) {
            String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
            if (pkg == null || !done.add(pkg)) continue;
            Map<String, StringBuilder> types = new TreeMap<>();
            for (String l : Files.readAllLines(dir.resolve("R.txt"))) {
                String[] f = l.split(" ", 4);
                if (f.length < 4) continue;
                // A symbol the merged R.txt lacks gets 0, or an empty array for int[], and is
                // counted in missing.
                String v = finals.get(f[1] + " " + f[2]);
                String decl;
                if (v == null) {
                    missing++;
                    decl = f[0].equals("int[]") ? "int[] " + f[2] + " = {};" : "int " + f[2] + " = 0;";
                } else {
                    // The value is everything after the merged line's type word, and the declared
                    // type follows the merged line, not the library's.
                    String val = v.substring(v.indexOf(' ') + 1);
                    decl = v.startsWith("int[]") ? "int[] " + f[2] + " = " + val + ";" : "int " + f[2] + " = " + val + ";";
                }
                // Lines are grouped by resource type; the TreeMap orders the nested classes by
                // type name.
                types.computeIfAbsent(f[1], k -> new StringBuilder()).append("    public static ").append(decl).append('\n');
            }
            StringBuilder src = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
            for (Map.Entry<String, StringBuilder> t : types.entrySet())
                src.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
            src.append("}\n");
            Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, src.toString());
        }
        // symbols of older versions of the libraries' own dependencies, which nothing here has; harmless unless used
        if (missing > 0) System.out.println("[AndroidBuild] " + missing + " library R symbols have no resource in this build: set to 0");
    }

    /**
     * Takes the first package="..." in the manifest text; a missing file or no match gives null.
     */
    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    static void run(List<String> cmd) throws Exception {
        // stderr is merged into stdout, and all output is read before waitFor, so a chatty tool
        // cannot block on a full pipe.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) {
            System.err.println(out);
            // On a non-zero exit, the tool's output is printed and the error names the first two
            // words of the command, such as "failed: aapt package".
            throw new RuntimeException("failed: " + String.join(" ", cmd.subList(0, 2)));
        }
    }

    /**
     * A missing path is a no-op. Reverse order puts each child's path before its parent's, so
     * directories are empty when deleted.
     */
    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }
}
