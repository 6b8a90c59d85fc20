#!/usr/bin/env python3
"""Android build step run by Maven in generate-sources (see shared/BUILD.md).

Unpacks each AAR that target/dependencies.txt lists (its classes into target/classes, its res for
aapt), makes R.java, R.txt and target/resources.ap_ with Debian's aapt, writes the libraries' R
classes, and writes Robolectric's test_config.properties.
"""
import os
import re
import subprocess
import sys
import zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(BASE, "target")
AAR_DIR = os.path.join(TARGET, "aar")
CLASSES = os.path.join(TARGET, "classes")
GEN = os.path.join(TARGET, "generated-sources", "r")
MANIFEST = os.path.join(BASE, "src", "main", "AndroidManifest.xml")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
PACKAGE = "com.quavatra.dailyplan"


def aar_paths():
    with open(os.path.join(TARGET, "dependencies.txt"), encoding="utf-8") as f:
        for line in f:
            m = re.search(r":aar:[^:]+:[^:]+:(/\S+\.aar)", line)
            if m:
                yield m.group(1)


def fix_res(res):
    """Rewrites the three aapt2-only forms that aapt v1 rejects."""
    for root, _, files in os.walk(res):
        for name in files:
            if not name.endswith(".xml"):
                continue
            path = os.path.join(root, name)
            with open(path, encoding="utf-8") as f:
                text = f.read()
            new = text
            if os.path.basename(root).startswith("values"):
                new = re.sub(r"<id name=", '<item type="id" name=', new)
                new = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", new)
                new = re.sub(r'<attr format="[^"]*"\s+(name="android:[^"]+")', r"<attr \1", new)
            elif os.path.basename(root).startswith("layout"):
                for ident in set(re.findall(r'"@id/([^"]+)"', new)):
                    first_use = new.index('"@id/%s"' % ident)
                    defined = new.find('"@+id/%s"' % ident)
                    if defined < 0 or defined > first_use:
                        new = new[:first_use] + '"@+id/' + new[first_use + 5:]
            if new != text:
                with open(path, "w", encoding="utf-8") as f:
                    f.write(new)


def unpack(aar):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(AAR_DIR, name)
    if not os.path.isdir(out):
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        fix_res(os.path.join(out, "res"))
        jars = [os.path.join(out, "classes.jar")]
        libs = os.path.join(out, "libs")
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
        for jar in jars:
            if os.path.isfile(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(CLASSES, [n for n in z.namelist() if not n.startswith("META-INF/")])
    return out


def read_symbols(path):
    symbols = {}
    with open(path, encoding="utf-8") as f:
        for line in f:
            parts = line.split(None, 3)
            if len(parts) == 4:
                symbols[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return symbols


def write_library_r(package, lib_symbols, merged):
    lines = ["package %s;" % package, "", "public final class R {"]
    by_type = {}
    for (rtype, name), _ in lib_symbols.items():
        if (rtype, name) in merged:
            by_type.setdefault(rtype, []).append(name)
    for rtype in sorted(by_type):
        lines.append("  public static final class %s {" % rtype)
        for name in sorted(by_type[rtype]):
            jtype, value = merged[(rtype, name)]
            if jtype == "int[]":
                value = "{ %s }" % value.strip("{} ")
            lines.append("    public static final %s %s = %s;" % (jtype, name, value))
        lines.append("  }")
    lines.append("}")
    folder = os.path.join(GEN, *package.split("."))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, "R.java"), "w", encoding="utf-8") as f:
        f.write("\n".join(lines) + "\n")


def main():
    os.makedirs(CLASSES, exist_ok=True)
    os.makedirs(GEN, exist_ok=True)
    libraries = [unpack(aar) for aar in aar_paths()]
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", MANIFEST, "-I", FRAMEWORK,
           "-S", os.path.join(BASE, "src", "main", "res")]
    for lib in libraries:
        if os.path.isdir(os.path.join(lib, "res")):
            cmd += ["-S", os.path.join(lib, "res")]
    apk = os.path.join(TARGET, "resources.ap_")
    cmd += ["-J", GEN, "--output-text-symbols", TARGET, "-F", apk]
    run = subprocess.run(cmd, capture_output=True, text=True)
    for line in run.stderr.splitlines():
        if "ResourceType" not in line and line.strip():
            print(line, file=sys.stderr)
    if run.returncode != 0:
        sys.exit("aapt failed")
    # aapt v1 refuses non-ASCII asset names (font/方正兰亭黑_GBK.TTF), so the assets go in here
    assets = os.path.join(BASE, "src", "main", "assets")
    with zipfile.ZipFile(apk, "a") as z:
        for root, _, files in os.walk(assets):
            for name in files:
                path = os.path.join(root, name)
                z.write(path, "assets/" + os.path.relpath(path, assets).replace(os.sep, "/"))
    merged = read_symbols(os.path.join(TARGET, "R.txt"))
    packages = {}
    for lib in libraries:
        r_txt = os.path.join(lib, "R.txt")
        if not os.path.isfile(r_txt) or os.path.getsize(r_txt) == 0:
            continue
        with open(os.path.join(lib, "AndroidManifest.xml"), encoding="utf-8") as f:
            package = re.search(r'package="([^"]+)"', f.read()).group(1)
        packages.setdefault(package, {}).update(read_symbols(r_txt))
    for package, symbols in packages.items():
        write_library_r(package, symbols, merged)
    config = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w", encoding="utf-8") as f:
        f.write("android_merged_manifest=%s\n" % MANIFEST)
        f.write("android_resource_apk=%s\n" % os.path.join(TARGET, "resources.ap_"))
        f.write("android_custom_package=%s\n" % PACKAGE)


if __name__ == "__main__":
    main()
