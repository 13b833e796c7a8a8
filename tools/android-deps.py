#!/usr/bin/env python3
"""Flatten Android (AAR) dependencies into an explicit Maven dependency list.

Why: Gradle-published POMs often name AAR dependencies without <type>aar</type>
(material, koin, glide, and the KMP androidx modules), so Maven asks for a .jar
that is not served; androidx POMs also pin siblings with hard ranges [x,x] that
Maven cannot reconcile.  Gradle resolves both (highest version wins, artifact
type from the POM's packaging).  This script does the same once, using Maven's
own collection (dependency:tree, which downloads POMs only), and writes every
node of the graph as a direct dependency with the right <type>, the highest
version seen and an exclusion of '*:*', between the BEGIN/END markers in
pom.xml.  Maven then resolves exactly that list.

Usage: python3 tools/android-deps.py            (reads tools/android-deps.txt)
Input lines: groupId:artifactId:version[:scope]   ('#' comments)
"""
import os, re, subprocess, sys, shutil

HERE = os.path.dirname(os.path.abspath(__file__))
ROOT = os.path.dirname(HERE)
M2 = os.environ.get('M2_REPO', os.path.expanduser('~/.m2/repository'))
WORK = os.path.join(ROOT, 'target', 'android-deps-gen')
DEP_PLUGIN = 'org.apache.maven.plugins:maven-dependency-plugin:3.8.1:tree'
CLASSIFIERS = {}  # (g, a) -> classifier named in the graph (threetenbp:no-tzdb)
DROP = set()  # 'drop g:a' lines of the .txt: artifacts left out of the graph (retired ones)
SCOPE_RANK = {'compile': 0, 'provided': 1, 'runtime': 2, 'test': 3}
# Groups whose artifacts are released together (Gradle aligns them through module
# metadata constraints, which Maven does not read): every member gets the group's
# highest version.  Elsewhere X, X-ktx, X-android and X-jvm are aligned.
ALIGN_GROUPS = {'androidx.lifecycle', 'androidx.navigation', 'androidx.activity', 'androidx.fragment',
                'androidx.savedstate', 'androidx.media3', 'androidx.databinding', 'androidx.emoji2',
                'androidx.appcompat', 'androidx.room', 'androidx.work', 'io.insert-koin',
                'com.github.bumptech.glide', 'org.jetbrains.kotlin'}


def family(g, a):
    if g in ALIGN_GROUPS:
        return (g, '*')
    return (g, re.sub(r'(-ktx|-android|-jvm)+$', '', a))


def vkey(v):
    out = []
    for t in re.split(r'[.\-]', v):
        if t.isdigit():
            out.append((1, int(t), ''))
        else:  # qualifiers sort below numbers, release (no token) above qualifiers
            out.append((0, 0, t.lower()))
    return out + [(0.5, 0, '')]


def packaging(g, a, v):
    p = f"{M2}/{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom"
    if not os.path.exists(p):
        return None
    m = re.search(r'<packaging>\s*([^<\s]*)\s*</packaging>', open(p, encoding='utf-8').read())
    return m.group(1) if m else 'jar'


def is_kmp_metadata_jar(g, a, v):
    import zipfile
    j = f"{M2}/{g.replace('.', '/')}/{a}/{v}/{a}-{v}.jar"
    if not os.path.exists(j):
        return False
    try:
        with zipfile.ZipFile(j) as z:
            return 'META-INF/kotlin-project-structure-metadata.json' in z.namelist()
    except zipfile.BadZipFile:
        return False


def kmp_variant(g, a, v):
    """Kotlin multiplatform root module: its jar holds only metadata; Gradle follows the
    'available-at' of the .module file to the -android or -jvm module. Do the same."""
    import json
    mod = f"{M2}/{g.replace('.', '/')}/{a}/{v}/{a}-{v}.module"
    if not os.path.exists(mod):
        subprocess.run(['mvn', '-B', '-q', 'dependency:get', f'-Dartifact={g}:{a}:{v}:module',
                        '-Dtransitive=false'], capture_output=True)
    if not os.path.exists(mod):
        return None
    best = None
    for var in json.load(open(mod)).get('variants', []):
        at, attrs = var.get('available-at'), var.get('attributes', {})
        plat = attrs.get('org.jetbrains.kotlin.platform.type')
        if at and plat in ('androidJvm', 'jvm'):
            rank = 0 if plat == 'androidJvm' else 1
            if best is None or rank < best[0]:
                best = (rank, (at['group'], at['module'], at['version']))
    return best[1] if best else None


def resolve_jars(lines):
    """Download the jars of the flat list (so that KMP metadata jars can be recognised)."""
    os.makedirs(WORK, exist_ok=True)
    pom = f'''<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>
  <groupId>gen</groupId><artifactId>android-deps-check</artifactId><version>1</version>
  <dependencies>
{chr(10).join(lines)}
  </dependencies>
</project>'''
    d = os.path.join(WORK, 'check')
    os.makedirs(d, exist_ok=True)
    open(os.path.join(d, 'pom.xml'), 'w').write(pom)
    r = subprocess.run(['mvn', '-B', '-q', 'org.apache.maven.plugins:maven-dependency-plugin:3.8.1:resolve'],
                       cwd=d, capture_output=True, text=True)
    if r.returncode != 0:
        sys.exit(r.stdout + r.stderr)


def dep_xml(g, a, v, t, scope=None, excl=False, indent='    '):
    s = f'{indent}<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
    if excl and (g, a) in CLASSIFIERS:
        s += f'<classifier>{CLASSIFIERS[(g, a)]}</classifier>'
    if t != 'jar':
        s += f'<type>{t}</type>'
    if scope and scope != 'compile':
        s += f'<scope>{scope}</scope>'
    if excl:
        s += '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>'
    return s + '</dependency>'


def run_tree(top, pins, types):
    os.makedirs(WORK, exist_ok=True)
    deps = '\n'.join(dep_xml(g, a, v, types.get((g, a), 'aar'), s) for g, a, v, s in top)
    mgmt = '\n'.join(dep_xml(g, a, v, t, indent='      ')
                     for (g, a), v in sorted(pins.items()) for t in ('jar', 'aar'))
    pom = f'''<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>
  <groupId>gen</groupId><artifactId>android-deps-gen</artifactId><version>1</version>
  <dependencyManagement><dependencies>
{mgmt}
  </dependencies></dependencyManagement>
  <dependencies>
{deps}
  </dependencies>
</project>'''
    open(os.path.join(WORK, 'pom.xml'), 'w').write(pom)
    out = os.path.join(WORK, 'tree.txt')
    if os.path.exists(out):
        os.remove(out)
    r = subprocess.run(['mvn', '-B', '-q', DEP_PLUGIN, '-Dverbose', f'-DoutputFile={out}'], cwd=WORK,
                       capture_output=True, text=True)
    return r.returncode, r.stdout + r.stderr, (open(out).read() if os.path.exists(out) else '')


def resolve_graph(top, pins, types):
    for it in range(100):
        rc, log, tree = run_tree(top, pins, types)
        m = re.search(r'Could not resolve version conflict among \[(.*)\] -> \[Help', log)
        if m:  # hard ranges that disagree: pin the highest version named
            lasts = [c.split(' -> ')[-1] for c in m.group(1).split(', ')]
            g, a = lasts[0].split(':')[:2]
            vers = [v for l in lasts for v in re.findall(r'[0-9][0-9A-Za-z.\-]*', l.split(':', 3)[3])]
            pins[(g, a)] = max(vers, key=vkey)
            print(f'  conflict: pin {g}:{a}:{pins[(g, a)]}', file=sys.stderr)
            continue
        if rc != 0:
            sys.exit(log)
        nodes = {}  # (g, a) -> [(version, scope, requested versions)]
        for l in tree.splitlines()[1:]:
            mm = re.match(r'^[| +\\-]*\(?([^\s()]+)(.*)$', l)
            c = mm.group(1).split(':')
            if len(c) == 6:  # g:a:type:classifier:version:scope
                CLASSIFIERS[(c[0], c[1])] = c[3]
                del c[3]
            g, a, t, v, s = c[0], c[1], c[2], c[3], c[4]
            req = re.findall(r'[0-9][0-9A-Za-z.\-]*', ' '.join(re.findall(r'version managed from ([^;)]*)', mm.group(2))))
            nodes.setdefault((g, a), []).append((v, s, req))
        changed = False
        fam = {}
        for (g, a), occ in nodes.items():
            best = max([v for v, _, r in occ] + [x for _, _, r in occ for x in r], key=vkey)
            f = family(g, a)
            if f not in fam or vkey(best) > vkey(fam[f]):
                fam[f] = best
        for (g, a) in nodes:
            best = fam[family(g, a)]
            if (g, a) not in pins or vkey(best) > vkey(pins[(g, a)]):
                pins[(g, a)] = best
                changed = True
        for g, a, v, s in top:  # declared type must match the POM's packaging
            pk = packaging(g, a, v)
            want = 'aar' if pk == 'aar' else 'jar'
            if types.get((g, a), 'aar') != want:
                types[(g, a)] = want
                changed = True
        if not changed:
            return nodes
        print(f'  pass {it}: {len(nodes)} artifacts', file=sys.stderr)
    sys.exit('no fixed point')


def main():
    top = []
    for line in open(os.path.join(HERE, 'android-deps.txt')):
        line = line.split('#')[0].strip()
        if line.startswith('drop '):
            DROP.update(tuple(x.split(':')[:2]) for x in line.split()[1:])
        elif line.startswith('align '):
            ALIGN_GROUPS.update(line.split()[1:])
        elif line:
            p = line.split(':')
            top.append((p[0], p[1], p[2], p[3] if len(p) > 3 else 'compile'))
    pins, types, dropped = {}, {}, set()
    for outer in range(10):
        nodes = resolve_graph(top, pins, types)
        lines, entries = [], []
        for (g, a), occ in sorted(nodes.items()):
            v = pins[(g, a)]
            if (g == 'org.robolectric' and a == 'android-all') or (g, a) in dropped or (g, a) in DROP:
                continue
            pk = packaging(g, a, v) or 'jar'
            if pk == 'pom':  # Kotlin multiplatform roots: the -jvm/-android variant is listed too
                continue
            t = 'aar' if pk == 'aar' else 'jar'
            scope = min((s for _, s, _ in occ), key=lambda s: SCOPE_RANK.get(s, 9))
            entries.append((g, a, v, t, scope))
            lines.append(dep_xml(g, a, v, t, scope, excl=True))
        resolve_jars(lines)
        added = False
        for g, a, v, t, scope in entries:
            if t == 'jar' and is_kmp_metadata_jar(g, a, v):
                var = kmp_variant(g, a, v)
                if var is None:
                    sys.exit(f'{g}:{a}:{v} is a Kotlin multiplatform root with no jvm/android variant')
                print(f'  KMP root {g}:{a}:{v} -> {":".join(var)}', file=sys.stderr)
                dropped.add((g, a))
                if not any((x[0], x[1]) == var[:2] for x in top):
                    top.append((var[0], var[1], var[2], scope))
                    added = True
        if not added:
            break
    pom_path = os.path.join(ROOT, 'pom.xml')
    pom = open(pom_path).read()
    begin, end = '<!-- BEGIN android-deps.py -->', '<!-- END android-deps.py -->'
    i, j = pom.index(begin) + len(begin), pom.index(end)
    pom = pom[:i] + '\n' + '\n'.join(lines) + '\n    ' + pom[j:]
    open(pom_path, 'w').write(pom)
    print(f'wrote {len(lines)} dependencies into pom.xml', file=sys.stderr)


if __name__ == '__main__':
    main()
