import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import java.util.stream.*;

/**
 * AAR and resource step of the Maven build (run by maven-antrun-plugin as
 * `java tools/AndroidResources.java key=value...`, Java's single-file source launcher):
 *
 *  0. every AAR that maven-dependency-plugin copied to target/aar/{main,test}/ is opened:
 *     the classes of classes.jar and libs/*.jar go into target/classes (main) or
 *     target/test-classes (test), which kotlinc, javac and surefire all have on their class
 *     path; res/, AndroidManifest.xml and R.txt go to target/aar/{main,test}/NAME/;
 *  1. for every unpacked AAR (target/aar/{main,test}/NAME/ with res/, AndroidManifest.xml, R.txt):
 *     copy res/ with <macro> definitions inlined (Debian's aapt2 2.19 predates macros),
 *     then `aapt2 compile --dir` it into a .zip of flat files (skipped when up to date);
 *  2. `aapt2 compile --dir src/main/res`;
 *  3. `aapt2 link -I ANDROID_JAR --manifest ... -R lib1.zip ... -R app.zip --auto-add-overlay
 *      --java GEN --output-text-symbols R.txt -o resources.ap_`  (the app goes last: it wins);
 *  4. writes R.java for every library package, holding only the symbols of that library's R.txt
 *     with the final ids of the app (like the Android Gradle plugin; --extra-packages would put
 *     every symbol in every package: ~100 MB of Java for 48 packages);
 *  5. writes com/android/tools/test_config.properties for Robolectric.
 *
 * Arguments: key=value pairs, see main().
 */
public class AndroidResources {
    static Map<String, String> a = new HashMap<>();

    public static void main(String[] args) throws Exception {
        for (String s : args) { int i = s.indexOf('='); a.put(s.substring(0, i), s.substring(i + 1)); }
        String aapt2 = a.get("aapt2");
        Path androidJar = Paths.get(a.get("androidJar"));
        Path manifest = Paths.get(a.get("manifest"));
        Path appRes = Paths.get(a.get("res"));
        Path aarRoot = Paths.get(a.get("aarDir"));
        Path work = Paths.get(a.get("workDir"));
        Path genJava = Paths.get(a.get("genJava"));
        Path apk = Paths.get(a.get("apk"));
        Path testConfig = Paths.get(a.get("testConfig"));
        String appPackage = a.get("package");
        Files.createDirectories(work.resolve("compiled"));
        // compiled .flat files belong to one aapt2: start over when another one is configured
        Path stamp = work.resolve("compiled/aapt2.txt");
        if (!Files.exists(stamp) || !Files.readString(stamp).equals(aapt2)) {
            deleteTree(work.resolve("compiled"));
            Files.createDirectories(work.resolve("compiled"));
            Files.writeString(stamp, aapt2);
        }

        // 0. unpack the AARs
        for (String scope : new String[] {"main", "test"}) {
            Path d = aarRoot.resolve(scope);
            if (!Files.isDirectory(d)) continue;
            Path classes = Paths.get(a.get(scope.equals("main") ? "classesDir" : "testClassesDir"));
            List<Path> aars;
            try (Stream<Path> s = Files.list(d)) { aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
            Path listed = aarRoot.resolve(scope + ".txt");
            if (Files.exists(listed)) {
                Set<String> wanted = new HashSet<>();
                for (String e : Files.readString(listed).trim().split(File.pathSeparator)) wanted.add(Paths.get(e).getFileName().toString());
                for (Path aar : new ArrayList<>(aars)) {
                    if (wanted.contains(aar.getFileName().toString())) continue;
                    Files.delete(aar);
                    Path unpacked = d.resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
                    if (Files.exists(unpacked)) deleteTree(unpacked);
                    aars.remove(aar);
                }
            }
            for (Path aar : aars) unpackAar(aar, d.resolve(aar.getFileName().toString().replaceAll("\\.aar$", "")), classes);
            // what the compilers wrote before goes: a file taken out of the build leaves no stale class behind
            if (scope.equals("main")) {
                try (Stream<Path> s = Files.walk(classes)) {
                    for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator)
                        if (!classOrigin.containsKey(classes.relativize(f).toString().replace(File.separatorChar, '/'))) Files.delete(f);
                }
            }
        }

        // 1. libraries: every directory below aarDir/{main,test} that has an AndroidManifest.xml
        List<Path> libs = new ArrayList<>();
        for (String scope : new String[] {"main", "test"}) {
            Path d = aarRoot.resolve(scope);
            if (!Files.isDirectory(d)) continue;
            try (Stream<Path> s = Files.list(d)) {
                s.filter(p -> Files.exists(p.resolve("AndroidManifest.xml"))).sorted().forEach(libs::add);
            }
        }
        ExecutorService pool = Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()));
        List<Future<Path>> compiled = new ArrayList<>();
        for (Path lib : libs) {
            if (!Files.isDirectory(lib.resolve("res"))) continue;
            compiled.add(pool.submit(() -> compileLib(aapt2, lib, work)));
        }
        Path appZip = work.resolve("compiled/app.zip");
        Future<?> app = pool.submit(() -> { exec(List.of(aapt2, "compile", "--dir", appRes.toString(), "-o", appZip.toString())); return null; });
        pool.shutdown();
        List<String> link = new ArrayList<>(List.of(aapt2, "link", "-I", androidJar.toString(),
                "--manifest", manifest.toString(), "--auto-add-overlay",
                "--java", genJava.toString(), "--output-text-symbols", work.resolve("R.txt").toString(),
                "-o", apk.toString()));
        for (Future<Path> f : compiled) { link.add("-R"); link.add(f.get().toString()); }
        // the app's assets (src/main/assets) go into the apk, as the Android build puts them
        Path assets = Paths.get(a.get("res")).getParent().resolve("assets");
        if (Files.isDirectory(assets)) { link.add("-A"); link.add(assets.toString()); }
        app.get();
        link.add("-R"); link.add(appZip.toString());
        Files.createDirectories(genJava);
        Files.createDirectories(apk.getParent());
        exec(link);

        // 4. library R classes
        Map<String, String> symbols = new LinkedHashMap<>(); // "type name" -> full R.txt line
        for (String line : Files.readAllLines(work.resolve("R.txt"))) {
            String[] p = line.split(" ", 4);
            if (p.length >= 3) symbols.put(p[1] + " " + p[2], line);
        }
        Map<String, Set<String>> perPackage = new TreeMap<>();
        for (Path lib : libs) {
            Path rtxt = lib.resolve("R.txt");
            if (!Files.exists(rtxt)) continue;
            String pkg = packageOf(lib.resolve("AndroidManifest.xml"));
            if (pkg == null || pkg.equals(appPackage)) continue;
            Set<String> keys = perPackage.computeIfAbsent(pkg, k -> new LinkedHashSet<>());
            for (String line : Files.readAllLines(rtxt)) {
                String[] p = line.split(" ", 4);
                if (p.length >= 3) keys.add(p[1] + " " + p[2]);
            }
        }
        int missing = 0;
        for (Map.Entry<String, Set<String>> e : perPackage.entrySet()) {
            Map<String, List<String>> byType = new TreeMap<>();
            for (String key : e.getValue()) {
                String line = symbols.get(key);
                if (line == null) { missing++; continue; }
                addField(byType, line);
            }
            writeR(genJava, e.getKey(), byType);
        }

        // 4b. the app's other R packages (the code names R in several packages, as separate modules
        //     would): each holds the app's own symbols, with the same ids as the app's R
        Set<String> libKeys = new HashSet<>();
        for (Set<String> keys : perPackage.values()) libKeys.addAll(keys);
        Map<String, List<String>> appOwn = new TreeMap<>();
        // ids the app's own resources declare (@+id/x) are its own too, where a library declares the same id
        Set<String> appIds = new HashSet<>();
        try (java.util.stream.Stream<Path> files = Files.walk(Paths.get(a.get("res")))) {
            for (Path f : (Iterable<Path>) files.filter(x -> x.toString().endsWith(".xml"))::iterator) {
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("@\\+id/(\\w+)").matcher(Files.readString(f));
                while (m.find()) appIds.add("id " + m.group(1));
            }
        }
        for (Map.Entry<String, String> s : symbols.entrySet())
            if (!libKeys.contains(s.getKey()) || appIds.contains(s.getKey())) addField(appOwn, s.getValue());
        for (String pkg : a.getOrDefault("extraPackages", "").split("[,\\s]+"))
            if (!pkg.isEmpty() && !pkg.equals(appPackage)) writeR(genJava, pkg, appOwn);

        // 5. Robolectric's build-system properties (read from the test class path)
        Files.createDirectories(testConfig.getParent());
        Properties props = new Properties();
        props.setProperty("android_merged_manifest", manifest.toAbsolutePath().toString());
        props.setProperty("android_resource_apk", apk.toAbsolutePath().toString());
        props.setProperty("android_custom_package", appPackage);
        try (Writer w = Files.newBufferedWriter(testConfig)) { props.store(w, "generated by tools/AndroidResources.java"); }
        System.out.printf("android resources: %d libraries, %d library R classes (%d unknown symbols), %s%n",
                compiled.size(), perPackage.size(), missing, apk);
    }

    static final Map<String, String> classOrigin = new HashMap<>();

    /** AAR -> DIR/{res/**,AndroidManifest.xml,R.txt}; classes.jar and libs/*.jar -> CLASSES. */
    /** One R.txt line ("int id name 0x7f..." / "int[] styleable name { ... }") as a field of its type's class. */
    static void addField(Map<String, List<String>> byType, String line) {
        String[] p = line.split(" ", 4);
        String javaType = p[0].equals("int[]") ? "int[]" : "int";
        String value = p[3].trim();
        if (javaType.equals("int[]")) value = value.replace(" ", "");
        byType.computeIfAbsent(p[1], k -> new ArrayList<>())
              .add("    public static final " + javaType + " " + p[2] + " = " + value + ";");
    }

    static void writeR(Path genJava, String pkg, Map<String, List<String>> byType) throws IOException {
        StringBuilder sb = new StringBuilder("/* Generated by tools/AndroidResources.java */\npackage ")
            .append(pkg).append(";\n\npublic final class R {\n  private R() {}\n");
        for (Map.Entry<String, List<String>> t : byType.entrySet()) {
            sb.append("  public static final class ").append(t.getKey()).append(" {\n    private ")
              .append(t.getKey()).append("() {}\n");
            for (String f : t.getValue()) sb.append(f).append('\n');
            sb.append("  }\n");
        }
        sb.append("}\n");
        Path out = genJava.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, sb.toString());
    }

    static void unpackAar(Path aar, Path dir, Path classes) throws IOException {
        Path stamp = dir.resolve("AndroidManifest.xml");
        boolean fresh = !Files.exists(stamp) || Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(aar)) < 0;
        if (fresh && Files.exists(dir)) deleteTree(dir);
        try (java.util.zip.ZipInputStream zin = new java.util.zip.ZipInputStream(Files.newInputStream(aar))) {
            for (java.util.zip.ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    unpackJar(new java.util.zip.ZipInputStream(zin), classes, aar.getFileName() + "!" + n);
                } else if (fresh && (n.startsWith("res/") || n.equals("R.txt") || n.equals("AndroidManifest.xml"))) {
                    Path out = dir.resolve(n);
                    Files.createDirectories(out.getParent());
                    Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        // AndroidManifest.xml is written last by nothing in particular: touch it as the stamp
        if (Files.exists(stamp)) Files.setLastModifiedTime(stamp, java.nio.file.attribute.FileTime.fromMillis(System.currentTimeMillis()));
    }

    static void unpackJar(java.util.zip.ZipInputStream jar, Path classes, String origin) throws IOException {
        for (java.util.zip.ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            String n = e.getName();
            if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF")) continue;
            String before = classOrigin.put(n, origin);
            if (before != null && !before.equals(origin) && !n.endsWith(".class"))
                System.out.println("warning: " + n + " is in " + before + " and " + origin + " (the last one is kept)");
            Path out = classes.resolve(n);
            byte[] data = jar.readAllBytes();
            if (Files.exists(out) && Files.size(out) == data.length && Arrays.equals(Files.readAllBytes(out), data)) continue;
            Files.createDirectories(out.getParent());
            Files.write(out, data);
        }
    }

    static void deleteTree(Path p) throws IOException {
        try (Stream<Path> s = Files.walk(p)) {
            for (Path q : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(q);
        }
    }

    static final Pattern MACRO_DEF = Pattern.compile("\\s*<macro name=\"([^\"]+)\">(.*?)</macro>", Pattern.DOTALL);
    static final Pattern FRAMEWORK_DRAWABLE = Pattern.compile("\\s+[\\w:]+=\"@android:drawable/[^\"]*\"");
    static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");

    /** Copies LIB/res to WORK/res/NAME with macros inlined, compiles it; reuses an up-to-date zip. */
    static Path compileLib(String aapt2, Path lib, Path work) throws Exception {
        Path res = lib.resolve("res");
        String name = lib.getParent().getFileName() + "-" + lib.getFileName();
        Path zip = work.resolve("compiled/" + name + ".zip");
        Path stamp = lib.resolve("AndroidManifest.xml");
        if (Files.exists(zip) && Files.getLastModifiedTime(zip).compareTo(Files.getLastModifiedTime(stamp)) > 0) return zip;
        List<Path> xmls;
        try (Stream<Path> s = Files.walk(res)) { xmls = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList()); }
        Map<String, String> macros = new HashMap<>();
        for (Path x : xmls) {
            if (!x.getParent().getFileName().toString().startsWith("values")) continue;
            Matcher m = MACRO_DEF.matcher(Files.readString(x, StandardCharsets.UTF_8));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        boolean frameworkDrawables = false;
        for (Path x : xmls) frameworkDrawables |= Files.readString(x, StandardCharsets.UTF_8).contains("@android:drawable/");
        Path src = res;
        if (!macros.isEmpty() || frameworkDrawables) {
            src = work.resolve("res/" + name);
            copyTree(res, src);
            for (Path x : xmls) {
                Path y = src.resolve(res.relativize(x).toString());
                String s = Files.readString(y, StandardCharsets.UTF_8);
                // Debian's aapt2 crashes linking a reference to a framework drawable of android-all 14
                // (media's notification_media_cancel_action): the attribute is dropped
                String t = FRAMEWORK_DRAWABLE.matcher(MACRO_DEF.matcher(s).replaceAll("")).replaceAll("");
                Matcher m = MACRO_REF.matcher(t);
                StringBuilder sb = new StringBuilder();
                while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(resolveMacro(macros, m.group(1), 0)));
                m.appendTail(sb);
                if (!sb.toString().equals(s)) Files.writeString(y, sb.toString(), StandardCharsets.UTF_8);
            }
        }
        exec(List.of(aapt2, "compile", "--dir", src.toString(), "-o", zip.toString()));
        return zip;
    }

    static String resolveMacro(Map<String, String> macros, String name, int depth) {
        String v = macros.get(name);
        if (v == null) throw new IllegalStateException("unknown macro " + name);
        Matcher m = MACRO_REF.matcher(v);
        return (m.matches() && depth < 20) ? resolveMacro(macros, m.group(1), depth + 1) : v;
    }

    static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : (Iterable<Path>) s::iterator) {
                Path q = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(q);
                else Files.copy(p, q, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static String packageOf(Path manifest) throws IOException {
        Matcher m = Pattern.compile("<manifest[^>]*?\\bpackage=\"([^\"]+)\"", Pattern.DOTALL)
                .matcher(Files.readString(manifest, StandardCharsets.UTF_8));
        return m.find() ? m.group(1) : null;
    }

    static void exec(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int rc = p.waitFor();
        // Debian's aapt2 warns "Unknown chunk type '200'" for every read of android-all 14: drop that noise
        String shown = out.lines().filter(l -> !l.contains("Unknown chunk type")).collect(Collectors.joining("\n"));
        if (!shown.isBlank()) System.out.println(shown);
        if (rc != 0) throw new IllegalStateException("failed (" + rc + "): " + String.join(" ", cmd));
    }
}
