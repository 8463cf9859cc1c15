#!/usr/bin/env python3
"""Builds the Eclipse host folder from the copied dependency jars.

usage: assemble.py <lib dir> <eclipse dir>
Writes <eclipse dir>/plugins/<Bundle-SymbolicName>_<Bundle-Version>.jar for every OSGi bundle (plain
jars are skipped), the wrapper bundles of WRAPS, and <eclipse dir>/configuration/config.ini.
"""
import os, re, shutil, sys, zipfile

# plain jars merged into one wrapper bundle each: (file name pattern, symbolic name, version)
WRAPS = [(r'(batik-.*|xmlgraphics-commons-.*|xml-apis-ext-.*)\.jar', 'org.apache.batik.css', '1.17.0'),
         (r'xmlpull-.*\.jar', 'org.xmlpull', '1.1.3.1')]  # org.xmlpull.v1 for mxparser (XStream's parser)
OPTIONAL = ['javax.servlet', 'javax.servlet.http', 'javax.servlet.jsp',
            'org.apache.commons.beanutils', 'org.jdom', 'org.jdom.input']
START = {'org.apache.felix.scr': '@2\\:start', 'org.eclipse.equinox.common': '@2\\:start',
         'org.eclipse.equinox.event': '@2\\:start', 'org.eclipse.core.runtime': '@4\\:start'}


def headers(jar):
    """The main section of META-INF/MANIFEST.MF as a dict, or {} if there is none."""
    with zipfile.ZipFile(jar) as z:
        try:
            text = z.read('META-INF/MANIFEST.MF').decode('utf-8')
        except KeyError:
            return {}
    text = text.replace('\r\n', '\n').replace('\r', '\n').split('\n\n')[0].replace('\n ', '')
    pairs = (line.split(':', 1) for line in text.split('\n') if ':' in line)
    return {k.strip(): v.strip() for k, v in pairs}


def manifest(h):
    """Manifest text with lines wrapped at 72 bytes."""
    out = []
    for k, v in h.items():
        line = (k + ': ' + v).encode('utf-8')
        out.append(line[:72])
        out += [b' ' + line[i:i + 71] for i in range(72, len(line), 71)]
    return b'\r\n'.join(out) + b'\r\n\r\n'


def write_jar(path, h, jars, keep=lambda name: True):
    """A jar with manifest h and the entries of jars (first one wins, manifests and signatures dropped)."""
    seen = set()
    with zipfile.ZipFile(path, 'w', zipfile.ZIP_DEFLATED) as out:
        out.writestr('META-INF/MANIFEST.MF', manifest(h))
        for jar in jars:
            with zipfile.ZipFile(jar) as z:
                for e in z.infolist():
                    n = e.filename
                    if n in seen or n.upper() == 'META-INF/MANIFEST.MF' or not keep(n) \
                            or re.match(r'META-INF/[^/]+\.(SF|RSA|DSA|EC)$', n, re.I):
                        continue
                    seen.add(n)
                    out.writestr(e, z.read(n))


def main(lib, home):
    plugins = os.path.join(home, 'plugins')
    shutil.rmtree(home, ignore_errors=True)
    os.makedirs(plugins)
    os.makedirs(os.path.join(home, 'configuration'))
    bundles, wrapped = {}, {bsn: [] for _, bsn, _ in WRAPS}
    for name in sorted(os.listdir(lib)):
        jar = os.path.join(lib, name)
        wrap = [bsn for pattern, bsn, _ in WRAPS if re.fullmatch(pattern, name)]
        if wrap:
            wrapped[wrap[0]].append(jar)
            continue
        h = headers(jar)
        if 'Bundle-SymbolicName' not in h:
            print('assemble: not a bundle, skipped: ' + name)
            continue
        bsn = h['Bundle-SymbolicName'].split(';')[0].strip()
        target = os.path.join(plugins, '%s_%s.jar' % (bsn, h.get('Bundle-Version', '0.0.0')))
        if bsn == 'org.apache.commons.jxpath':
            h['Import-Package'] = ','.join(
                p + ';resolution:=optional' if p.split(';')[0] in OPTIONAL else p
                for p in re.split(r',(?=(?:[^"]*"[^"]*")*[^"]*$)', h['Import-Package']))
            write_jar(target, h, [jar])
        else:
            shutil.copyfile(jar, target)
        bundles[bsn] = target

    # wrapper bundles exporting every package of their jars (org.eclipse.e4.ui.css.core wants sac at 1.3.0)
    for _, bsn, version in WRAPS:
        packages = set()
        for jar in wrapped[bsn]:
            with zipfile.ZipFile(jar) as z:
                packages |= {os.path.dirname(n).replace('/', '.') for n in z.namelist()
                             if n.endswith('.class') and '/' in n and not n.startswith('META-INF/')}
        exports = ','.join(p + (';version="1.3.0"' if p.startswith('org.w3c.css.sac') else '')
                           for p in sorted(packages))
        h = {'Manifest-Version': '1.0', 'Bundle-ManifestVersion': '2', 'Bundle-SymbolicName': bsn,
             'Bundle-Version': version, 'Export-Package': exports, 'DynamicImport-Package': '*'}
        target = os.path.join(plugins, '%s_%s.jar' % (bsn, version))
        write_jar(target, h, wrapped[bsn],
                  lambda n: not n.startswith('META-INF/') or n.startswith('META-INF/services/'))
        bundles[bsn] = target

    framework = bundles.pop('org.eclipse.osgi')
    bundles.pop('org.eclipse.equinox.launcher')
    entries = ['reference\\:file\\:%s%s' % (path, START.get(bsn, ''))
               for bsn, path in sorted(bundles.items())]
    with open(os.path.join(home, 'configuration', 'config.ini'), 'w') as f:
        f.write('osgi.framework=file\\:%s\n' % framework)
        f.write('osgi.bundles=' + ',\\\n  '.join(entries) + '\n')
        f.write('osgi.bundles.defaultStartLevel=4\n')
        f.write('eclipse.application=org.eclipse.ui.ide.workbench\n')
    print('assemble: %d bundles in config.ini' % len(bundles))


if __name__ == '__main__':
    main(os.path.abspath(sys.argv[1]), os.path.abspath(sys.argv[2]))
