#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): unpacks the AARs that
maven-dependency-plugin copied to target/aars (their classes into target/classes,
their res/ for aapt), then runs Debian's aapt over the app's manifest and res/
plus every AAR's res/, making one R class per R package the code names and per
AAR package (compiled into target/classes), and the resource apk; both only when
their inputs changed since the last run. Last it builds the native stand-ins of stubs/native and
writes Robolectric's com/android/tools/test_config.properties."""
import os, re, subprocess, sys, zipfile, glob, shutil

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target")
AARS, UNPACK = os.path.join(T, "aars"), os.path.join(T, "aar")
# R sources: compiled here, not by Maven (whose excludes drop the first commit's R.java files of the same paths)
CLASSES, RDIR = os.path.join(T, "classes"), os.path.join(T, "generated-sources", "r", "aapt")
AAR_CLASSES = os.path.join(T, "aar-classes")
MANIFEST, RES = os.path.join(ROOT, "src/main/AndroidManifest.xml"), os.path.join(ROOT, "src/main/res")
ASSETS = os.path.join(ROOT, "src/main/assets")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
ID_TAG = re.compile(rb'<id\s+name="([^"]+)"\s*/>')
STYLEABLE = re.compile(rb'<declare-styleable[^>]*>.*?</declare-styleable>', re.S)
ATTR = re.compile(rb'\s*<attr name="([^"]+)"\s*/>')


def dedupe(m):
    """aapt v1 rejects an attr named twice in one declare-styleable: keep the first."""
    seen = set()

    def one(a):
        if a.group(1) in seen:
            return b""
        seen.add(a.group(1))
        return a.group(0)
    return ATTR.sub(one, m.group(0))


def unpack(aar):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(UNPACK, name)
    if not os.path.isdir(out):
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        for jar in [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar")):
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    for m in z.namelist():
                        if m.endswith(".class") and not m.startswith("META-INF/"):
                            z.extract(m, AAR_CLASSES)
        for f in glob.glob(os.path.join(out, "res", "*", "*.xml")):
            data = open(f, "rb").read()
            if "/values" in f:
                fixed = ID_TAG.sub(rb'<item type="id" name="\1"/>', data)
                fixed = STYLEABLE.sub(dedupe, re.sub(rb'<attr format="[^"]*" name="android:', rb'<attr name="android:', fixed))
                # Debian's framework-res (API 29) lacks the API 31 attribute android:lStar
                fixed = re.sub(rb'\s*<attr name="android:lStar"\s*/>', b"", fixed)
            else:
                fixed = re.sub(rb'"@id/', rb'"@+id/', data)
            if fixed != data:
                open(f, "wb").write(fixed)
    pkg = re.search(r'package="([^"]+)"', open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8").read()).group(1)
    res = os.path.join(out, "res")
    return pkg, res if os.path.isdir(res) and os.listdir(res) else None


def code_r_packages():
    pkgs = set()
    for top in (os.path.join(ROOT, "src/main/java"), os.path.join(ROOT, "stubs")):
        for d, _, files in os.walk(top):
            for f in files:
                if not f.endswith(".java") or f == "R.java":
                    continue
                text = open(os.path.join(d, f), encoding="utf-8", errors="replace").read()
                pkgs.update(re.findall(r"^import\s+([\w.]+)\.R;", text, re.M))
                m = re.search(r"^package\s+([\w.]+)\s*;", text, re.M)
                if m and re.search(r"(?<![\w.])R\.(id|layout|string|drawable|color|dimen|style|anim|array|raw|mipmap|attr|styleable|xml|integer|bool)\.", text) \
                        and not re.search(r"^import\s+[\w.]+\.R;", text, re.M):
                    pkgs.add(m.group(1))
    return pkgs


def natives():
    """Builds each native stand-in stubs/native/NAME.c into target/native/libNAME.so."""
    out = os.path.join(T, "native")
    os.makedirs(out, exist_ok=True)
    inc = os.path.join(jdk(), "include")
    for c in glob.glob(os.path.join(ROOT, "stubs", "native", "*.c")):
        lib = os.path.join(out, "lib%s.so" % os.path.basename(c)[:-2])
        if not os.path.exists(lib) or os.path.getmtime(lib) < os.path.getmtime(c):
            subprocess.run(["gcc", "-shared", "-fPIC", "-O2", "-I", inc, "-I", os.path.join(inc, "linux"), "-o", lib, c], check=True)


def jdk():
    return os.environ.get("JAVA_HOME") or os.path.dirname(os.path.dirname(os.path.realpath(shutil.which("javac"))))


def compile_r():
    """Compiles aapt's R sources into target/classes (where the app's sources are compiled against them)."""
    sources = glob.glob(os.path.join(RDIR, "**", "R.java"), recursive=True)
    subprocess.run([os.path.join(jdk(), "bin", "javac"), "-nowarn", "--release", "17", "-encoding", "UTF-8", "-d", CLASSES] + sources, check=True)


def newest(*paths):
    """The latest change of these files, or of the folders and files under these folders."""
    latest = 0
    for top in filter(os.path.exists, paths):
        for d, _, files in os.walk(top) if os.path.isdir(top) else [(os.path.dirname(top), [], [os.path.basename(top)])]:
            latest = max([latest, os.path.getmtime(d)] + [os.path.getmtime(os.path.join(d, f)) for f in files])
    return latest


def main():
    os.makedirs(CLASSES, exist_ok=True)
    os.makedirs(AAR_CLASSES, exist_ok=True)
    res_dirs, pkgs = [], set()
    aars = sorted(glob.glob(os.path.join(AARS, "*.aar")))
    unpacked = [a for a in aars if not os.path.isdir(os.path.join(UNPACK, os.path.basename(a)[:-4]))]
    for aar in aars:
        pkg, res = unpack(aar)
        pkgs.add(pkg)
        if res:
            res_dirs.append(res)
    # the AARs' classes are copied once after they are unpacked (a mark in target/classes says so)
    copied = os.path.join(CLASSES, ".aar-classes")
    if "R_DIR" not in os.environ and (unpacked or not os.path.exists(copied)):
        shutil.copytree(AAR_CLASSES, CLASSES, dirs_exist_ok=True)
        open(copied, "w").close()
    pkgs |= code_r_packages()
    pkgs.discard("com.dalvebex.panda")
    rdir = os.environ.get("R_DIR", RDIR)
    apk = os.environ.get("RES_APK", os.path.join(T, "resources.ap_"))
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", MANIFEST, "-S", RES]
    for r in res_dirs:
        cmd += ["-S", r]
    if os.path.isdir(ASSETS):
        cmd += ["-A", ASSETS]
    cmd += ["-I", FRAMEWORK, "-J", rdir, "-F", apk,
            "--extra-packages", ":".join(sorted(pkgs))]
    # aapt runs again (and its R sources are compiled again) only when its command (the AARs, the R packages) or the
    # manifest, res/, assets/ or this script changed since its last run
    stamp = os.path.join(T, "aapt.stamp")
    if "R_DIR" in os.environ or not (os.path.exists(apk) and os.path.isdir(RDIR) and os.path.exists(stamp)
                                     and os.path.exists(os.path.join(CLASSES, "com", "dalvebex", "panda", "R.class"))
                                     and open(stamp, encoding="utf-8").read() == "\n".join(cmd)
                                     and os.path.getmtime(stamp) >= newest(MANIFEST, RES, ASSETS, os.path.abspath(__file__))):
        shutil.rmtree(rdir if "R_DIR" in os.environ else os.path.dirname(RDIR), ignore_errors=True)
        os.makedirs(rdir)
        r = subprocess.run(cmd, capture_output=True, text=True)
        if r.returncode:
            sys.stderr.write(r.stdout + r.stderr)
            sys.exit(r.returncode)
        if "R_DIR" not in os.environ:
            compile_r()
            with open(stamp, "w", encoding="utf-8") as f:
                f.write("\n".join(cmd))
    if "R_DIR" in os.environ:
        return
    natives()
    cfg = os.path.join(CLASSES, "com", "android", "tools")
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, "test_config.properties"), "w") as f:
        f.write("android_resource_apk=%s\n" % apk)
        f.write("android_merged_manifest=%s\n" % MANIFEST)
        f.write("android_custom_package=com.dalvebex.panda\n")
        if os.path.isdir(ASSETS):
            f.write("android_merged_assets=%s\n" % ASSETS)


if __name__ == "__main__":
    main()
