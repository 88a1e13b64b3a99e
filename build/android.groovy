// build/android.groovy -- run by gmavenplus-plugin (goal execute) in the generate-sources phase.
//
// Maven knows nothing about Android libraries (AARs). This script, run inside the Maven build, does the
// three things Gradle's Android plugin would do for a Robolectric test run:
//   1. AAR -> class path: unzips every resolved dependency of type "aar" to target/aar/<g>-<a>-<v>/ and
//      points the Maven artifact at its classes.jar, with an artifact handler that says "add to the class path".
//      Maven resolves the project's dependencies once per build, before the first plugin runs, and every later
//      plugin (kotlin-maven-plugin, maven-compiler-plugin, surefire, exec) reads the same Artifact objects, so the
//      change reaches the compile, test and exec class paths. Jars inside an AAR (libs/*.jar) are added too.
//   2. Resources: rewrites each AAR's res/ once so that Debian's aapt (v1, linking against the API-29
//      framework-res.apk) accepts it (see fixRes below), then runs aapt over src/main/res plus every AAR's res/
//      (app first, then each library before the libraries it depends on; --auto-add-overlay merges them):
//      R.java for the app package, R classes for every library package whose AAR has a non-empty R.txt
//      (by default tiny subclasses of the app's R; -Dandroid.libraryR=aapt for aapt --extra-packages copies),
//      and the compiled resource package target/android/resources.ap_.
//   3. Robolectric: writes com/android/tools/test_config.properties (android_merged_manifest,
//      android_resource_apk, android_custom_package) into a test-resource folder, which is what Robolectric
//      4.x reads to find the app's manifest and binary resources.
// Bindings provided by gmavenplus: project (MavenProject), session, log.

import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import org.apache.maven.model.Resource
import groovy.xml.XmlSlurper
import java.util.zip.ZipFile

def prop = { String name, String dflt -> (session.userProperties[name] ?: project.properties[name] ?: dflt) as String }

File basedir   = project.basedir
File target    = new File(project.build.directory)
File aarRoot   = new File(target, 'aar')
File outDir    = new File(target, 'android')
File genDir    = new File(target, 'generated-sources/r')
File cfgDir    = new File(target, 'generated-test-resources/robolectric')
String appPkg  = prop('android.package', null)
File manifest  = new File(basedir, prop('android.manifest', 'src/main/AndroidManifest.xml'))
File appRes    = new File(basedir, prop('android.res', 'src/main/res'))
File appAssets = new File(basedir, prop('android.assets', 'src/main/assets'))
String aapt    = prop('aapt.executable', 'aapt')
String framework = prop('aapt.framework', '/usr/share/android-framework-res/framework-res.apk')

if (!appPkg) throw new IllegalStateException("set the Maven property android.package (the app's package)")
if (!manifest.file) throw new IllegalStateException("no manifest at ${manifest}")
if (!new File(framework).file) {
    throw new IllegalStateException("${framework} is missing: apt-get install aapt android-framework-res")
}

// ---------------------------------------------------------------- 0. sources: src/main/java less build/excluded.txt, and stubs/
// kotlin-maven-plugin cannot exclude files, so both compilers read a copy of src/main/java without the files (or
// folders, ending in "/") that build/excluded.txt lists: those that do not compile yet, or are kept out for good.
File javaSrc  = new File(basedir, 'src/main/java')
File copySrc  = new File(target, 'java-src')
def excluded = new File(basedir, 'build/excluded.txt').readLines()*.trim().findAll { it && !it.startsWith('#') }
copySrc.deleteDir()
javaSrc.eachFileRecurse(groovy.io.FileType.FILES) { f ->
    String rel = javaSrc.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, (char) '/')
    if (excluded.any { rel == it || (it.endsWith('/') && rel.startsWith(it)) }) return
    File to = new File(copySrc, rel)
    to.parentFile.mkdirs()
    java.nio.file.Files.copy(f.toPath(), to.toPath())
}
project.compileSourceRoots.remove(javaSrc.path)
project.addCompileSourceRoot(copySrc.path)
File stubs = new File(basedir, 'stubs')
if (stubs.directory) project.addCompileSourceRoot(stubs.path)
// stubs/server: the stand-in servers, test code only (pom.xml keeps server/** out of the main javac run)
if (new File(stubs, 'server').directory) project.addTestCompileSourceRoot(new File(stubs, 'server').path)
log.info("android: compiling src/main/java less ${excluded.size()} excluded entries, from ${copySrc}")

// ---------------------------------------------------------------- 1. AARs onto the class path
def onClasspath = new DefaultArtifactHandler('aar')
onClasspath.extension = 'aar'
onClasspath.language = 'java'
onClasspath.addedToClasspath = true

// The marker .unpacked holds this stamp: change its "v5" when you change fixRes, so AARs are unpacked again.
def unzip = { File zip, File dir ->
    String stamp = "v5:${zip.length()}:${zip.lastModified()}"
    File marker = new File(dir, '.unpacked')
    if (marker.file && marker.text == stamp) return false
    dir.deleteDir()
    dir.mkdirs()
    new ZipFile(zip).withCloseable { z ->
        z.entries().each { e ->
            File f = new File(dir, e.name)
            if (!f.canonicalPath.startsWith(dir.canonicalPath)) return
            if (e.directory) { f.mkdirs(); return }
            f.parentFile.mkdirs()
            f.withOutputStream { out -> z.getInputStream(e).withCloseable { out << it } }
        }
    }
    marker.text = stamp
    return true
}

// aapt (v1) does not read a few things that AARs, made for aapt2 and a newer framework, contain. After unpacking an
// AAR, rewrite its res/ once (the marker file .unpacked keeps the result):
//   <id name="x"/> -> <item type="id" name="x"/>; "@id/x" forward references -> "@+id/x";
//   <macro name="m">v</macro> (aapt2 only) -> removed, and every @macro/m replaced by v;
//   <attr name="android:x" format=".."/> in a declare-styleable -> the format is dropped ("already defined");
//   <dimen name="d">30%</dimen> -> <item name="d" type="dimen" format="fraction">30%</item>;
//   res folders for API levels above the framework's (-v30, -v31, ...) -> removed;
//   android:x attributes that the API-29 framework-res.apk lacks (android:lStar, API 31, in androidx.core >= 1.7):
//   in a declare-styleable -> removed (R gets <Styleable>_android_x as an alias of <Styleable>_x when the styleable
//   has that app attribute, as ColorStateListItem has lStar); in a style -> item removed; in a layout/color/drawable
//   -> android:lStar becomes app:lStar (androidx.core reads both), any other such attribute is removed.
File frameworkAttrsFile = new File(outDir, 'framework-attrs.txt')
if (!frameworkAttrsFile.file) {
    outDir.mkdirs()
    def dump = [aapt, 'dump', 'resources', framework].execute()
    def text = new StringBuilder()
    dump.waitForProcessOutput(text, new StringBuilder())
    frameworkAttrsFile.text = (text =~ /spec resource 0x0101[0-9a-f]{4} android:attr\/(\w+)/).collect { it[1] }.unique().join('\n')
}
Set<String> frameworkAttrs = frameworkAttrsFile.readLines() as Set
int frameworkApi = prop('aapt.framework.api', '29') as int

def fixRes = { File dir ->
    File res = new File(dir, 'res')
    if (!res.directory) return
    // folders for API levels above the framework we link against (values-v31, color-v31, ...): an API-29
    // framework-res.apk lacks what they refer to (@android:color/system_neutral1_600, ...). Dropped: Robolectric then
    // serves the resources an API-29 device would get.
    res.listFiles().findAll { it.directory }.each { d ->
        def m = d.name =~ /-v(\d+)(-|$)/
        if (m.find() && (m.group(1) as int) > frameworkApi) d.deleteDir()
    }
    def styleableAliases = [] as Set     // "Styleable_android_x=Styleable_x"
    def xmlFiles = []
    res.eachFileRecurse(groovy.io.FileType.FILES) { if (it.name.endsWith('.xml')) xmlFiles << it }
    def macros = [:]
    xmlFiles.findAll { it.parentFile.name.startsWith('values') }.each { f ->
        String s = f.getText('UTF-8'), t = s
        t = t.replaceAll(/<id\s+name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
        t = t.replaceAll(/<id\s+name="([^"]+)"\s*>\s*<\/id>/, '<item type="id" name="$1"/>')
        // a fraction in <dimen> (aapt2 accepts it)
        t = t.replaceAll(/<dimen\s+name="([^"]+)"\s*>\s*(-?[0-9.]+%p?)\s*<\/dimen>/, '<item name="$1" type="dimen" format="fraction">$2</item>')
        t = t.replaceAll(/(?s)<macro\s+name="([^"]+)"\s*>(.*?)<\/macro>\s*/) { all, name, value -> macros[name] = value.trim(); '' }
        t = t.replaceAll(/<attr\b[^>]*name="android:[^"]+"[^>]*>/) { String tag -> tag.replaceAll(/\s+format="[^"]*"/, '') }
        // declare-styleables: framework attributes this framework-res.apk lacks
        t = t.replaceAll(/(?s)<declare-styleable\s+name="([^"]+)"\s*>(.*?)<\/declare-styleable>/) { all, name, body ->
            String b = body.replaceAll(/<attr\s+name="android:(\w+)"\s*\/>\s*/) { a, attr ->
                if (frameworkAttrs.contains(attr)) return a
                if (body =~ /<attr\b[^>]*name="${attr}"/) styleableAliases << "${name.replace('.', '_')}_android_${attr}=${name.replace('.', '_')}_${attr}"
                ''
            }
            "<declare-styleable name=\"${name}\">${b}</declare-styleable>"
        }
        t = t.replaceAll(/(?s)<item\s+name="android:(\w+)"\s*>.*?<\/item>\s*/) { all, attr -> frameworkAttrs.contains(attr) ? all : '' }
        if (t != s) f.setText(t, 'UTF-8')
    }
    xmlFiles.each { f ->
        String s = f.getText('UTF-8'), t = s
        for (int i = 0; i < 5 && t.contains('@macro/'); i++) {
            t = t.replaceAll(/@macro\/(\w+)/) { all, name -> macros.containsKey(name) ? macros[name] : all }
        }
        if (!f.parentFile.name.startsWith('values')) {
            t = t.replace('="@id/', '="@+id/')
            t = t.replaceAll(/\s+android:(\w+)="[^"]*"/) { String all, String attr ->
                if (frameworkAttrs.contains(attr)) return all
                if (attr == 'lStar') return all.replace('android:lStar', 'app:lStar')
                ''
            }
            if (t.contains('app:lStar') && !t.contains('xmlns:app=')) {
                t = t.replaceFirst(/<(\w[\w.]*)(\s)/, '<$1 xmlns:app="http://schemas.android.com/apk/res-auto"$2')
            }
        }
        if (t != s) f.setText(t, 'UTF-8')
    }
    new File(dir, 'styleable-aliases.txt').text = styleableAliases.join('\n')
}

def libs = []            // [artifact, dir, pkg]
def extra = []           // artifacts for libs/*.jar inside AARs
// project.artifacts is filtered by this mojo's scope (test); the Artifact objects are shared with later mojos
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    File dir = new File(aarRoot, "${a.groupId}-${a.artifactId}-${a.baseVersion}")
    if (a.file.name.endsWith('.aar') && unzip(a.file, dir)) fixRes(dir)
    File classes = new File(dir, 'classes.jar')
    if (!classes.file) {    // an AAR without code: give Maven an empty jar so the class path stays valid
        new java.util.zip.ZipOutputStream(new FileOutputStream(classes)).close()
    }
    a.file = classes
    a.artifactHandler = onClasspath
    new File(dir, 'libs').listFiles({ f -> f.name.endsWith('.jar') } as FileFilter)?.sort()?.each { jar ->
        def j = new DefaultArtifact(a.groupId, "${a.artifactId}__${jar.name - '.jar'}", a.version, a.scope,
                'jar', null, onClasspath)
        j.file = jar
        extra << j
    }
    File m = new File(dir, 'AndroidManifest.xml')
    String pkg = m.file ? new XmlSlurper().parse(m).@package.text() : ''
    libs << [artifact: a, dir: dir, pkg: pkg]
}
if (extra) {
    // add them to the resolved set that every later mojo filters by scope
    Set all = new LinkedHashSet(project.@resolvedArtifacts ?: project.artifacts)
    all.addAll(extra)
    project.resolvedArtifacts = all
}
log.info("android: ${libs.size()} AARs on the class path (${extra.size()} jars from AAR libs/), unpacked in ${aarRoot}")

// ---------------------------------------------------------------- 2. resources: order, aapt, R.java
// aapt: "-S ... the first match found (left to right) will take precedence". Put each library before the
// libraries it depends on (reverse topological order over the AARs' own POM dependencies), app first.
def key = { g, a -> "${g}:${a}" as String }
def byKey = libs.collectEntries { [(key(it.artifact.groupId, it.artifact.artifactId)): it] }
def localRepo = new File(session.localRepository.basedir)
def depsOf = { lib ->
    def a = lib.artifact
    File pom = new File(localRepo, "${a.groupId.replace('.', '/')}/${a.artifactId}/${a.baseVersion}/${a.artifactId}-${a.baseVersion}.pom")
    if (!pom.file) return []
    def xml = new XmlSlurper().parse(pom)
    xml.dependencies.dependency.collect { key(it.groupId.text(), it.artifactId.text()) }.findAll { byKey.containsKey(it) }
}
def ordered = []
def state = [:]
def visit
visit = { k ->
    if (state[k] == 'done') return
    if (state[k] == 'busy') return          // a cycle: ignore
    state[k] = 'busy'
    depsOf(byKey[k]).each { visit(it) }
    state[k] = 'done'
    ordered << byKey[k]
}
byKey.keySet().each { visit(it) }
ordered = ordered.reverse()                 // dependents before their dependencies

def resDirs = []
if (appRes.directory) resDirs << appRes
ordered.each { File r = new File(it.dir, 'res'); if (r.directory && r.list().length > 0) resDirs << r }

// library packages that need an R class: those whose AAR says it has R fields (R.txt not empty)
def extraPkgs = new LinkedHashSet<String>()
// and the packages of the bundled SDK sources that read their own R (Maven property android.rPackages)
prop('android.rPackages', '').split(/[,\s]+/).findAll { it }.each { extraPkgs << it }
libs.each { lib ->
    File rtxt = new File(lib.dir, 'R.txt')
    if (lib.pkg && lib.pkg != appPkg && (!rtxt.file || rtxt.length() > 0)) extraPkgs << lib.pkg
}

// assets: the app's, then every AAR's, merged into one folder (aapt takes one -A)
File mergedAssets = new File(outDir, 'assets')
mergedAssets.deleteDir()
([appAssets] + ordered.collect { new File(it.dir, 'assets') }).findAll { it.directory }.reverse().each { src ->
    src.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        File to = new File(mergedAssets, src.toPath().relativize(f.toPath()).toString())
        to.parentFile.mkdirs()
        to.bytes = f.bytes
    }
}

outDir.mkdirs()
genDir.deleteDir()
genDir.mkdirs()
File apk = new File(outDir, 'resources.ap_')
def cmd = [aapt, 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', manifest.path, '-I', framework, '-J', genDir.path, '-F', apk.path,
           '--output-text-symbols', outDir.path]
resDirs.each { cmd += ['-S', it.path] }
if (mergedAssets.directory) cmd += ['-A', mergedAssets.path]
// Library R classes. "subclass" (default): aapt writes only the app's R; each library package gets a tiny R whose
// inner classes extend the app's (the JVM resolves a static field through superclasses, so library bytecode that
// reads androidx.appcompat.R$attr.x finds com.example.app.R$attr.x). "aapt": aapt --extra-packages writes a full
// copy of R into every library package (about 2.4 MB of source per package here: slower to compile).
String libraryR = prop('android.libraryR', 'subclass')
if (extraPkgs && libraryR == 'aapt') cmd += ['--extra-packages', extraPkgs.join(':')]
new File(outDir, 'aapt-command.txt').text = cmd.join(' \\\n  ') + '\n'

def proc = cmd.execute()
def out = new StringBuilder(), err = new StringBuilder()
proc.waitForProcessOutput(out, err)
if (proc.exitValue() != 0) {
    log.error(out.toString())
    log.error(err.toString())
    throw new IllegalStateException("aapt failed (exit ${proc.exitValue()}); command in ${outDir}/aapt-command.txt")
}
if (err) log.debug(err.toString())
// R fields for styleable attributes that were dropped above (see fixRes)
def aliases = libs.collectMany { lib -> File f = new File(lib.dir, 'styleable-aliases.txt'); f.file ? f.readLines().findAll { it } : [] }.unique()
if (aliases) {
    File appR = new File(genDir, appPkg.replace('.', '/') + '/R.java')
    String text = appR.getText('UTF-8')
    String fields = aliases.collect { String a ->
        def (n, aliasOf) = a.split('=')
        def m = text =~ /public static final int ${aliasOf}\s*=\s*(\d+);/
        m.find() ? "        public static final int ${n}=${m.group(1)};\n" : ''
    }.join('')
    appR.setText(text.replaceFirst(/(public static (final )?class styleable \{\n)/, '$1' + java.util.regex.Matcher.quoteReplacement(fields)), 'UTF-8')
}
if (extraPkgs && libraryR != 'aapt') {
    File appR = new File(genDir, appPkg.replace('.', '/') + '/R.java')
    String text = appR.getText('UTF-8')
    def kinds = (text =~ /(?m)^    public static final class (\w+) \{/).collect { it[1] }
    appR.setText(text.replaceAll(/(?m)^    public static final class (\w+) \{/, '    public static class $1 {'), 'UTF-8')
    extraPkgs.each { pkg ->
        File f = new File(genDir, pkg.replace('.', '/') + '/R.java')
        f.parentFile.mkdirs()
        f.setText("package ${pkg};\n\n/** Generated by build/android.groovy: the app's resources, seen from ${pkg}. */\n" +
                "public final class R {\n    private R() {}\n" +
                kinds.collect { "    public static class ${it} extends ${appPkg}.R.${it} {}\n" }.join('') + "}\n", 'UTF-8')
    }
}
project.addCompileSourceRoot(genDir.path)
log.info("android: aapt linked ${resDirs.size()} res folders -> ${apk} ; R for ${appPkg} + ${extraPkgs.size()} library packages")

// ---------------------------------------------------------------- 3. Robolectric's build-system config
File cfg = new File(cfgDir, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
def p = new Properties()
p['android_merged_manifest'] = manifest.absolutePath
p['android_resource_apk'] = apk.absolutePath
p['android_custom_package'] = appPkg
cfg.withWriter('UTF-8') { p.store(it, 'written by build/android.groovy') }
if (!project.testResources.any { it.directory == cfgDir.path }) {
    def r = new Resource()
    r.directory = cfgDir.path
    project.addTestResource(r)
}
