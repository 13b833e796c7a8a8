#!/usr/bin/env python3
"""Compiles; puts each file with an error on tools/excluded-sources.txt (under the sweep group, sorted);
repeats until the build passes. Run from the project root: python3 tools/sweep.py [GROUP HEADING]
python3 tools/sweep.py --share prints how many of the first commit's source files the build compiles."""
import re, subprocess, sys, os, time
ROOT = os.getcwd()
EXCL = os.path.join(ROOT, 'tools/excluded-sources.txt')
HEAD = sys.argv[1] if len(sys.argv) > 1 else '# found by the sweep, each to go under the group of its reason'
PAT = re.compile(r'target/filtered-src/java/([^\s:\[]+\.(?:kt|java))')
if sys.argv[1:] == ['--share']:
    git = lambda *a: subprocess.run(['git', *a], capture_output=True, text=True).stdout.splitlines()
    first = git('rev-list', '--max-parents=0', 'HEAD')[0]
    moved = {}  # first-commit path -> its path now (None: deleted)
    for k in (l.split('\t') for l in git('diff', '--name-status', '-M', first, '--', 'src/main/java')):
        if k[0][0] in 'RD':
            moved[k[1]] = k[2] if k[0][0] == 'R' else None
    ant = lambda p: re.escape(p).replace(r'\*\*/', '(.*/)?').replace(r'\*\*', '.*').replace(r'\*', '[^/]*')
    out = re.compile('|'.join(ant(l.strip()) for l in open(EXCL) if l.strip() and not l.startswith('#')))
    srcs = [f for f in git('ls-tree', '-r', '--name-only', first, 'src/main/java') if f.endswith(('.kt', '.java'))]
    built = [f for f in srcs if moved.get(f, f) and not out.fullmatch(moved.get(f, f)[len('src/main/java/'):])]
    print(f'{len(built)} of {len(srcs)} first-commit source files are in the build ({100 * len(built) / len(srcs):.1f} %)')
    sys.exit()
for it in range(40):
    t = time.time()
    r = subprocess.run(['mvn', '-o', '-q', '-B', 'compile'], capture_output=True, text=True)
    out = r.stdout + r.stderr
    open('target/sweep-last.log', 'w').write(out)
    if r.returncode == 0:
        print(f'round {it}: build passes ({time.time()-t:.0f}s)'); break
    bad = set()
    for line in out.splitlines():
        if 'ERROR' in line or line.startswith('e:') or 'error:' in line:
            for m in PAT.finditer(line):
                bad.add(m.group(1))
    if not bad:
        print('failed without file errors'); print(out[-3000:]); sys.exit(1)
    lines = open(EXCL).read().rstrip('\n').split('\n')
    if HEAD not in lines:
        lines += ['', HEAD]
    i = lines.index(HEAD) + 1
    j = i
    while j < len(lines) and lines[j] and not lines[j].startswith('#'):
        j += 1
    group = sorted(set(lines[i:j]) | bad)
    lines = lines[:i] + group + lines[j:]
    open(EXCL, 'w').write('\n'.join(lines) + '\n')
    print(f'round {it}: {len(bad)} files excluded ({time.time()-t:.0f}s)', flush=True)
