#!/usr/bin/env python3
"""Copies src/main/java into the staging folder that Maven compiles, leaving out what
tools/excluded-sources.txt lists (files or folders, relative to src/main/java)."""
import os, shutil, sys

base, out = sys.argv[1], sys.argv[2]
src = os.path.join(base, 'src/main/java')
excluded = set()
with open(os.path.join(base, 'tools/excluded-sources.txt'), encoding='utf-8') as f:
    for line in f:
        line = line.split('#', 1)[0].strip()
        if line:
            excluded.add(line.rstrip('/'))
shutil.rmtree(out, ignore_errors=True)
count = 0
for dirpath, dirnames, filenames in os.walk(src):
    rel = os.path.relpath(dirpath, src)
    rel = '' if rel == '.' else rel + '/'
    dirnames[:] = [d for d in dirnames if rel + d not in excluded]
    for name in filenames:
        if rel + name in excluded or not name.endswith(('.java', '.kt')):
            continue
        os.makedirs(os.path.join(out, rel), exist_ok=True)
        os.link(os.path.join(dirpath, name), os.path.join(out, rel, name))
        count += 1
print('staged %d source files, %d entries excluded' % (count, len(excluded)))
