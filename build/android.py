#!/usr/bin/env python3
"""The Android part of the Maven build, run by exec-maven-plugin in generate-sources.

Usage: android.py <build directory>

1. Unpacks the AARs that maven-dependency-plugin copied to <build>/aars/{main,test}: their classes go to
   <build>/classes (test ones to <build>/test-classes), their res and assets are kept for aapt.
2. Mends the library res that Debian's aapt 1 rejects (an attr defined twice, `format=` on `android:`
   attrs, `<id>` tags, forward `@id/` references).
3. Runs aapt: the app's R in <build>/generated-sources/r and the resources package <build>/resources.ap_.
4. Gives each library package an R whose nested classes extend the app's, and writes the
   test_config.properties that Robolectric reads.
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile
import xml.etree.ElementTree as ET

APP_PACKAGE = "br.com.taltenia.gbapp.aluno"
FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk"
ANDROID_NS = "http://schemas.android.com/apk/res/android"

for prefix, uri in (("android", ANDROID_NS), ("tools", "http://schemas.android.com/tools"),
                    ("app", "http://schemas.android.com/apk/res-auto"),
                    ("xliff", "urn:oasis:names:tc:xliff:document:1.2")):
    ET.register_namespace(prefix, uri)

build = os.path.abspath(sys.argv[1])
root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
unpacked = os.path.join(build, "aar")


def unpack_jar(jar, dest):
    with zipfile.ZipFile(jar) as z:
        for entry in z.namelist():
            if entry.endswith("/") or entry.endswith("module-info.class"):
                continue
            target = os.path.join(dest, entry)
            os.makedirs(os.path.dirname(target), exist_ok=True)
            with z.open(entry) as src, open(target, "wb") as out:
                shutil.copyfileobj(src, out)


def unpack_aars(kind, classes):
    """Unpacks each AAR of <build>/aars/<kind> once; returns their folders."""
    folders = []
    for aar in sorted(glob.glob(os.path.join(build, "aars", kind, "*.aar"))):
        folder = os.path.join(unpacked, os.path.basename(aar)[:-4])
        folders.append(folder)
        if os.path.exists(folder + ".done"):
            continue
        shutil.rmtree(folder, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(folder)
        for jar in [os.path.join(folder, "classes.jar")] + glob.glob(os.path.join(folder, "libs", "*.jar")):
            if os.path.exists(jar):
                unpack_jar(jar, classes)
        open(folder + ".done", "w").close()
    return folders


def package_of(folder):
    manifest = os.path.join(folder, "AndroidManifest.xml")
    return ET.parse(manifest).getroot().get("package") if os.path.exists(manifest) else None


def mend_res(src, dest, defined):
    """Copies a library's res to dest, mending what aapt 1 rejects; defined holds the attrs seen so far."""
    shutil.rmtree(dest, ignore_errors=True)
    shutil.copytree(src, dest)
    ids = set()
    for path in sorted(glob.glob(os.path.join(dest, "*", "*.xml"))):
        folder = os.path.basename(os.path.dirname(path))
        if not folder.startswith("values"):
            with open(path, encoding="utf-8", errors="replace") as f:
                ids.update(re.findall(r'"@\+id/([A-Za-z0-9_.]+)"', f.read()))
            continue
        tree = ET.parse(path)
        resources = tree.getroot()
        changed = False
        for child in list(resources):
            if child.tag == "id":
                child.tag = "item"
                child.set("type", "id")
                changed = True
            elif child.tag == "attr":
                name = child.get("name")
                if name.startswith("android:"):
                    continue
                if name in defined:
                    resources.remove(child)
                    changed = True
                else:
                    defined.add(name)
            elif child.tag == "declare-styleable":
                for attr in child.findall("attr"):
                    name = attr.get("name")
                    has_format = "format" in attr.attrib or len(attr) > 0
                    if name.startswith("android:"):
                        if "format" in attr.attrib:
                            del attr.attrib["format"]
                            changed = True
                    elif name in defined:
                        if has_format:
                            attr.attrib.pop("format", None)
                            for sub in list(attr):
                                attr.remove(sub)
                            changed = True
                    elif has_format:
                        defined.add(name)
        if changed:
            tree.write(path, encoding="utf-8", xml_declaration=True)
    if ids:
        os.makedirs(os.path.join(dest, "values"), exist_ok=True)
        with open(os.path.join(dest, "values", "zz_declared_ids.xml"), "w") as f:
            f.write("<resources>\n%s</resources>\n" % "".join(
                '    <item type="id" name="%s"/>\n' % i for i in sorted(ids)))


def attrs_of(res):
    """The attrs that the app's own res defines."""
    names = set()
    for path in glob.glob(os.path.join(res, "values*", "*.xml")):
        for el in ET.parse(path).getroot().iter("attr"):
            if "format" in el.attrib or len(el) > 0:
                names.add(el.get("name"))
    return names


def main():
    os.makedirs(unpacked, exist_ok=True)
    libraries = unpack_aars("main", os.path.join(build, "classes"))
    unpack_aars("test", os.path.join(build, "test-classes"))

    app_res = os.path.join(root, "src", "main", "res")
    defined = attrs_of(app_res)
    # The old support library goes last: its attrs are the ones that clash with androidx's.
    libraries.sort(key=lambda f: os.path.basename(f).startswith("com.android.support."))
    res_dirs = [app_res]
    assets = os.path.join(build, "assets")
    shutil.rmtree(assets, ignore_errors=True)
    os.makedirs(assets)
    if os.path.isdir(os.path.join(root, "src", "main", "assets")):
        shutil.copytree(os.path.join(root, "src", "main", "assets"), assets, dirs_exist_ok=True)
    for folder in libraries:
        res = os.path.join(folder, "res")
        if os.path.isdir(res) and os.listdir(res):
            dest = os.path.join(build, "res", os.path.basename(folder))
            mend_res(res, dest, defined)
            res_dirs.append(dest)
        if os.path.isdir(os.path.join(folder, "assets")):
            shutil.copytree(os.path.join(folder, "assets"), assets, dirs_exist_ok=True)

    gen = os.path.join(build, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
               "-M", os.path.join(root, "src", "main", "AndroidManifest.xml"), "-I", FRAMEWORK_RES]
    for res in res_dirs:
        command += ["-S", res]
    command += ["-A", assets, "-J", gen, "-F", os.path.join(build, "resources.ap_")]
    subprocess.run(command, check=True)

    # Library bytecode reads its own R's fields; they resolve through the superclasses to the app's R.
    app_r = os.path.join(gen, *APP_PACKAGE.split("."), "R.java")
    with open(app_r) as f:
        source = f.read().replace("public static final class", "public static class")
    with open(app_r, "w") as f:
        f.write(source)
    nested = re.findall(r"public static class (\w+)", source)
    for package in sorted({package_of(f) for f in libraries} - {None, APP_PACKAGE}):
        folder = os.path.join(gen, *package.split("."))
        os.makedirs(folder, exist_ok=True)
        with open(os.path.join(folder, "R.java"), "w") as f:
            f.write("package %s;\n\npublic final class R {\n%s}\n" % (package, "".join(
                "    public static class %s extends %s.R.%s {}\n" % (n, APP_PACKAGE, n) for n in nested)))

    config = os.path.join(build, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n" % (
            os.path.join(root, "src", "main", "AndroidManifest.xml"), os.path.join(build, "resources.ap_"),
            APP_PACKAGE))


main()
