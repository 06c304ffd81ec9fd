#!/usr/bin/env python3
"""Recomputes the part of tools/excluded-sources.txt below the marker line: the files of
src/main/java that do not compile yet. Starts from every file in (less the entries above the
marker, which are kept with their reasons), compiles, leaves out each file the compilers report
(and each file that imports a class of a file left out), and repeats until the build compiles.
  usage: tools/shrink-excludes.py [--keep]   (--keep: start from the current list, only add)"""
import os, re, subprocess, sys

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
LIST = os.path.join(BASE, 'tools/excluded-sources.txt')
SRC = os.path.join(BASE, 'src/main/java')
STAGED = os.path.join(BASE, 'target/staged-src') + '/'
MARKER = '# --- does not compile yet (written by tools/shrink-excludes.py) ---'

head, auto = [], set()
with open(LIST, encoding='utf-8') as f:
    lines = f.read().splitlines()
if MARKER in lines:
    i = lines.index(MARKER)
    head, auto = lines[:i], set(l.strip() for l in lines[i + 1:] if l.strip())
else:
    head = lines
if '--keep' not in sys.argv:
    auto = set()

# class FQN -> source file (relative), and file -> imported FQNs
decl_re = re.compile(r'^(?:[\w@ ]*\s)?(?:class|interface|enum|object|@interface)\s+(\w+)(?![\w$])', re.M)
pkg_re = re.compile(r'^\s*package\s+([\w.]+)', re.M)
imp_re = re.compile(r'^\s*import\s+(?:static\s+)?([\w.]+?)(?:\.\*)?\s*;?\s*$', re.M)
owner, imports = {}, {}
for dp, _, fns in os.walk(SRC):
    for fn in fns:
        if not fn.endswith(('.java', '.kt')):
            continue
        rel = os.path.relpath(os.path.join(dp, fn), SRC)
        text = open(os.path.join(dp, fn), encoding='utf-8', errors='replace').read()
        m = pkg_re.search(text)
        pkg = m.group(1) if m else ''
        for name in decl_re.findall(text):
            if name not in ('R', 'R2'):   # R classes are generated
                owner.setdefault(pkg + '.' + name, rel)
        imports[rel] = set(imp_re.findall(text))

def write():
    with open(LIST, 'w', encoding='utf-8') as f:
        f.write('\n'.join(head + [MARKER] + sorted(auto)) + '\n')

def propagate():
    gone = {fq for fq, rel in owner.items() if rel in auto or any(rel == h or rel.startswith(h.rstrip('/') + '/') for h in manual)}
    changed = True
    while changed:
        changed = False
        for rel, imps in imports.items():
            if rel in auto:
                continue
            hit = [i for i in imps if i in gone]
            if hit:
                auto.add(rel)
                reasons.setdefault(rel, []).append('imports ' + hit[0] + ', which is left out')
                gone.update(fq for fq, r in owner.items() if r == rel)
                changed = True

manual = [l.split('#', 1)[0].strip() for l in head if l.split('#', 1)[0].strip()]
err_re = re.compile(r'^(?:\[ERROR\] |e: )(?:file://)?(/\S+?\.(?:kt|java))(?::|\s)')
super_re = re.compile(r'^\[ERROR\]\s+class ([\w.$]+), unresolved supertypes')
reasons = {}   # file -> the first errors the compilers gave for it (target/exclusion-reasons.txt)
round_no = 0
while True:
    round_no += 1
    write()
    proc = subprocess.run(['mvn', '-B', '-q', '-o', '--no-transfer-progress', 'compile'], cwd=BASE,
                          stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True)
    bad = set()
    lines = proc.stdout.splitlines()
    for n, line in enumerate(lines):
        m = err_re.match(line)
        if m and m.group(1).startswith(STAGED):
            rel = m.group(1)[len(STAGED):]
            bad.add(rel)
            if rel not in auto:
                detail = ' '.join(l.strip() for l in lines[n + 1:n + 3] if l.startswith('[ERROR]   ') or l.startswith('  '))
                reasons.setdefault(rel, []).append((line.split(STAGED + rel, 1)[-1] + ' ' + detail).strip())
        m = super_re.match(line)
        if m:
            fq = m.group(1)
            while fq and fq not in owner:
                fq = fq.rpartition('.')[0]
            if fq:
                bad.add(owner[fq])
                reasons.setdefault(owner[fq], []).append(line.strip())
    if proc.returncode == 0:
        print('round %d: compiles; %d files left out' % (round_no, len(auto)))
        break
    if not bad:
        open(os.path.join(BASE, 'target/shrink-last.log'), 'w').write(proc.stdout)
        sys.exit('round %d: the build fails with no file to leave out; see target/shrink-last.log' % round_no)
    auto |= bad
    propagate()
    print('round %d: %d files reported, %d left out in all' % (round_no, len(bad), len(auto)), flush=True)
write()
with open(os.path.join(BASE, 'target/exclusion-reasons.txt'), 'w', encoding='utf-8') as f:
    for rel in sorted(reasons):
        f.write(rel + '\n' + ''.join('    %s\n' % r for r in reasons[rel][:8]))
