#!/usr/bin/env python3
"""Writes an R (and R2, for code written against ButterKnife's R2) class for every package that
the staged sources read R from, and for every AAR package with an R.txt, with the merged ids.
  usage: rgen.py <merged R.txt> <lib-rtxt.tsv> <staged sources> <app package> <out dir>
The app package's own R comes from aapt itself and is not written here."""
import collections, os, re, sys

merged_txt, lib_tsv, staged, app_pkg, out = sys.argv[1:6]
merged = {}
for line in open(merged_txt, encoding='utf-8'):
    parts = line.rstrip('\n').split(' ', 3)
    if len(parts) == 4:
        merged[(parts[1], parts[2])] = (parts[0], parts[3])

wanted = collections.defaultdict(set)          # (package, class name) -> {(type, name)}
libs = set()                                   # AAR packages: their classes read their own R
for line in open(lib_tsv, encoding='utf-8'):
    pkg, rtxt = line.rstrip('\n').split('\t')
    libs.add(pkg)
    for l in open(rtxt, encoding='utf-8'):
        parts = l.split(' ', 3)
        if len(parts) == 4:
            wanted[(pkg, 'R')].add((parts[1], parts[2]))

pkg_re = re.compile(r'^\s*package\s+([\w.]+)', re.M)
imp_re = re.compile(r'^\s*import\s+([\w.]+)\.(R2?)\s*;?\s*$', re.M)
use_re = re.compile(r'(?<![\w$])((?:[a-z_][\w]*\.)*)(R2?)\.(\w+)\.(\w+)')
for dirpath, _, files in os.walk(staged):
    for name in files:
        if not name.endswith(('.java', '.kt')):
            continue
        text = open(os.path.join(dirpath, name), encoding='utf-8', errors='replace').read()
        m = pkg_re.search(text)
        own = m.group(1) if m else ''
        imported = {cls: pkg for pkg, cls in imp_re.findall(text)}
        for qual, cls, rtype, rname in use_re.findall(text):
            pkg = qual[:-1] if qual else imported.get(cls, own)
            if (rtype, rname) in merged:
                wanted[(pkg, cls)].add((rtype, rname))

written = 0
for (pkg, cls), symbols in wanted.items():
    if (pkg, cls) == (app_pkg, 'R') or not pkg or (pkg not in libs and (pkg == 'android' or pkg.startswith(('android.', 'androidx.', 'java.')))):
        continue
    by_type = collections.defaultdict(list)
    for rtype, rname in sorted(symbols):
        if (rtype, rname) in merged:
            by_type[rtype].append(rname)
    path = os.path.join(out, *pkg.split('.'), cls + '.java')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w', encoding='utf-8') as f:
        f.write('package %s;\n\npublic final class %s {\n' % (pkg, cls))
        for rtype in sorted(by_type):
            f.write('  public static final class %s {\n' % rtype)
            for rname in by_type[rtype]:
                jtype, value = merged[(rtype, rname)]
                f.write('    public static final %s %s = %s;\n' % (jtype, rname, value))
            f.write('  }\n')
        f.write('}\n')
    written += 1
print('wrote %d R classes' % written)
