#!/usr/bin/env python3
"""Android side of the Maven build: unpacks the libraries' AARs, links the resources with Debian's aapt
(v1) into R classes and target/resources.ap_, writes BuildConfig and Robolectric's test_config.properties.
aapt v1 cannot read some newer library resources as they are, so their copies are rewritten first.
Usage: android.py <basedir> <build-dir> <server-host> <server-port> <ftp-port>"""
import glob, os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

base, T, host, port, ftp_port = sys.argv[1:6]
GEN = os.path.join(T, 'generated-sources', 'android')
PKG = 'com.ixdetec.stocksystem'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
ANDROID = '{http://schemas.android.com/apk/res/android}'


def unpack(aar_dir, out_dir, classes_dir):
    """Each AAR to out_dir/<name>; its classes.jar and libs/*.jar unpacked into classes_dir."""
    shutil.rmtree(out_dir, ignore_errors=True)
    libs = []
    for aar in sorted(glob.glob(os.path.join(aar_dir, '*.aar'))):
        name = os.path.basename(aar)[:-4]
        d = os.path.join(out_dir, name)
        zipfile.ZipFile(aar).extractall(d)
        jars = [os.path.join(d, 'classes.jar')] + glob.glob(os.path.join(d, 'libs', '*.jar'))
        for j in jars:
            if os.path.exists(j):
                if classes_dir:
                    with zipfile.ZipFile(j) as z:
                        z.extractall(classes_dir, [n for n in z.namelist() if not n.startswith('META-INF/')])
                else:
                    shutil.copy(j, os.path.join(out_dir, name + '-' + os.path.basename(j)))
        libs.append(d)
    return libs


def rewrite_values(path, macros):
    ET.register_namespace('android', ANDROID[1:-1])
    text = open(path, encoding='utf-8').read()
    for name, value in macros.items():
        text = text.replace('@macro/' + name, value)
    root = ET.fromstring(text.encode('utf-8'))
    for el in list(root):
        if el.tag == 'macro':
            root.remove(el)
        elif el.tag == 'id':
            el.tag, el.attrib['type'] = 'item', 'id'
        elif el.tag == 'dimen' and (el.text or '').strip().endswith('%'):
            el.tag, el.attrib['type'], el.attrib['format'] = 'item', 'dimen', 'fraction'
        elif el.tag == 'declare-styleable':
            seen = set()
            for attr in list(el):
                name = attr.get('name')
                if attr.tag != 'attr':
                    continue
                if name in seen or name == 'android:lStar':
                    el.remove(attr)
                    continue
                seen.add(name)
                if name.startswith('android:'):
                    attr.attrib.pop('format', None)
    ET.ElementTree(root).write(path, encoding='utf-8', xml_declaration=True)


def copy_res(src, dst):
    """Copies a library's res/ with the rewrites aapt v1 needs."""
    macros = {}
    for f in glob.glob(os.path.join(src, 'values*', '*.xml')):
        for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding='utf-8').read()):
            macros[m.group(1)] = m.group(2).strip()
    for folder in os.listdir(src):
        v = re.search(r'-v(\d+)', folder)
        if v and int(v.group(1)) >= 30:
            continue
        shutil.copytree(os.path.join(src, folder), os.path.join(dst, folder))
        for f in glob.glob(os.path.join(dst, folder, '*.xml')):
            if folder.startswith('values'):
                rewrite_values(f, macros)
            else:
                text = open(f, encoding='utf-8').read()
                for name, value in macros.items():
                    text = text.replace('@macro/' + name, value)
                if folder.startswith('layout'):
                    text = text.replace('"@id/', '"@+id/')
                open(f, 'w', encoding='utf-8').write(text)


def main():
    classes = os.path.join(T, 'classes')
    os.makedirs(classes, exist_ok=True)
    libs = unpack(os.path.join(T, 'aars'), os.path.join(T, 'aar'), classes)
    unpack(os.path.join(T, 'aars-test'), os.path.join(T, 'aar-test'), None)

    res_dirs, packages = [], []
    lib_res = os.path.join(T, 'aar-res')
    shutil.rmtree(lib_res, ignore_errors=True)
    for d in libs:
        res = os.path.join(d, 'res')
        if not os.path.isdir(res) or not os.listdir(res):
            continue
        out = os.path.join(lib_res, os.path.basename(d))
        copy_res(res, out)
        res_dirs.append(out)
        manifest = ET.parse(os.path.join(d, 'AndroidManifest.xml')).getroot()
        packages.append(manifest.get('package'))
    stub_res = os.path.join(base, 'stubs', 'libs', 'res')
    if os.path.isdir(stub_res):
        packages.append('com.zoyi.channel.plugin.android')

    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(GEN)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', os.path.join(base, 'src', 'main', 'AndroidManifest.xml'),
           '-S', os.path.join(base, 'src', 'main', 'res')]
    if os.path.isdir(stub_res):
        cmd += ['-S', stub_res]
    for r in res_dirs:
        cmd += ['-S', r]
    assets = os.path.join(base, 'src', 'main', 'assets')
    cmd += ['-I', FRAMEWORK, '-J', GEN, '-F', os.path.join(T, 'resources.ap_'),
            '--extra-packages', ':'.join(sorted(set(p for p in packages if p != PKG)))]
    subprocess.run(cmd, check=True)
    # aapt v1 refuses asset names that are not ASCII (the contract PDF): the assets go into the apk here.
    with zipfile.ZipFile(os.path.join(T, 'resources.ap_'), 'a') as apk:
        for f in sorted(glob.glob(os.path.join(assets, '**', '*'), recursive=True)):
            if os.path.isfile(f):
                apk.write(f, 'assets/' + os.path.relpath(f, assets), zipfile.ZIP_STORED)

    # Libraries built for newer SDKs read ColorStateListItem_android_lStar, an attribute aapt v1 cannot link.
    for r in glob.glob(os.path.join(GEN, '**', 'R.java'), recursive=True):
        text = open(r, encoding='utf-8').read()
        m = re.search(r'public static (final )?int ColorStateListItem_lStar\s*=\s*(\d+);', text)
        if m and 'ColorStateListItem_android_lStar' not in text:
            text = text.replace(m.group(0), m.group(0) + '\n        public static final int ColorStateListItem_android_lStar=%s;' % m.group(2))
            open(r, 'w', encoding='utf-8').write(text)

    pkg_dir = os.path.join(GEN, *PKG.split('.'))
    server = 'http://%s:%s' % (host, port)
    with open(os.path.join(pkg_dir, 'BuildConfig.java'), 'w', encoding='utf-8') as f:
        f.write('''package %s;

/** Generated by scripts/android.py: the build's settings, pointing the app at the stand-in server on this machine. */
public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String APPLICATION_ID = "%s";
    public static final int SERVER_INFO = 0;
    public static final String SERVER_URL = "%s/api";
    public static final String SERVER_URL_TEST = "%s/api-test";
    public static final String IMAGE_URL = "%s/files/";
    public static final String PUSH_SEND_URL = "%s/push/send";
    public static final String FTP_HOST = "%s";
    public static final int FTP_PORT = %s;
}
''' % (PKG, PKG, server, server, server, server, host, ftp_port))

    test_cfg = os.path.join(T, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(test_cfg, exist_ok=True)
    with open(os.path.join(test_cfg, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\n' % os.path.join(base, 'src', 'main', 'AndroidManifest.xml'))
        f.write('android_merged_resources=%s\n' % os.path.join(base, 'src', 'main', 'res'))
        f.write('android_merged_assets=%s\n' % assets)
        f.write('android_resource_apk=%s\n' % os.path.join(T, 'resources.ap_'))
        f.write('android_custom_package=%s\n' % PKG)


main()
