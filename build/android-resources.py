#!/usr/bin/env python3
"""Android resources under Maven (run by pom.xml in generate-sources).

Unpacks every AAR's classes into target/classes (test-only AARs into target/test-classes), fixes the
AARs' resources for Debian's aapt v1, packs all resources with aapt, writes R for com.zensaro and
for each library from its R.txt, and tells Robolectric where the resources are."""
import glob
import os
import re
import shutil
import subprocess
import zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(BASE, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
MANIFEST = os.path.join(BASE, 'src/main/AndroidManifest.xml')
GEN = os.path.join(TARGET, 'generated-sources/r')


def unpack(aar, classes_dir):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(TARGET, 'aar', name)
    if not os.path.isdir(out):
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
    for jar in [os.path.join(out, 'classes.jar')] + glob.glob(os.path.join(out, 'libs/*.jar')):
        if os.path.isfile(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(classes_dir)
    return out


def fixed_res(aar_dir):
    """aapt v1 reads neither <id name=""/> nor format= on android: attrs inside styleables."""
    src = os.path.join(aar_dir, 'res')
    if not os.path.isdir(src) or not os.listdir(src):
        return None
    dst = aar_dir + '.res'
    if not os.path.isdir(dst):
        shutil.copytree(src, dst)
        for xml in glob.glob(os.path.join(dst, 'values*/*.xml')):
            with open(xml, encoding='utf-8') as f:
                text = f.read()
            text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            text = re.sub(r'<attr\s+format="[^"]*"\s+name="android:', '<attr name="android:', text)
            text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', text)
            with open(xml, 'w', encoding='utf-8') as f:
                f.write(text)
    return dst


def main():
    main_aars = sorted(glob.glob(os.path.join(TARGET, 'aars/main/*.aar')))
    names = {os.path.basename(a) for a in main_aars}
    aar_dirs = [unpack(a, os.path.join(TARGET, 'classes')) for a in main_aars]
    for aar in sorted(glob.glob(os.path.join(TARGET, 'aars/test/*.aar'))):
        if os.path.basename(aar) not in names:
            unpack(aar, os.path.join(TARGET, 'test-classes'))

    res_dirs = [os.path.join(BASE, 'src/main/res')] + [r for r in map(fixed_res, aar_dirs) if r]
    ids = set()
    for res in res_dirs:
        for layout in glob.glob(os.path.join(res, '*/*.xml')):
            with open(layout, encoding='utf-8') as f:
                ids.update(re.findall(r'@\+id/([A-Za-z0-9_]+)', f.read()))
    ids_dir = os.path.join(TARGET, 'ids')
    os.makedirs(os.path.join(ids_dir, 'values'), exist_ok=True)
    with open(os.path.join(ids_dir, 'values/ids.xml'), 'w') as f:
        f.write('<resources>\n' + ''.join('<item type="id" name="%s"/>\n' % i for i in sorted(ids)) + '</resources>\n')

    os.makedirs(GEN, exist_ok=True)
    symbols = os.path.join(TARGET, 'r')
    os.makedirs(symbols, exist_ok=True)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', MANIFEST, '-I', FRAMEWORK,
           '-J', GEN, '--output-text-symbols', symbols, '-F', os.path.join(TARGET, 'resources.ap_')]
    for res in [res_dirs[0], ids_dir] + res_dirs[1:]:
        cmd += ['-S', res]
    subprocess.run(cmd, check=True)

    app = {}
    with open(os.path.join(symbols, 'R.txt')) as f:
        for line in f:
            parts = line.split(' ', 3)
            app[(parts[1], parts[2])] = line.strip()
    packages = {}
    for aar_dir in aar_dirs:
        r_txt = os.path.join(aar_dir, 'R.txt')
        if not os.path.isfile(r_txt):
            continue
        with open(os.path.join(aar_dir, 'AndroidManifest.xml'), encoding='utf-8') as f:
            package = re.search(r'package="([^"]+)"', f.read()).group(1)
        with open(r_txt) as f:
            for line in f:
                parts = line.split(' ', 3)
                if len(parts) > 2 and (parts[1], parts[2]) in app:
                    packages.setdefault(package, {}).setdefault(parts[1], set()).add(app[(parts[1], parts[2])])
    for package, types in packages.items():
        java = ['package %s;' % package, 'public final class R {']
        for kind, lines in sorted(types.items()):
            java.append('public static final class %s {' % kind)
            for line in sorted(lines):
                jtype, _, name, value = line.split(' ', 3)
                java.append('public static final %s %s = %s;' % (jtype, name, value))
            java.append('}')
        java.append('}')
        out = os.path.join(GEN, package.replace('.', '/'))
        os.makedirs(out, exist_ok=True)
        with open(os.path.join(out, 'R.java'), 'w') as f:
            f.write('\n'.join(java) + '\n')

    os.makedirs(os.path.join(TARGET, 'tmp'), exist_ok=True)
    config = os.path.join(TARGET, 'test-classes/com/android/tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.zensaro\n'
                % (MANIFEST, os.path.join(TARGET, 'resources.ap_')))


if __name__ == '__main__':
    main()
